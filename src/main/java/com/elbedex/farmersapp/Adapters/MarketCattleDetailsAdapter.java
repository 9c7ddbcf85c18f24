/*
 * Lists market cattle in swipeable rows, each showing tag, type, price, sire, sale date and the
 * first image. Tapping the row opens AddCattleFragment in edit mode with the record's fields as
 * string arguments. The Edit action does the same and adds the market fields. Delete calls the
 * edit-market-cattle API with isMarketCattle set to "0". On success it removes the id from the
 * cached user_data in Prefs, removes the row, and rebinds the rows after it. The list is held by
 * reference, so that removal also shrinks the list the caller passed in.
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
import com.elbedex.farmersapp.Fragments.AddCattleFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddCattle;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCattleData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MarketCattleDetailsAdapter extends RecyclerView.Adapter<MarketCattleDetailsAdapter.MyViewHolder> {

    /**
     * Shared by reference with whoever built the adapter. callEditCattleApi removes from it
     * directly.
     */
    List<PojoCattleData> arrList;
    FragmentActivity activity;
    /**
     * Used for every fragment transaction that opens the cattle editor.
     */
    FragmentManager manager;

    public MarketCattleDetailsAdapter(List<PojoCattleData> arr, FragmentActivity activity, FragmentManager manager) {
        arrList = arr;
        this.activity = activity;
        this.manager = manager;

    }

    /**
     * Swaps in a new list and rebinds every row. Nothing is diffed.
     */
    public void notifyAdapter(List<PojoCattleData> arr) {
        arrList = arr;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_animal_details, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The tag goes in tvCropName and the type in tvTittle. The three value labels are fixed
        // text set once in the holder.
        holder.tvCropName.setText(arrList.get(position).getAnimalTag());
        holder.tvTittle.setText(arrList.get(position).getType());
        holder.tvValue1.setText(arrList.get(position).getPrice());
        holder.tvValue2.setText(arrList.get(position).getSire());
        holder.tvValue3.setText(arrList.get(position).getDateOfSale());

        // Set on every bind because holders are recycled between records.
        holder.swipeLayout.setSwipeEnabled(true);
        holder.swipeLayout.setClickToClose(true);

        // Reset on each bind so a recycled row never keeps another state.
        holder.relativeFieldDetails.setVisibility(View.VISIBLE);

        // Only the first image is shown. A null or empty image list clears the view.
        if (arrList.get(position).getImage() != null && arrList.get(position).getImage().size() != 0) {
            // With an image list whose first entry is "a.jpg", the request is BASE_URL followed by
            // "image/a.jpg".
            holder.imgAnimal.setImageURI(Uri.parse(RestClient.BASE_URL + "image/" + arrList.get(position).getImage().get(0)));
        } else {
            // The cast picks the Uri overload, so a null clears the previous record's image from a
            // recycled row.
            holder.imgAnimal.setImageURI((Uri) null);
        }

        holder.relativeFieldDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row tap opens the editor with isEdit set to true. The numeric id becomes a
                // string. The image list is serialised by Gson to a JSON string, so a null list
                // arrives as "null".
                AddCattleFragment fragment = new AddCattleFragment();
                Bundle args = new Bundle();
                args.putBoolean("isEdit", true);
                args.putString("id", String.valueOf(arrList.get(position).getId()));
                args.putString("animalTag", arrList.get(position).getAnimalTag());
                args.putString("brandingRecord", arrList.get(position).getBrandingRecord());
                args.putString("healthRecord", arrList.get(position).getHealthRecord());
                args.putString("breedingRecord", arrList.get(position).getBreedingRecord());
                args.putString("category", arrList.get(position).getCategory());
                args.putString("animalType", arrList.get(position).getType());
                args.putString("usedFor", arrList.get(position).getUsedFor());
                args.putString("dob", arrList.get(position).getDob());
                args.putString("feed", arrList.get(position).getFeed());
                args.putString("location", arrList.get(position).getLocation());
                args.putString("image", new Gson().toJson(arrList.get(position).getImage()));
                args.putString("motherId", arrList.get(position).getMotherId());
                args.putString("addNotes", arrList.get(position).getAddNotes());
                args.putString("gender", arrList.get(position).getGender());
                args.putString("quantity", arrList.get(position).getQuantity());
                args.putString("sire", arrList.get(position).getSire());
                args.putString("weight", arrList.get(position).getWeight());
                args.putString("status", arrList.get(position).getStatus());
                args.putString("registrationNumber", arrList.get(position).getRegistrationNumber());
                fragment.setArguments(args);
                // Builds the transaction with GeneralFunctions into container_layout and commits
                // it at once.
                GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();

            }
        });

        // Passes the same fields as a row tap, plus isMarketCattle, price and reason.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCattleFragment fragment = new AddCattleFragment();
                Bundle args = new Bundle();
                args.putBoolean("isEdit", true);
                args.putString("id", String.valueOf(arrList.get(position).getId()));
                args.putString("animalTag", arrList.get(position).getAnimalTag());
                args.putString("brandingRecord", arrList.get(position).getBrandingRecord());
                args.putString("healthRecord", arrList.get(position).getHealthRecord());
                args.putString("breedingRecord", arrList.get(position).getBreedingRecord());
                args.putString("category", arrList.get(position).getCategory());
                args.putString("animalType", arrList.get(position).getType());
                args.putString("usedFor", arrList.get(position).getUsedFor());
                args.putString("dob", arrList.get(position).getDob());
                args.putString("feed", arrList.get(position).getFeed());
                args.putString("location", arrList.get(position).getLocation());
                args.putString("image", new Gson().toJson(arrList.get(position).getImage()));
                args.putString("motherId", arrList.get(position).getMotherId());
                args.putString("addNotes", arrList.get(position).getAddNotes());
                args.putString("gender", arrList.get(position).getGender());
                args.putString("quantity", arrList.get(position).getQuantity());
                args.putString("sire", arrList.get(position).getSire());
                args.putString("weight", arrList.get(position).getWeight());
                args.putString("status", arrList.get(position).getStatus());
                args.putString("registrationNumber", arrList.get(position).getRegistrationNumber());
                args.putString("isMarketCattle", arrList.get(position).getIsMarketCattle());
                args.putString("price", arrList.get(position).getPrice());
                args.putString("reason", arrList.get(position).getReason());
                fragment.setArguments(args);
                GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the index captured when this row was last bound. The range rebind after a
                // removal keeps it current.
                callEditCattleApi(arrList.get(position).getId(),position);
            }
        });


    }




    @Override
    public int getItemCount() {
        return arrList.size();
    }

    /**
     * Labels are the same for every row, so they are set once here instead of on each bind.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvCropName;
        TextView tvTittle, tvTittle1, tvTittle2, tvTittle3;
        TextView tvValue1, tvValue2, tvValue3;
        SimpleDraweeView imgAnimal;
        TextView tvEdit, tvDelete;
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
            tvTittle1.setText("Price");
            tvTittle2.setText("Sire ID");
            tvTittle3.setText("Date of Sale");
            tvEdit = (TextView) itemView.findViewById(R.id.tvEdit);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
            relativeFieldDetails = (RelativeLayout) itemView.findViewById(R.id.relativeDetails);
            // This layout's add button is not used in market rows, so it is hidden at creation.
            btnAdd = (Button) itemView.findViewById(R.id.btnAdd);
            btnAdd.setVisibility(View.GONE);
        }

    }

    // Takes the cattle off the market and drops it from this list
    private void callEditCattleApi(String id, final int pos) {
        // When offline, it shows a toast and sends no request.
        if (GeneralFunctions.isOnline(activity)) {
            // Every response and failure branch below dismisses this dialog.
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();

            HashMap<String, RequestBody> map = new HashMap<>();
            // The only field sent. "0" takes the record off the market on the server.
            map.put("isMarketCattle", RestClient.StringToRequestBody("0"));

            Call<PojoAddCattle> call = RestClient.get().apiEditMarketCattle(id, map);

            call.enqueue(new Callback<PojoAddCattle>() {
                @Override
                public void onResponse(Call<PojoAddCattle> call, Response<PojoAddCattle> response) {
                    try {
                        if (response.isSuccessful()) {
                            // Only a success value of 1 changes local state. Any other value
                            // closes the dialog with no message.
                            if (response.body().getSuccess() == 1) {
                                // The id must be read from arrList before the row is removed
                                // below, so the Prefs update has to come first.
                                UserDetails userDetails = Prefs.with(activity).getObject("user_data", UserDetails.class);
                                userDetails.getMarketCattle().remove(arrList.get(pos).getId());
                                Prefs.with(activity).save("user_data", userDetails);
                                // The removal comes after the cache write so both agree on which
                                // record went.
                                arrList.remove(pos);
                                notifyItemRemoved(pos);
                                // Rebind shifted rows so their click listeners get the new positions
                                notifyItemRangeChanged(pos, arrList.size() - pos);
                                mProgressDialog.dismiss();
                            } else {
                                mProgressDialog.dismiss();
                            }
                        } else {
                            // A non-2xx status shows a generic error on the activity's decor view.
                            mProgressDialog.dismiss();
                            GeneralFunctions.showRetrofitError(activity.getWindow().getDecorView());
                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoAddCattle> call, Throwable t) {
                    // Transport failures only close the dialog and show a toast. The list is
                    // unchanged.
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }


}
