/*
 * Shows a swipeable list of goat records and lets the user edit or delete each one. A row shows
 * the tag, type, registration number, feed, location and first image. Tapping the row or its Edit
 * action copies every field of that record into a Bundle and opens an AddGoatFragment in edit mode
 * inside R.id.container_layout. The Delete action sends the record's id to the delete endpoint.
 * When the response carries a success flag of 1, the id is removed from the goats list in the user
 * data stored in Prefs under "user_data", and the row is removed from arrList and from the
 * RecyclerView.
 */
package com.elbedex.farmersapp.Adapters;

import android.app.Dialog;
import android.net.Uri;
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
import com.elbedex.farmersapp.Fragments.AddGoatFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGoatData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoatsDetailsAdapter extends RecyclerView.Adapter<GoatsDetailsAdapter.MyViewHolder> {

    /**
     * Context for the progress dialog, the Prefs access and the toasts in the delete path.
     */
    FragmentActivity activity;
    /**
     * Runs the transaction that places the edit fragment in R.id.container_layout.
     */
    FragmentManager manager;
    /**
     * The caller's list is kept by reference, not copied, so removing a row in the delete callback
     * also changes the caller's list. The binding code, both click handlers and the delete
     * callback all read this same list.
     */
    List<PojoGoatData> arrList;

    public GoatsDetailsAdapter(List<PojoGoatData> arr, FragmentActivity activity, FragmentManager manager) {
        this.arrList = arr;
        this.activity = activity;
        this.manager = manager;
    }

    /**
     * Replaces the whole backing list and rebinds every row, for use after the caller reloads the
     * records.
     */
    public void notifyAdapter(List<PojoGoatData> arr) {
        this.arrList = arr;
        notifyDataSetChanged();
    }

    /**
     * Inflates the layout shared with the other animal adapters. The goat-specific labels are set
     * once in MyViewHolder, so binding only has to fill in values.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_animal_details, parent, false);

        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    /**
     * Fills one row from arrList.get(position) and attaches listeners that capture that position.
     * The captured index stays correct only while rows are rebound after every change to the list,
     * which is why the delete path notifies the shifted range.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The left column shows the tag and type. The three value fields line up with the Reg.
        // Number, Feed and Location labels set in MyViewHolder.
        holder.tvCropName.setText(arrList.get(position).getAnimalTag());
        holder.tvTittle.setText(arrList.get(position).getAnimalType());
        holder.tvValue1.setText(arrList.get(position).getRegistrationNumber());
        holder.tvValue2.setText(arrList.get(position).getFeed());
        holder.tvValue3.setText(arrList.get(position).getLocation());

        // A swipe reveals the Edit and Delete actions, and tapping an open row closes it again.
        holder.swipeLayout.setSwipeEnabled(true);
        holder.swipeLayout.setClickToClose(true);
        holder.relativeFieldDetails.setVisibility(View.VISIBLE);

        // Only the first image name is loaded; a null or empty image list clears the image.
        if(arrList.get(position).getImage() != null && arrList.get(position).getImage().size() != 0){
        holder.imgAnimal.setImageURI(Uri.parse(RestClient.BASE_URL + "image/"+arrList.get(position).getImage().get(0)));}
        else{
        holder.imgAnimal.setImageURI((Uri) null);}


        // The row tap and the Edit action put the same set of keys into the Bundle for
        // AddGoatFragment, so a field added to one must also be added to the other.
        holder.relativeFieldDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddGoatFragment fragment = new AddGoatFragment();
                Bundle args = new Bundle();
                args.putBoolean("isEdit",true);
                // String.valueOf turns the id into a string so it travels like the other fields.
                args.putString("id",String.valueOf(arrList.get(position).getId()));
                args.putString("animalTag",arrList.get(position).getAnimalTag());
                args.putString("animalType",arrList.get(position).getAnimalType());
                args.putString("breed",arrList.get(position).getBreed());
                args.putString("category",arrList.get(position).getCategory());
                args.putString("addNotes",arrList.get(position).getAddNotes());
                args.putString("fibreQuality", arrList.get(position).getFibreQuality());
                args.putString("feed",arrList.get(position).getFeed());
                args.putString("location",arrList.get(position).getLocation());
                // The image list is serialized by Gson into a JSON string so it fits in putString;
                // a null list becomes the text null.
                args.putString("image", new Gson().toJson(arrList.get(position).getImage()));
                args.putString("fibreQuantity", arrList.get(position).getFibreQuantity());
                args.putString("usedFor",arrList.get(position).getUsedFor());
                args.putString("gender",arrList.get(position).getGender());
                args.putString("sire",arrList.get(position).getSire());
                args.putString("status",arrList.get(position).getStatus());
                args.putString("registrationNumber",arrList.get(position).getRegistrationNumber());
                fragment.setArguments(args);
                GeneralFunctions.startFragmentTransaction(manager,fragment,"",R.id.container_layout,true,true,3).commit();
            }
        });

        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddGoatFragment fragment = new AddGoatFragment();
                Bundle args = new Bundle();
                args.putBoolean("isEdit", true);
                args.putString("id", String.valueOf(arrList.get(position).getId()));
                args.putString("animalTag", arrList.get(position).getAnimalTag());
                args.putString("animalType", arrList.get(position).getAnimalType());
                args.putString("breed", arrList.get(position).getBreed());
                args.putString("category", arrList.get(position).getCategory());
                args.putString("addNotes", arrList.get(position).getAddNotes());
                args.putString("fibreQuality", arrList.get(position).getFibreQuality());
                args.putString("feed", arrList.get(position).getFeed());
                args.putString("location", arrList.get(position).getLocation());
                args.putString("image", new Gson().toJson(arrList.get(position).getImage()));
                args.putString("usedFor", arrList.get(position).getUsedFor());
                args.putString("fibreQuantity", arrList.get(position).getFibreQuantity());
                args.putString("gender", arrList.get(position).getGender());
                args.putString("status", arrList.get(position).getStatus());
                args.putString("sire", arrList.get(position).getSire());
                args.putString("registrationNumber", arrList.get(position).getRegistrationNumber());
                fragment.setArguments(args);
                GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the bind-time position, and the delete path reads the record at that
                // index again.
                callGoatsDeleteApi(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return arrList.size();
    }

    /**
     * Sets the fixed labels once per holder because adapter_animal_details is shared with other
     * lists, and hides btnAdd, which this list does not use.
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
            tvTittle.setText("Goats");
            tvTittle1.setText("Reg. Number");
            tvTittle2.setText("Feed");
            tvTittle3.setText("Location");

            tvEdit = (TextView) itemView.findViewById(R.id.tvEdit);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
            relativeFieldDetails = (RelativeLayout) itemView.findViewById(R.id.relativeDetails);
            btnAdd = (Button) itemView.findViewById(R.id.btnAdd);
            btnAdd.setVisibility(View.GONE);
        }
    }

    /**
     * When offline, it only shows a toast. Otherwise it shows a progress dialog and sends the
     * delete request asynchronously. Every outcome dismisses the dialog, but only onFailure tells
     * the user. An unsuccessful HTTP response or a success flag other than 1 leaves the list
     * unchanged without any message.
     */
    private void callGoatsDeleteApi(final int pos) {
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            Call<PojoCommon> call = RestClient.get().apiDeleteGoats(arrList.get(pos).getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {

                                // Prefs is updated before arrList.remove(pos) because it reads the
                                // id from arrList.get(pos). After the removal, that index would
                                // hold the next record's id.
                                UserDetails userDetails = Prefs.with(activity).getObject("user_data",UserDetails.class);
                                userDetails.getGoats().remove(arrList.get(pos).getId());
                                Prefs.with(activity).save("user_data",userDetails);

                                // Example: with 5 rows and pos 1, the list drops to 4, row 1 is
                                // animated out and notifyItemRangeChanged(1, 3) rebinds rows 1 to
                                // 3.
                                arrList.remove(pos);
                                notifyItemRemoved(pos);
                                // rebind the shifted rows so their click listeners use current positions
                                notifyItemRangeChanged(pos, arrList.size() - pos);
                                mProgressDialog.dismiss();

                            } else {
                                mProgressDialog.dismiss();
                            }
                        } else {
                            mProgressDialog.dismiss();
                        }
                    } catch (NullPointerException e) {
                        // Reached when the body, the stored user object or its goats list is null,
                        // so the dialog still closes.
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
