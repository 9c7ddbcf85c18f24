/*
 * Shows storage records as swipeable rows, each with its name, total capacity and used amount in
 * "bu", a date-time line and a progress bar of percent used. Tapping the row body opens
 * ViewSingleStorageFragment and tapping edit opens AddStorageFragment; both get the record as Gson
 * JSON under "data" with "isEdit" set to true. Tapping delete calls the delete endpoint through
 * RestClient, and when the reply's success value is 1 the record is removed from the shared list
 * and the rows are redrawn. The list field is the only source for binding and item count, and
 * notifyAdapter replaces it.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.elbedex.farmersapp.Fragments.AddStorageFragment;
import com.elbedex.farmersapp.Fragments.ViewSingleStorageFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoStorageData;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StorageDetailAdapter extends RecyclerView.Adapter<StorageDetailAdapter.MyViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's own list reference, so removals
     * made after a delete also change the caller's list.
     */
    List<PojoStorageData> list = new ArrayList<>();
    /**
     * Used for the network check, the progress dialog and the toasts during a delete.
     */
    Activity activity;
    /**
     * Fragment manager whose container_layout is filled when a row or its edit button is tapped.
     */
    FragmentManager manager;

    public StorageDetailAdapter(List<PojoStorageData> list, FragmentActivity activity, FragmentManager manager) {
        this.activity = activity;
        this.manager = manager;
        this.list = list;
    }

    /**
     * callDeleteStorageApi passes back the same list after removing an item, so this call only
     * triggers a full redraw of every row.
     */
    public void notifyAdapter(List<PojoStorageData> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_storage_crops, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.tvValue1.setText(list.get(position).getName());
        // Capacity and usage come as strings, so they are shown as they are, and calculateProgress
        // parses them separately for the bar.
        holder.tvValue2.setText(list.get(position).getTotalCapacity() + " bu");
        holder.tvValue3.setText(list.get(position).getStorageUsed() + " bu");
        holder.tvValue4.setText(list.get(position).getDate() + ", " + list.get(position).getTime());
        holder.swipeLayout.setSwipeEnabled(true);
        holder.swipeLayout.setClickToClose(true);

        // For example, capacity "1000" and usage "250" set the bar to 25.
        holder.progressBar.setProgress(calculateProgress(list.get(position).getTotalCapacity(), list.get(position).getStorageUsed()));
        holder.relativeDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewSingleStorageFragment fragment = new ViewSingleStorageFragment();
                Gson gson = new Gson();
                // The whole record is serialized so the opened fragment can rebuild it from the
                // "data" string without another request.
                String jsonObj = gson.toJson(list.get(position));
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                bundle.putString("data", jsonObj);
                fragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, false, true, 3).commit();
            }
        });

        // Edit differs from a row tap only in the fragment it opens; the bundle keys and values
        // are the same.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddStorageFragment fragment = new AddStorageFragment();
                Gson gson = new Gson();
                String jsonObj = gson.toJson(list.get(position));
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                bundle.putString("data", jsonObj);
                fragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, false, true, 3).commit();
            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound to pick the record id to
                // delete.
                callDeleteStorageApi(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the views of adapter_storage_crops once per holder, so binding only sets text and
     * listeners.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvValue1, tvValue2, tvValue3, tvValue4, tvEdit, tvDelete;
        SwipeLayout swipeLayout;
        ProgressBar progressBar;
        RelativeLayout relativeDetails;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvValue1 = (TextView) itemView.findViewById(R.id.tvValue1);
            tvValue2 = (TextView) itemView.findViewById(R.id.tvValue2);
            tvValue3 = (TextView) itemView.findViewById(R.id.tvValue3);
            tvValue4 = (TextView) itemView.findViewById(R.id.tvValue4);
            tvEdit = (TextView) itemView.findViewById(R.id.tvEdit);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            relativeDetails = (RelativeLayout) itemView.findViewById(R.id.relativeDetails);
        }
    }

    /**
     * Percentage of capacity used, truncated by integer division. For example, 250 of 1000 gives
     * 25, and 333 of 1000 gives 33. If either string does not parse as int, 0 is returned. A
     * total of "0" gives 0, and usage above the total gives a value
     * over 100.
     */
    private int calculateProgress(String totalStorage, String usedStorage) {
        int total;
        int used;
        try {
            total = Integer.parseInt(totalStorage);
            used = Integer.parseInt(usedStorage);
        } catch (NumberFormatException e) {
            return 0;
        }
        // Integer division by zero would throw ArithmeticException, so this check has to stay
        // before the division.
        if (total == 0) {
            return 0;
        }
        int prog = (used * 100) / total;
        return prog;
    }

    private void callDeleteStorageApi(final int pos) {

        // When offline only a toast is shown and no request or progress dialog is created.
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            // The request runs asynchronously; Retrofit on Android delivers the callbacks on the
            // main thread, so the list and views can be changed there.
            Call<PojoCommon> call = RestClient.get().apiDeleteStorage(list.get(pos).getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            // A null body throws NullPointerException here, which the catch below
                            // handles by closing the dialog.
                            if (response.body().getSuccess() == 1) {
                                // The record leaves the list only after the server reports
                                // success, so a failed delete keeps the row.
                                list.remove(pos);
                                notifyAdapter(list);
                                mProgressDialog.dismiss();
                            } else {
                                // Any success value other than 1 closes the dialog with no message
                                // and leaves the list unchanged.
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
                    // Called on network or conversion errors; no item is removed.
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }


}
