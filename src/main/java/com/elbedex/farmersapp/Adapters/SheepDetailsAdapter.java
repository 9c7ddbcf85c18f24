/*
 * Shows sheep records as swipeable rows in a RecyclerView, each with tag, type, registration
 * number, feed, location and the first image. The row body and the edit action both copy every
 * field of that row into a Bundle and open AddSheepFragment via the shared fragment transaction
 * helper. Delete calls the server with the sheep's id. On success it removes that id from the user
 * details stored in Prefs, then drops the row from the list the adapter holds. That list is
 * whatever the caller or notifyAdapter supplied, kept by reference, so deletes also shrink the
 * caller's list.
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
import com.elbedex.farmersapp.Fragments.AddSheepFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoSheepData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SheepDetailsAdapter extends RecyclerView.Adapter<SheepDetailsAdapter.MyViewHolder> {

    /**
     * Rows to show, kept by reference. It must be non-null because getItemCount reads its size,
     * and callSheepDeleteApi removes entries from it in place.
     */
    List<PojoSheepData> arrList;
    /**
     * Needed by callSheepDeleteApi for the online check, the progress dialog, Prefs and toasts.
     */
    FragmentActivity activity;
    /**
     * Target manager for pushing the edit screen into R.id.container_layout.
     */
    FragmentManager manager;
    public SheepDetailsAdapter(List<PojoSheepData> arr, FragmentActivity activity, FragmentManager manager)
    {
        this.arrList = arr;
        this.activity = activity;
        this.manager = manager;
    }

    /**
     * Swaps in the new list reference without copying and rebinds every row, so deletes afterwards
     * modify this list.
     */
    public void notifyAdapter(List<PojoSheepData> arr){
        this.arrList = arr;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // All rows share the animal details layout; attachToRoot is false because RecyclerView
        // attaches the row view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_animal_details, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position)
    {
        // Binds the record at this position; the header text set in MyViewHolder is replaced here
        // with the animal type.
        holder.tvCropName.setText(arrList.get(position).getAnimalTag());
        holder.tvTittle.setText(arrList.get(position).getAnimalType());
        holder.tvValue1.setText(arrList.get(position).getRegistrationNumber());
        holder.tvValue2.setText(arrList.get(position).getFeed());
        holder.tvValue3.setText(arrList.get(position).getLocation());

        // Swipe settings are set again on each bind because recycled holders move between rows.
        holder.swipeLayout.setSwipeEnabled(true);
        holder.swipeLayout.setClickToClose(true);
        holder.relativeFieldDetails.setVisibility(View.VISIBLE);
        // Only the first image name is shown, appended to the image path. A null or empty list
        // clears the view.
        if (arrList.get(position).getImage() != null && arrList.get(position).getImage().size() != 0)
            holder.imgAnimal.setImageURI(Uri.parse(RestClient.BASE_URL + "image/" + arrList.get(position).getImage().get(0)));
        else
            holder.imgAnimal.setImageURI((Uri) null);


        // The row tap and the edit action build the same Bundle with isEdit true and the id as a
        // string. Images are passed as a Gson JSON string, e.g. names x.jpg and y.jpg give
        // ["x.jpg","y.jpg"], and a null list gives the text null.
        holder.relativeFieldDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddSheepFragment fragment = new AddSheepFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                bundle.putString("id", String.valueOf(arrList.get(position).getId()));
                bundle.putString("animalTag", arrList.get(position).getAnimalTag());
                bundle.putString("breed", arrList.get(position).getBreed());
                bundle.putString("vaccinationRecord", arrList.get(position).getVaccinationRecord());
                bundle.putString("category", arrList.get(position).getCategory());
                bundle.putString("woolAmount", arrList.get(position).getWoolAmount());
                bundle.putString("woolQuality", arrList.get(position).getWoolQuality());

                bundle.putString("location", arrList.get(position).getLocation());
                bundle.putString("image", new Gson().toJson(arrList.get(position).getImage()));
                bundle.putString("fleeceColor", arrList.get(position).getFleeceColor());

                bundle.putString("addNotes", arrList.get(position).getAddNotes());
                bundle.putString("gender", arrList.get(position).getGender());
                bundle.putString("animalType", arrList.get(position).getAnimalType());
                bundle.putString("sire", arrList.get(position).getSire());
                bundle.putString("feed", arrList.get(position).getFeed());

                bundle.putString("status", arrList.get(position).getStatus());
                bundle.putString("registrationNumber", arrList.get(position).getRegistrationNumber());
                fragment.setArguments(bundle);
                // The arguments true, true, 3 go unchanged to
                // GeneralFunctions.startFragmentTransaction, and commit runs on the transaction it
                // returns.
                GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();

            }
        });

        // Builds the same keys as the row tap above, so a new field has to be added in both
        // places.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddSheepFragment fragment = new AddSheepFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                bundle.putString("id", String.valueOf(arrList.get(position).getId()));
                bundle.putString("animalTag", arrList.get(position).getAnimalTag());
                bundle.putString("breed", arrList.get(position).getBreed());
                bundle.putString("vaccinationRecord", arrList.get(position).getVaccinationRecord());
                bundle.putString("category", arrList.get(position).getCategory());
                bundle.putString("woolAmount", arrList.get(position).getWoolAmount());
                bundle.putString("woolQuality", arrList.get(position).getWoolQuality());

                bundle.putString("location", arrList.get(position).getLocation());
                bundle.putString("image", new Gson().toJson(arrList.get(position).getImage()));
                bundle.putString("fleeceColor", arrList.get(position).getFleeceColor());

                bundle.putString("addNotes", arrList.get(position).getAddNotes());
                bundle.putString("gender", arrList.get(position).getGender());
                bundle.putString("animalType", arrList.get(position).getAnimalType());
                bundle.putString("sire", arrList.get(position).getSire());
                bundle.putString("feed", arrList.get(position).getFeed());
                bundle.putString("status", arrList.get(position).getStatus());
                bundle.putString("registrationNumber", arrList.get(position).getRegistrationNumber());
                fragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
            }
        });

        // Passes the bound position on; callSheepDeleteApi indexes arrList with it for both the
        // request id and the removal.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callSheepDeleteApi(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrList.size();
    }

    /**
     * Finds the row views once per inflated row and sets what stays fixed across binds: the field
     * labels and the hidden add button.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvCropName, tvTittle, tvTittle1, tvTittle2, tvTittle3, tvValue1, tvValue2,  tvValue3;
        SimpleDraweeView imgAnimal;

        Button btnAdd;
        TextView tvEdit, tvDelete;
        SwipeLayout swipeLayout;
        RelativeLayout relativeFieldDetails;
        public MyViewHolder(View itemView)
        {
            super(itemView);
            tvCropName = (TextView)itemView.findViewById(R.id.tvCropName);
            tvTittle = (TextView)itemView.findViewById(R.id.tvTittle);
            tvTittle1 = (TextView)itemView.findViewById(R.id.tvTittle1);
            tvTittle2 = (TextView)itemView.findViewById(R.id.tvTittle2);
            tvTittle3 = (TextView)itemView.findViewById(R.id.tvTittle3);
            tvValue1 = (TextView)itemView.findViewById(R.id.tvValue1);
            tvValue2 = (TextView)itemView.findViewById(R.id.tvValue2);
            tvValue3 = (TextView)itemView.findViewById(R.id.tvValue3);
            imgAnimal = (SimpleDraweeView)itemView.findViewById(R.id.imgAnimal);

            // Fixed labels for the value fields. The header text set here never shows, because
            // every bind overwrites it with the animal type.
            tvTittle.setText("Chicken");
            tvTittle1.setText("Reg. Number");
            tvTittle2.setText("Feed");
            tvTittle3.setText("Location");

            tvEdit = (TextView)itemView.findViewById(R.id.tvEdit);
            tvDelete = (TextView)itemView.findViewById(R.id.tvDelete);
            swipeLayout = (SwipeLayout)itemView.findViewById(R.id.swipe_layout);
            relativeFieldDetails = (RelativeLayout)itemView.findViewById(R.id.relativeDetails);

            // The shared layout's add button isn't used in this list, so each row hides it.
            btnAdd = (Button)itemView.findViewById(R.id.btnAdd);
            btnAdd.setVisibility(View.GONE);

        }
    }


    /**
     * Deletes the sheep at pos on the server and then locally. When offline, it only shows a toast
     * and sends nothing. A progress dialog covers the call, and each exit from onResponse and
     * onFailure dismisses it.
     */
    private void callSheepDeleteApi(final int pos) {
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();

            // Only the id is taken now; onResponse reads pos again, so the row at pos must be
            // unchanged when the reply comes back.
            Call<PojoCommon> call = RestClient.get().apiDeleteSheeps(arrList.get(pos).getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            // Only a success value of 1 removes anything. Other values and
                            // unsuccessful responses just close the dialog.
                            if (response.body().getSuccess() == 1) {
                                // The stored user details hold separate lists for Rams, Ewes and
                                // all remaining types, and any unmatched type string goes to the
                                // last branch. A null body or null animal type raises
                                // NullPointerException, which the catch handles by closing the
                                // dialog.
                                UserDetails userDetails = Prefs.with(activity).getObject("user_data", UserDetails.class);
                                if(arrList.get(pos).getAnimalType().equals("Rams"))
                                    userDetails.getRams().remove(arrList.get(pos).getId());
                                else if(arrList.get(pos).getAnimalType().equals("Ewes"))
                                    userDetails.getEwes().remove(arrList.get(pos).getId());
                                else
                                    userDetails.getLambs().remove(arrList.get(pos).getId());
                                // The row's id and type are used and Prefs saved before
                                // arrList.remove, since removing shifts the following record into
                                // pos.
                                Prefs.with(activity).save("user_data", userDetails);
                                arrList.remove(pos);
                                // Example: with 3 rows and pos 0, row 0 is removed, and the range
                                // update rebinds positions 0 and 1 of the remaining 2.
                                notifyItemRemoved(pos);
                                // rebind the following rows so their click listeners get the shifted positions
                                notifyItemRangeChanged(pos, arrList.size() - pos);
                                mProgressDialog.dismiss();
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

                // Called on network or conversion failures; the list is left untouched.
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
