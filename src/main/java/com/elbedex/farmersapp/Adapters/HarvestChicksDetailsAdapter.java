/*
 * Shows a swipeable list of harvested-chick records, with actions to edit or delete each one. A
 * row shows three counts under fixed labels and hides the image view. Tapping the row or its Edit
 * action passes the record's fields, as strings, to an AddHarvestChicks fragment opened in edit
 * mode inside R.id.container_layout. The Delete action calls the harvest-chicks delete endpoint
 * with the record's id. When the success flag is 1, the record is removed from arrList, every row
 * is rebound, and the id is removed from a list in the user data stored in Prefs under
 * "user_data".
 */
package com.elbedex.farmersapp.Adapters;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.elbedex.farmersapp.Fragments.AddHarvestChicks;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoHarvestChickData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HarvestChicksDetailsAdapter extends RecyclerView.Adapter<HarvestChicksDetailsAdapter.MyViewHolder> {
    /**
     * The caller's list is kept by reference, so the removal in the delete callback also changes
     * it. It is replaced wholesale by notifyAdapter.
     */
    List<PojoHarvestChickData> arrList;
    /**
     * Context for the progress dialog, Prefs and toasts.
     */
    FragmentActivity activity;
    /**
     * Runs the transaction that shows the edit fragment.
     */
    FragmentManager manager;

    public HarvestChicksDetailsAdapter(List<PojoHarvestChickData> arr, FragmentActivity activity, FragmentManager manager) {
        this.arrList = arr;
        this.activity = activity;
        this.manager = manager;
    }

    /**
     * Swaps in a new list and rebinds all rows. The delete callback also calls it with the same
     * list after a removal.
     */
    public void notifyAdapter( List<PojoHarvestChickData> arr) {
        this.arrList = arr;
        notifyDataSetChanged();
    }

    @Override
    public HarvestChicksDetailsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_animal_details, parent, false);

        MyViewHolder vh = new HarvestChicksDetailsAdapter.MyViewHolder(view);
        return vh;
    }

    /**
     * Binds the values and attaches listeners that capture the bind-time position. This works
     * because every change to the list goes through notifyDataSetChanged, which rebinds each row
     * with its current index.
     */
    @Override
    public void onBindViewHolder(final HarvestChicksDetailsAdapter.MyViewHolder holder, final int position) {



        // The value fields follow the label order set in MyViewHolder: birds harvested per hatch,
        // chicks ordered, chicks loaded.
        holder.tvValue1.setText(arrList.get(position).getBirdHarvestPerHatch());
        holder.tvValue2.setText(arrList.get(position).getChicksOdered());
        holder.tvValue3.setText(arrList.get(position).getChicksLoaded());

        holder.swipeLayout.setSwipeEnabled(true);
        holder.swipeLayout.setClickToClose(true);
        holder.relativeFieldDetails.setVisibility(View.VISIBLE);
        // Harvest records carry no image, so the image view is removed from the layout for every
        // row.
        holder.imgAnimal.setVisibility(View.GONE);


        // The row tap and the Edit action send identical keys. The notes go under "add_notes", and
        // the spelling "chicksOdered" is kept as the fragment's key, so both listeners must change
        // together.
        holder.relativeFieldDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddHarvestChicks fragment = new AddHarvestChicks();
                Bundle args = new Bundle();
                args.putBoolean("isEdit",true);
                args.putString("chicksLoaded",arrList.get(position).getChicksLoaded());
                args.putString("chicksOdered",arrList.get(position).getChicksOdered());
                args.putString("birdHarvestPerHatch",arrList.get(position).getBirdHarvestPerHatch());
                args.putString("location",arrList.get(position).getLocation());
                args.putString("add_notes",arrList.get(position).getNotes());
                args.putString("date",arrList.get(position).getDate());
                // The id is sent as a string, like every other field except isEdit.
                args.putString("id",String.valueOf(arrList.get(position).getId()));
                fragment.setArguments(args);
                GeneralFunctions.startFragmentTransaction(manager,fragment,"",R.id.container_layout,true,true,3).commit();
            }
        });

        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddHarvestChicks fragment = new AddHarvestChicks();
                Bundle args = new Bundle();
                args.putBoolean("isEdit", true);
                args.putString("chicksLoaded", arrList.get(position).getChicksLoaded());
                args.putString("chicksOdered", arrList.get(position).getChicksOdered());
                args.putString("birdHarvestPerHatch", arrList.get(position).getBirdHarvestPerHatch());
                args.putString("location", arrList.get(position).getLocation());
                args.putString("add_notes", arrList.get(position).getNotes());
                args.putString("date", arrList.get(position).getDate());
                args.putString("id", String.valueOf(arrList.get(position).getId()));
                fragment.setArguments(args);
                GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the bind-time position. The delete path looks the record up again at that
                // index before sending the request.
                callHarvestDeleteApi(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrList.size();
    }

    /**
     * Gives the shared animal layout the harvest labels once per holder and hides btnAdd. The type
     * title is set here rather than in onBindViewHolder.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvCropName, tvTittle, tvTittle1, tvTittle2, tvTittle3, tvValue1, tvValue2, tvValue3, tvEdit,
                tvDelete;
        SimpleDraweeView imgAnimal;
        SwipeLayout swipeLayout;
        RelativeLayout relativeFieldDetails;
        Button btnAdd;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvCropName = (TextView) itemView.findViewById(R.id.tvCropName);
            tvTittle = (TextView) itemView.findViewById(R.id.tvTittle);
            tvTittle1 = (TextView) itemView.findViewById(R.id.tvTittle1);
            tvTittle2 = (TextView) itemView.findViewById(R.id.tvTittle2);
            tvTittle3 = (TextView) itemView.findViewById(R.id.tvTittle3);
            tvValue1 = (TextView) itemView.findViewById(R.id.tvValue1);
            tvValue2 = (TextView) itemView.findViewById(R.id.tvValue2);
            tvValue3 = (TextView) itemView.findViewById(R.id.tvValue3);
            imgAnimal = (SimpleDraweeView) itemView.findViewById(R.id.imgAnimal);
            tvTittle.setText("Harvest chicks");
            tvTittle1.setText("Birds Harvested/Hatch");
            tvTittle2.setText("Chicks Ordered");
            tvTittle3.setText("Chicks Loaded");

            tvEdit = (TextView) itemView.findViewById(R.id.tvEdit);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
            relativeFieldDetails = (RelativeLayout) itemView.findViewById(R.id.relativeDetails);
            btnAdd = (Button) itemView.findViewById(R.id.btnAdd);
            btnAdd.setVisibility(View.GONE);
        }

    }

    /**
     * When offline, it only shows a toast. Otherwise it shows a progress dialog and enqueues the
     * delete request. Every path dismisses the dialog, but only onFailure shows a message, and a
     * success flag other than 1 leaves the list unchanged.
     */
    private void callHarvestDeleteApi(final int pos) {
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            Call<PojoCommon> call = RestClient.get().apiDeleteHarvestChicks(arrList.get(pos).getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {


                                // remove(int) returns the removed record, which keeps its id for
                                // the Prefs update after the list has shifted. notifyAdapter then
                                // rebinds every row, so the remaining listeners get their new
                                // positions.
                                PojoHarvestChickData removed = arrList.remove(pos);
                                notifyAdapter(arrList);
                                // The dialog is closed before the Prefs update, so the list
                                // already shows the removal even if that update fails.
                                mProgressDialog.dismiss();

                                // Runs after arrList.remove, using the id of the removed record;
                                // the id is removed from the getHarvestEgg list.
                                UserDetails userDetails = Prefs.with(activity).getObject("user_data",UserDetails.class);
                                userDetails.getHarvestEgg().remove(removed.getId());
                                Prefs.with(activity).save("user_data",userDetails);

                            } else {
                                mProgressDialog.dismiss();
                            }
                        } else {
                            mProgressDialog.dismiss();
                        }
                    } catch (NullPointerException e) {
                        // Reached when the body or the stored user object is null. The dialog is
                        // dismissed again here, and the exception is only logged.
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
}
