/*
 * Shows health records in a swipeable list, where each row displays a record's problem, treatment,
 * dates, dose counts, vaccinations and what was administered. Tapping the row or its edit action
 * writes that record to JSON and opens AddHealthRecordFragment in edit mode. The delete action
 * asks the server to delete the record by id. On success it removes the record from the list and
 * rebinds all rows. The adapter holds the list passed in rather than a copy, so a removal also
 * shows in the caller's list.
 */
package com.elbedex.farmersapp.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.elbedex.farmersapp.Fragments.AddHealthRecordFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoHealthRecordData;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HealthRecordDetailsAdapter extends RecyclerView.Adapter<HealthRecordDetailsAdapter.MyViewHolder> {


    /**
     * Fragment manager used by both the row tap and the edit action to place the edit screen in
     * R.id.container_layout.
     */
    FragmentManager manager;
    /**
     * Used for the label strings in the view holder, for the connectivity check and progress
     * dialog, and as the Toast context.
     */
    Activity activity;
    /**
     * The constructor and notifyAdapter replace this empty list, so getItemCount reads whichever
     * list was passed last.
     */
    List<PojoHealthRecordData> list = new ArrayList<>();

    public HealthRecordDetailsAdapter(List<PojoHealthRecordData> arr, FragmentActivity activity, FragmentManager manager) {
        this.activity = activity;
        this.manager = manager;
        this.list = arr;
    }

    /**
     * Swaps in the list and rebinds every row. The delete path calls this with the same list after
     * removing an item, which also gives each row's click listeners their new positions.
     */
    public void notifyAdapter(List<PojoHealthRecordData> arr) {
        this.list = arr;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_delivery_details, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Each row shows the problem as its heading, then seven values. Their labels are set once
        // in MyViewHolder, so tvValue1 to tvValue7 must stay in the same order as tvTittle1 to
        // tvTittle7.
        holder.tvTittle.setText(list.get(position).getProblem());

        holder.tvValue1.setText(list.get(position).getTreatment());
        holder.tvValue2.setText(list.get(position).getDate());
        holder.tvValue3.setText(list.get(position).getRemaining());

        holder.tvValue4.setText(list.get(position).getDoses());
        holder.tvValue5.setText(list.get(position).getVaccinations());
        holder.tvValue6.setText(list.get(position).getDateOfVaccination());
        holder.tvValue7.setText(list.get(position).getAdministered());
        // Swiping is turned on for every row, and a tap closes an open swipe layout.
        holder.swipeLayout.setSwipeEnabled(true);
        holder.swipeLayout.setClickToClose(true);


        // The row tap and the edit action do the same thing. The whole record is written to JSON
        // under "data" with isEdit set to true, so AddHealthRecordFragment receives every field as
        // one string rather than as separate bundle keys.
        holder.relativeDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AddHealthRecordFragment fragment = new AddHealthRecordFragment();
                Gson gson = new Gson();
                String string = gson.toJson(list.get(position));

                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                bundle.putString("data", string);

                fragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();

            }
        });

        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AddHealthRecordFragment fragment = new AddHealthRecordFragment();
                Gson gson = new Gson();
                String string = gson.toJson(list.get(position));

                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                bundle.putString("data", string);

                fragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();

            }
        });

        // Deleting goes straight to the server call with no confirmation step. The row is removed
        // only after the server reports success.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDeleteHealthRecordApi(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the views of adapter_delivery_details and sets the fixed labels once per holder,
     * since they are the same on every row. Being an inner class, it reads the adapter's activity
     * to load the label strings.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeDetails;
        TextView tvTittle, tvValue1, tvValue2, tvValue3, tvTittle1,
                tvValue4, tvValue5, tvValue6, tvValue7,
                tvTittle2, tvTittle3, tvTittle4, tvTittle5, tvTittle6, tvTittle7;
        TextView tvEdit, tvDelete;
        SwipeLayout swipeLayout;

        public MyViewHolder(final View itemView) {
            super(itemView);

            tvValue1 = (TextView) itemView.findViewById(R.id.tvValue1);
            tvValue2 = (TextView) itemView.findViewById(R.id.tvValue2);
            tvValue3 = (TextView) itemView.findViewById(R.id.tvValue3);
            tvValue4 = (TextView) itemView.findViewById(R.id.tvValue4);
            tvValue5 = (TextView) itemView.findViewById(R.id.tvValue5);
            tvValue6 = (TextView) itemView.findViewById(R.id.tvValue6);
            tvValue7 = (TextView) itemView.findViewById(R.id.tvValue7);
            tvTittle = (TextView) itemView.findViewById(R.id.tvTittle);
            tvTittle1 = (TextView) itemView.findViewById(R.id.tvTittle1);
            tvTittle2 = (TextView) itemView.findViewById(R.id.tvTittle2);
            tvTittle3 = (TextView) itemView.findViewById(R.id.tvTittle3);
            tvTittle4 = (TextView) itemView.findViewById(R.id.tvTittle4);
            tvTittle5 = (TextView) itemView.findViewById(R.id.tvTittle5);
            tvTittle6 = (TextView) itemView.findViewById(R.id.tvTittle6);
            tvTittle7 = (TextView) itemView.findViewById(R.id.tvTittle7);
            tvEdit = (TextView) itemView.findViewById(R.id.tvEdit);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);

            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);


            tvTittle1.setText(activity.getString(R.string.strTreatment));
            tvTittle2.setText(activity.getString(R.string.strDate));
            tvTittle3.setText(activity.getString(R.string.strDosesRemaining));
            tvTittle4.setText(activity.getString(R.string.strDosesRequired));
            tvTittle5.setText(activity.getString(R.string.strVaccinations));
            tvTittle6.setText(activity.getString(R.string.strDateofVaccination));
            tvTittle7.setText(activity.getString(R.string.strWhatWasAdministered));
            relativeDetails = (RelativeLayout) itemView.findViewById(R.id.relativeDetails);


        }
    }

    /**
     * Deletes the record at pos on the server and, on success, from the list. With no connection
     * only a toast is shown and no request is made. The progress dialog is shown before the
     * request is queued, and each outcome below dismisses it. Retrofit runs these callbacks on the
     * main thread, so the list and adapter can be changed directly.
     */
    private void callDeleteHealthRecordApi(final int pos) {
        if (GeneralFunctions.isOnline(activity)) {

            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();

            // The record id at pos is read now, when the request is built, not when the response
            // arrives.
            Call<PojoCommon> call = RestClient.get().apiDeleteHealthRecord(list.get(pos).getId());

            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            // Only success == 1 removes the row. Any other value, or an HTTP
                            // error, closes the dialog and says the delete failed.
                            if (response.body().getSuccess() == 1) {
                                // Removes from the same list the caller passed in, then rebinds
                                // every row through notifyAdapter.
                                list.remove(pos);
                                notifyAdapter(list);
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
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    // Network or conversion failure: no record is changed.
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
}
