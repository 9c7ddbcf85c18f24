/*
 * Shows each egg-count record as a swipeable row with its total and its AA, A and B grade counts,
 * and lets the user edit or delete it. Tapping the row body or the Edit action builds the same
 * argument bundle and opens an AddEggCountFragment in edit mode through the FragmentManager passed
 * in. Delete goes through callEggCountDeleteApi. It calls the web service with the record's id
 * and, when the success flag is 1, removes the item from the list, redraws the rows and updates
 * the cached user data. The list is held by reference, so removals here also change the caller's
 * list, and notifyAdapter replaces the reference wholesale.
 */
package com.elbedex.farmersapp.Adapters;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.elbedex.farmersapp.Fragments.AddEggCountFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoEggCountData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EggCountDetailsAdapter extends RecyclerView.Adapter<EggCountDetailsAdapter.MyViewHolder> {


    /**
     * Backing data, indexed by adapter position when binding, in both click handlers and in the
     * delete call, and sized by getItemCount, so it has to be non-null before the RecyclerView
     * first asks for the count.
     */
    List<PojoEggCountData> arrList;
    /**
     * Used by the shared transaction helper to place the edit form into R.id.container_layout.
     */
    FragmentManager manager;
    /**
     * Context for the connectivity check, the progress dialog, the toasts and Prefs access during
     * delete.
     */
    FragmentActivity activity;

    public EggCountDetailsAdapter(List<PojoEggCountData> arr, FragmentActivity activity, FragmentManager manager) {
        arrList = arr;
        this.activity = activity;
        this.manager = manager;
    }

    /**
     * Keeps the given list rather than a copy and redraws every row; the delete path also calls it
     * with the same list after removing one entry.
     */
    public void notifyAdapter(List<PojoEggCountData> arr) {
        arrList = arr;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The animal-details row layout is reused here: the holder retitles its labels and hides
        // its add button, and binding hides the image, so the layout reads as an egg-count row.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_animal_details, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The total goes into the view named tvCropName, which the holder labels "Egg Count"; the
        // three grade values fill tvValue1 to tvValue3 in AA, A, B order, matching the titles set
        // in the holder.
        holder.tvCropName.setText(arrList.get(position).getTotalEggsCollected());
        holder.tvValue1.setText(arrList.get(position).getEggsGraddedAA());
        holder.tvValue2.setText(arrList.get(position).getEggsGraddedA());
        holder.tvValue3.setText(arrList.get(position).getEggsGraddedB());


        // Set on every bind because holders are recycled; click-to-close lets a tap shut a row
        // that has been swiped open.
        holder.swipeLayout.setSwipeEnabled(true);
        holder.swipeLayout.setClickToClose(true);

        holder.relativeFieldDetails.setVisibility(View.VISIBLE);
        holder.imgAnimal.setVisibility(View.GONE);


        // The bundle carries isEdit plus the date, total, three grade counts and id, and every
        // value except isEdit travels as a string, with the id converted through String.valueOf.
        holder.relativeFieldDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AddEggCountFragment fragment = new AddEggCountFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                bundle.putString("date",arrList.get(position).getDate());
                bundle.putString("totalEggsCollected",arrList.get(position).getTotalEggsCollected());
                bundle.putString("eggsGraddedAA",arrList.get(position).getEggsGraddedAA());
                bundle.putString("eggsGraddedA",arrList.get(position).getEggsGraddedA());
                bundle.putString("eggsGraddedB",arrList.get(position).getEggsGraddedB());
                bundle.putString("id",String.valueOf(arrList.get(position).getId()));
                fragment.setArguments(bundle);
                // Committing the transaction returned by the helper is what puts the edit form
                // into R.id.container_layout.
                FragmentTransaction transaction = GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3);
                transaction.commit();
            }
        });
        // Performs the same edit navigation as tapping the row body, so any change to the bundle
        // keys has to be made in both listeners.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddEggCountFragment fragment = new AddEggCountFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                bundle.putString("date",arrList.get(position).getDate());
                bundle.putString("totalEggsCollected",arrList.get(position).getTotalEggsCollected());
                bundle.putString("eggsGraddedAA",arrList.get(position).getEggsGraddedAA());
                bundle.putString("eggsGraddedA",arrList.get(position).getEggsGraddedA());
                bundle.putString("eggsGraddedB",arrList.get(position).getEggsGraddedB());
                bundle.putString("id",String.valueOf(arrList.get(position).getId()));
                fragment.setArguments(bundle);
                FragmentTransaction transaction = GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3);
                transaction.commit();


            }
        });
        // The bound position is used twice in the delete call: to pick the id sent to the server
        // and to choose the item removed locally.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                callEggCountDeleteApi(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return arrList.size();
    }


    protected class MyViewHolder extends  RecyclerView.ViewHolder{

        /**
         * Only the value views and tvCropName change per row; tvTittle to tvTittle3 get fixed
         * labels once in the constructor.
         */
        TextView tvCropName,tvTittle,tvTittle1,tvTittle2,tvTittle3,tvValue1,tvValue2,tvValue3,tvEdit,tvDelete;
        Button btnAdd;
        SimpleDraweeView imgAnimal;
        SwipeLayout swipeLayout;
        RelativeLayout relativeFieldDetails;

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
            // The labels are set here, once per holder, because they are the same for every row.
            tvTittle.setText("Egg Count");
            tvTittle1.setText("Eggs Graded AA");
            tvTittle2.setText("Eggs Graded A");
            tvTittle3.setText("Eggs Graded B");
            tvEdit = (TextView) itemView.findViewById(R.id.tvEdit);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
            relativeFieldDetails = (RelativeLayout) itemView.findViewById(R.id.relativeDetails);
            // The layout's add button is hidden, so these rows offer only edit and delete.
            btnAdd = (Button) itemView.findViewById(R.id.btnAdd);
            btnAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes the record at pos on the server and removes it locally only when the response body's
     * success flag is 1; when offline it shows a toast and sends no request.
     */
    private void callEggCountDeleteApi(final int pos) {
        if (GeneralFunctions.isOnline(activity)) {

            // The dialog is dismissed on every outcome: success, a flag other than 1, an HTTP
            // error, a NullPointerException inside the handler, and network failure.
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            Call<PojoCommon> pojoCommonCall = RestClient.get().apiDeleteEggCpunt(arrList.get(pos).getId());
            pojoCommonCall.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {

                    try {
                        // An unsuccessful HTTP status or a success flag other than 1 only closes
                        // the dialog; the list stays as it was and the user sees no message.
                        if (response.isSuccessful()) {

                            if (response.body().getSuccess() == 1) {
                                // The removed item is kept so that its id can be used in the cache
                                // update below.
                                PojoEggCountData removed = arrList.remove(pos);
                                notifyAdapter(arrList);

                                // The dialog is closed before the cache work, so a failure there
                                // does not leave it showing.
                                mProgressDialog.dismiss();
                                // Then the cached user object is changed and saved back, so that
                                // stored egg counts match the screen; the row is gone even when
                                // the cached user or its list is missing.
                                UserDetails userDetails = Prefs.with(activity).getObject("user_data",UserDetails.class);
                                userDetails.getEggCount().remove(removed.getId());
                                Prefs.with(activity).save("user_data", userDetails);
                            } else {
                                mProgressDialog.dismiss();
                            }

                        } else {
                            mProgressDialog.dismiss();


                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    // Every Retrofit failure, whatever its cause, shows the same connection toast.
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }


            });
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
}
