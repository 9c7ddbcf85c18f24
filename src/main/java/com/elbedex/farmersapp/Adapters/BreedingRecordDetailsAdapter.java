/*
 * Lists breeding records in swipeable rows built from a shared seven-field layout, showing the
 * breeding date, bred-to and due date and hiding the other four pairs. The caller's list is kept
 * by reference and replaced through notifyAdapter. Tapping a row's body or its edit action opens
 * AddBreedingRecordFragment in the container with the record as JSON. The delete action calls the
 * server and, when it reports success, removes the record from that same list and redraws every
 * row. Click handlers use the position captured when their row was last bound.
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
import com.elbedex.farmersapp.Fragments.AddBreedingRecordFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.WebServices.Pojo.PojoBreedingRecordData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BreedingRecordDetailsAdapter extends RecyclerView.Adapter<BreedingRecordDetailsAdapter.MyViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's object, so removals made after a
     * delete also change the caller's list.
     */
    List<PojoBreedingRecordData> list = new ArrayList<>();
    /**
     * Supplies label strings, the connectivity check, the progress dialog and toasts; the view
     * holder reads it, so it has to be set before rows are created.
     */
    Activity activity;
    FragmentManager manager;

    public BreedingRecordDetailsAdapter(List<PojoBreedingRecordData> list, FragmentActivity activity, FragmentManager
            supportFragmentManager) {
        this.activity = activity;
        this.manager = supportFragmentManager;
        this.list = list;
    }

    /**
     * A full redraw rebinds each row, so the positions captured by the click handlers match the
     * new list.
     */
    public void notifyAdapter(List<PojoBreedingRecordData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public BreedingRecordDetailsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same layout as the other record adapters; the holder cuts it down to three visible
        // title/value pairs.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_delivery_details, parent, false);
        BreedingRecordDetailsAdapter.MyViewHolder vh = new BreedingRecordDetailsAdapter.MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(BreedingRecordDetailsAdapter.MyViewHolder holder, final int position) {
        // The header is the same literal for every row; only the three values come from the
        // record: breeding date, bred-to, and due date.
        holder.tvTittle.setText("Breeding Record");
        holder.tvValue1.setText(list.get(position).getDateOfBreeding());
        holder.tvValue2.setText(list.get(position).getBredTo());
        holder.tvValue3.setText(list.get(position).getDueDate());
        // Swiping is on for every row, and a tap closes a row that has been swiped open.
        holder.swipeLayout.setSwipeEnabled(true);
        holder.swipeLayout.setClickToClose(true);
        // Tapping the row body does exactly what the edit action does: it opens
        // AddBreedingRecordFragment with isEdit true and the record serialized by Gson under the
        // key data.
        holder.relativeDetails.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                AddBreedingRecordFragment fragment = new AddBreedingRecordFragment();
                String jsonObj = new Gson().toJson(list.get(position));
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                bundle.putString("data", jsonObj);
                fragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(manager, fragment, "",
                        R.id.container_layout, true, true, 3).commit();
            }
        });

        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddBreedingRecordFragment fragment = new AddBreedingRecordFragment();
                String jsonObj = new Gson().toJson(list.get(position));
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                bundle.putString("data", jsonObj);
                fragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(manager, fragment, "",
                        R.id.container_layout, true, true, 3).commit();
            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bound index rather than the record; the delete call reads the
                // record's id from the list at that index.
                callDeleteBreedingRecordApi(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Being an inner class, the holder reads the adapter's activity to fill in its labels.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvValue1, tvValue2, tvValue3, tvValue4, tvValue5, tvValue6, tvValue7, tvTittle, tvTittle1, tvTittle2, tvTittle3, tvTittle4, tvTittle5, tvTittle6, tvTittle7, tvEdit, tvDelete;
        RelativeLayout relativeDetails;
        SwipeLayout swipeLayout;

        public MyViewHolder(View itemView) {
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
            // Labels are the same for every row, so each holder sets them once; pairs four to
            // seven are hidden because a breeding record has only three fields.
            tvTittle1.setText(activity.getString(R.string.strBreedingDate));
            tvTittle2.setText(activity.getString(R.string.strBredTo));
            tvTittle3.setText(activity.getString(R.string.strDueDate));
            tvTittle4.setVisibility(View.GONE);
            tvTittle5.setVisibility(View.GONE);
            tvTittle6.setVisibility(View.GONE);
            tvTittle7.setVisibility(View.GONE);
            tvValue4.setVisibility(View.GONE);
            tvValue5.setVisibility(View.GONE);
            tvValue6.setVisibility(View.GONE);
            tvValue7.setVisibility(View.GONE);
            relativeDetails = (RelativeLayout) itemView.findViewById(R.id.relativeDetails);
        }
    }

    /**
     * When GeneralFunctions.isOnline reports no connection, only a toast is shown and no request
     * is made. Otherwise a progress dialog stays up while the request runs, and every outcome path
     * below dismisses it.
     */
    private void callDeleteBreedingRecordApi(final int pos) {
        if (GeneralFunctions.isOnline(activity)) {

            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();

            // Only the record's id is sent, read from the list at the moment of the click.
            Call<PojoCommon> call = RestClient.get().apiDeleteBreedingRecord(list.get(pos).getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            // Only success code 1 removes the record. With four rows and pos 2,
                            // the third record goes, three remain, and the former fourth row is
                            // rebound at position 2.
                            if (response.body().getSuccess() == 1) {
                                list.remove(pos);
                                notifyAdapter(list);
                                mProgressDialog.dismiss();
                            } else {
                                // A success code other than 1 and an HTTP error both leave the
                                // list unchanged and show the same message.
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
                    // Every transport failure, whatever its cause, is reported as a connection
                    // problem.
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
}
