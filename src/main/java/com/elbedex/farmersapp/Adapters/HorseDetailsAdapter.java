/*
 * Lists horses in swipeable rows that show the tag, animal type, registration number, feed,
 * location and the first stored image. Tapping the row or its edit action opens AddHorsesFragment
 * in edit mode, with each field of the horse passed as its own bundle string. The delete action
 * asks the server to delete the horse by id. On success it also removes that id from the matching
 * per-type list in the user data saved in Prefs under "user_data" and saves it back. It then
 * removes the row with item-level notifications.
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
import com.elbedex.farmersapp.Fragments.AddHorsesFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoHorseData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HorseDetailsAdapter extends RecyclerView.Adapter<HorseDetailsAdapter.MyViewHolder> {

    FragmentActivity activity;
    FragmentManager manager;
    /**
     * Held by reference, and the delete path removes items from it, so the caller's list shrinks
     * too.
     */
    List<PojoHorseData> arrList;

    public HorseDetailsAdapter(List<PojoHorseData> arr, FragmentActivity activity, FragmentManager manager) {
        arrList = arr;
        this.activity = activity;
        this.manager = manager;
    }

    /**
     * Replaces the list and rebinds every row, which also refreshes the positions the click
     * listeners captured.
     */
    public void notifyAdapter(List<PojoHorseData> arr) {
        arrList = arr;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_animal_details, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The tag goes in tvCropName and the animal type in tvTittle. The three values line up
        // with the labels set in MyViewHolder: Reg. Number, Feed, Location.
        holder.tvCropName.setText(arrList.get(position).getAnimalTag());
        holder.tvTittle.setText(arrList.get(position).getAnimalType());
        holder.tvValue1.setText(arrList.get(position).getRegistrationNumber());
        holder.tvValue2.setText(arrList.get(position).getFeed());
        holder.tvValue3.setText(arrList.get(position).getLocation());
        holder.swipeLayout.setSwipeEnabled(true);
        holder.swipeLayout.setClickToClose(true);
        // Made visible on every bind, because it is the tap target that opens the edit screen.
        holder.relativeFieldDetails.setVisibility(View.VISIBLE);

        // Only the first image is shown, and only when the image list is present and not empty.
        // Its name is appended to the image base URL. Otherwise the image view is cleared.
        if (arrList.get(position).getImage()!=null && arrList.get(position).getImage().size()!=0){
            holder.imgAnimal.setImageURI(Uri.parse(RestClient.BASE_URL + "image/" + arrList.get(position).getImage().get(0)));
        } else {
            // Holders are recycled, so without this clear a row with no image would keep the
            // previous horse's picture.
            holder.imgAnimal.setImageURI((Uri) null);
        }

        // Each horse field is copied into its own string key. The id becomes a string through
        // String.valueOf, and Gson turns the image list into one JSON string, which is "null" when
        // the list is null.
        holder.relativeFieldDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddHorsesFragment fragment = new AddHorsesFragment();

                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);

                bundle.putString("id", String.valueOf(arrList.get(position).getId()));
                bundle.putString("animalTag", arrList.get(position).getAnimalTag());
                bundle.putString("category", arrList.get(position).getCategory());
                bundle.putString("breedingEnd", arrList.get(position).getBreedingEnd());
                bundle.putString("breedingStart", arrList.get(position).getBreedingStart());
                bundle.putString("foalDate", arrList.get(position).getFoalDate());
                bundle.putString("foalWeight", arrList.get(position).getFoalWeight());
                bundle.putString("vaccinationRecord", arrList.get(position).getVaccinationRecord());
                bundle.putString("feed", arrList.get(position).getFeed());
                bundle.putString("location", arrList.get(position).getLocation());
                bundle.putString("image", new Gson().toJson(arrList.get(position).getImage()));
                bundle.putString("addNotes", arrList.get(position).getAddNotes());
                bundle.putString("gender", arrList.get(position).getGender());
                bundle.putString("animalType", arrList.get(position).getAnimalType());
                bundle.putString("sire", arrList.get(position).getSire());
                bundle.putString("status", arrList.get(position).getStatus());
                bundle.putString("registrationNumber", arrList.get(position).getRegistrationNumber());

                fragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
            }
        });

        // The edit action builds its bundle separately, so any key added to or renamed in one
        // listener must be changed in the other as well.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddHorsesFragment fragment = new AddHorsesFragment();

                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);

                // Same arguments as the row tap.
                bundle.putString("id", String.valueOf(arrList.get(position).getId()));
                bundle.putString("animalTag", arrList.get(position).getAnimalTag());
                bundle.putString("category", arrList.get(position).getCategory());
                bundle.putString("breedingEnd", arrList.get(position).getBreedingEnd());
                bundle.putString("breedingStart", arrList.get(position).getBreedingStart());
                bundle.putString("foalDate", arrList.get(position).getFoalDate());
                bundle.putString("foalWeight", arrList.get(position).getFoalWeight());
                bundle.putString("vaccinationRecord", arrList.get(position).getVaccinationRecord());
                bundle.putString("feed", arrList.get(position).getFeed());
                bundle.putString("location", arrList.get(position).getLocation());
                bundle.putString("image", new Gson().toJson(arrList.get(position).getImage()));
                bundle.putString("addNotes", arrList.get(position).getAddNotes());
                bundle.putString("gender", arrList.get(position).getGender());
                bundle.putString("animalType", arrList.get(position).getAnimalType());
                bundle.putString("sire", arrList.get(position).getSire());
                bundle.putString("status", arrList.get(position).getStatus());
                bundle.putString("registrationNumber", arrList.get(position).getRegistrationNumber());
                fragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion starts at once, using the position captured when this row was last
                // bound.
                callHorsesDeleteApi(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrList.size();
    }


    /**
     * Holds the views of adapter_animal_details. The fixed labels are set here once, and the
     * layout's add button is hidden for these rows.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imgAnimal;
        Button btnAdd;
        RelativeLayout relativeFieldDetails;
        TextView tvTittle, tvValue1, tvValue2, tvValue3, tvCropName, tvDelete, tvEdit, tvTittle1, tvTittle2, tvTittle3;
        SwipeLayout swipeLayout;


        public MyViewHolder(final View itemView) {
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

            // onBindViewHolder overwrites this tvTittle text with the horse's animal type each
            // time the row is bound.
            tvTittle.setText("Horses");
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
     * Deletes the horse at pos on the server, then from the saved user data and from the list.
     * With no connection only a toast is shown. The dialog is shown before the request is queued
     * and closed on every outcome below.
     */
    private void callHorsesDeleteApi(final int pos) {
        if (GeneralFunctions.isOnline(activity)) {

            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();

            // The id is read from arrList when the request is built, not when the response
            // arrives.
            Call<PojoCommon> call = RestClient.get().apiDeleteHorses(arrList.get(pos).getId());

            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {

                                // The saved user data keeps horse ids in a separate list for each
                                // animal type. It is read here so this id can be taken out before
                                // the data is written back.
                                UserDetails userDetails = Prefs.with(activity).getObject("user_data", UserDetails.class);

                                // Stallion, Gelding and Mare ids go to their own lists, and any
                                // other type is removed from the foal list. A null animal type
                                // makes equals throw, which the catch below handles, so neither
                                // the saved data nor the row changes.
                                if (arrList.get(pos).getAnimalType().equals("Stallion")) {
                                    userDetails.getStallion().remove(arrList.get(pos).getId());
                                } else if (arrList.get(pos).getAnimalType().equals("Gelding")) {
                                    userDetails.getGelding().remove(arrList.get(pos).getId());
                                } else if (arrList.get(pos).getAnimalType().equals("Mare")) {
                                    userDetails.getMare().remove(arrList.get(pos).getId());
                                } else {
                                    userDetails.getFoal().remove(arrList.get(pos).getId());
                                }

                                // Saved before the row is removed, so the per-type lists already
                                // lack this id when the list changes.
                                Prefs.with(activity).save("user_data", userDetails);

                                arrList.remove(pos);
                                // Example: deleting pos 2 from five rows leaves four, so item 2 is
                                // reported removed and then notifyItemRangeChanged(2, 4) rebinds
                                // from position 2 onward.
                                notifyItemRemoved(pos);
                                // rebind the following rows so their click handlers get the shifted positions
                                notifyItemRangeChanged(pos, arrList.size());
                                mProgressDialog.dismiss();
                            } else {
                                mProgressDialog.dismiss();
                                Toast.makeText(activity, "Unable to delete record", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            mProgressDialog.dismiss();
                            Toast.makeText(activity, "Unable to delete record", Toast.LENGTH_SHORT).show();
                        }
                    } catch (NullPointerException e) {
                        // Reached when the body, the saved user data or the animal type is null.
                        // The dialog closes with no message, and the row stays.
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    // Network or conversion failure: nothing is removed.
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

}
