/*
 * Shows animal groups as swipeable rows, each with five labelled values and Edit and Delete
 * actions. Tapping the row body or Edit turns that item into JSON with Gson. It then opens
 * AddAnimalGroupFragment in container_layout with "isEdit" true and the JSON under "data". Delete
 * calls the delete API with the group's id and, when the server's success flag is 1, removes the
 * item and redraws. The list is held by reference, so this removal also changes the list object
 * the caller passed in.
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
import com.elbedex.farmersapp.Fragments.AddAnimalGroupFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAnimalGroupData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnimalGroupDetailsAdapter extends RecyclerView.Adapter<AnimalGroupDetailsAdapter.MyViewHolder> {

    /**
     * Holds the caller's list object itself, not a copy; a successful delete removes from it in
     * place.
     */
    List<PojoAnimalGroupData> list = new ArrayList<>();
    Activity activity;
    /**
     * Used only to open the edit fragment from row and Edit taps.
     */
    FragmentManager manager;

    public AnimalGroupDetailsAdapter(List<PojoAnimalGroupData> list, FragmentActivity activity, FragmentManager manager) {
        this.activity = activity;
        this.manager = manager;
        this.list = list;

    }

    public void notifyAdapter(List<PojoAnimalGroupData> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public AnimalGroupDetailsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_delivery_details, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        // Any exception while filling the texts is printed and swallowed, so the swipe setup and
        // click listeners below are still attached for that row.
        try {
            holder.tvTittle.setText(list.get(position).getGroupName());
            holder.tvValue1.setText(list.get(position).getDate());
            holder.tvValue2.setText(list.get(position).getAnimalType());
            // When the count is null, tvValue3 is cleared so a recycled holder does not show the
            // previous row's count.
            if (list.get(position).getTotalAnimals() != null)
                holder.tvValue3.setText(list.get(position).getTotalAnimals());
            else
                holder.tvValue3.setText("");
            holder.tvValue4.setText(list.get(position).getGroupDescription());
            holder.tvValue5.setText(list.get(position).getGroupLocation());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Swipe settings are re-applied on every bind, since holders are recycled between rows.
        holder.swipeLayout.setSwipeEnabled(true);
        holder.swipeLayout.setClickToClose(true);
        // A tap on the row body and a tap on Edit do the same thing: both open the edit fragment
        // for this row's item.
        holder.relativeDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAnimalGroupFragment addAnimalGroup = new AddAnimalGroupFragment();
                // The whole item is passed as a JSON string in the fragment arguments.
                String jsonObj = new Gson().toJson(list.get(position));
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                bundle.putString("data", jsonObj);
                addAnimalGroup.setArguments(bundle);

                // The transaction returned by GeneralFunctions is committed at once.
                GeneralFunctions.startFragmentTransaction(manager, addAnimalGroup, "", R.id.container_layout, true, true, 3)
                        .commit();
            }
        });

        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAnimalGroupFragment addAnimalGroup = new AddAnimalGroupFragment();
                String jsonObj = new Gson().toJson(list.get(position));
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                bundle.putString("data", jsonObj);
                addAnimalGroup.setArguments(bundle);

                GeneralFunctions.startFragmentTransaction(manager, addAnimalGroup, "", R.id.container_layout, true, true, 3)
                        .commit();
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time picks which list entry the delete request is
                // about.
                callDeleteAnimalGroupApi(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Checks connectivity, shows a progress dialog, then sends the delete request for the group at
     * pos in the background. For example, with three groups and pos 1 deleted successfully, the
     * list shrinks to two and every row is rebound, so the later rows capture their new positions.
     */
    private void callDeleteAnimalGroupApi(final int pos) {
        if (GeneralFunctions.isOnline(activity)) {

            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            // The request identifies the group by its server id, read from the list at the moment
            // the call is made.
            Call<PojoCommon> call = RestClient.get().apiDeleteAnimalGroup(list.get(pos).getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        // The dialog is dismissed on every outcome: success, a success flag other
                        // than 1, an HTTP error, a null body, and a network failure.
                        if (response.isSuccessful()) {

                            // A null body makes getSuccess throw a NullPointerException, which the
                            // catch below handles by dismissing the dialog.
                            if (response.body().getSuccess() == 1) {
                                list.remove(pos);
                                notifyAdapter(list);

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

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // When offline, no dialog is shown and no request is sent; only this message appears.
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Holds the row views of a layout that has seven value slots. The constructor hides the sixth
     * and seventh slots and sets the five fixed titles once per holder, because they do not vary
     * between rows.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvValue1, tvValue2, tvValue3, tvValue4, tvValue5, tvValue6, tvValue7, tvTittle, tvTittle1, tvTittle2, tvTittle3, tvTittle4, tvTittle5, tvTittle6, tvTittle7;
        TextView tvEdit, tvDelete;
        com.daimajia.swipe.SwipeLayout swipeLayout;
        RelativeLayout relativeDetails;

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

            tvTittle6.setVisibility(View.GONE);
            tvTittle7.setVisibility(View.GONE);
            tvValue6.setVisibility(View.GONE);
            tvValue7.setVisibility(View.GONE);

            tvEdit = (TextView) itemView.findViewById(R.id.tvEdit);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
            tvTittle1.setText("Date");
            tvTittle2.setText("Animal Type");
            tvTittle3.setText("Animals Count");
            tvTittle4.setText("Description");
            tvTittle5.setText("Location");

            relativeDetails = (RelativeLayout) itemView.findViewById(R.id.relativeDetails);

        }
    }
}
