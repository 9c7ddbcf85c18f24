/*
 * Shows milking records in a RecyclerView, one swipeable row per record, and lets the user open a
 * record for editing or delete it. onCreateViewHolder inflates adapter_delivery_details, and the
 * holder sets five fixed labels and hides the sixth and seventh label and value pairs.
 * onBindViewHolder copies the record's date and five figures into the row and wires three click
 * targets. The row body and the edit action serialize the record to JSON and open
 * AddMilkingRecordFragment in edit mode. Delete goes through callDeleteMilkingRecordApi, which
 * changes the list only after the server confirms. The list field is shared by binding, counting
 * and deleting, and notifyAdapter swaps it wholesale.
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
import com.elbedex.farmersapp.Fragments.AddMilkingRecordFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoMilkingRecordData;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MilkingRecordDetailsAdapter extends RecyclerView.Adapter<MilkingRecordDetailsAdapter.MyViewHolder> {

    /**
     * Backing list for every row; it is replaced by reference in the constructor and in
     * notifyAdapter, so the caller's own list object is the one that deletes shrink.
     */
    List<PojoMilkingRecordData> list = new ArrayList<>();
    FragmentManager manager;
    /**
     * Used for label strings, the progress dialog, toasts and the online check.
     */
    Activity activity;



    /**
     * The ArrayList from the field initializer is dropped here; records must not be null, since
     * getItemCount calls size on it.
     */
    public MilkingRecordDetailsAdapter(List<PojoMilkingRecordData> records, FragmentActivity activity,FragmentManager manager) {
        this.activity = activity;
        this.manager = manager;
        list = records;
    }

    /**
     * Replaces the whole list and redraws every row, so all positions and click listeners are
     * rebuilt on the next bind.
     */
    public void notifyAdapter(List<PojoMilkingRecordData> records) {
        this.list = records;
        notifyDataSetChanged();

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with the parent so layout params apply, but not attached, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_delivery_details, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return (vh);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        // Getter values are shown as they come: the date string goes unformatted into the title,
        // and the five figures fill tvValue1 to tvValue5 in the order the holder's labels name
        // them.
        holder.tvTittle.setText(list.get(position).getDate());
        holder.tvValue1.setText(list.get(position).getPounds());
        holder.tvValue2.setText(list.get(position).getMilkCows());
        holder.tvValue3.setText(list.get(position).getCowsInTank());
        holder.tvValue4.setText(list.get(position).getRolling7DayAverage());
        holder.tvValue5.setText(list.get(position).getRollingMonthlyAverage());

        holder.swipeLayout.setSwipeEnabled(true);
        holder.swipeLayout.setClickToClose(true);

        // Each listener captures the position at bind time; it keeps pointing at the right record
        // only while rows are rebound after the list changes.
        holder.relativeDetails.setOnClickListener(v -> {

            AddMilkingRecordFragment fragment = new AddMilkingRecordFragment();
            // Gson serializes the whole record, so every field travels to the editor as one string
            // under the key data, next to isEdit set to true.
            String jsonObj = new Gson().toJson(list.get(position));
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEdit", true);
            bundle.putString("data", jsonObj);
            fragment.setArguments(bundle);

            // The editor is placed into container_layout through the adapter's own manager and
            // committed immediately.
            GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();

        });

        // Same action as tapping the row body, so the swipe menu's edit button and a plain tap
        // open the same editor.
        holder.tvEdit.setOnClickListener(v -> {
            AddMilkingRecordFragment fragment = new AddMilkingRecordFragment();
            String jsonObj = new Gson().toJson(list.get(position));
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEdit", true);
            bundle.putString("data", jsonObj);
            fragment.setArguments(bundle);

            GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();

        });


        // The request is sent straight away, with no confirmation step and the swipe menu left
        // open.
        holder.tvDelete.setOnClickListener(v -> {
            callDeleteMilkingRecordApi(position);
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every view once per inflated row; the labels are set here rather than in
     * onBindViewHolder because they are the same for every record.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTittle, tvValue1, tvValue2, tvValue3, tvValue4, tvValue5,  tvValue7,tvValue6, tvTittle1, tvTittle2, tvTittle3, tvTittle4, tvTittle5,tvTittle7, tvTittle6;
        TextView tvEdit, tvDelete;

        SwipeLayout swipeLayout;
        RelativeLayout relativeDetails;


        public MyViewHolder(View itemView) {

            super(itemView);


            tvTittle = itemView.findViewById(R.id.tvTittle);
            tvTittle1 = itemView.findViewById(R.id.tvTittle1);
            tvTittle2 = itemView.findViewById(R.id.tvTittle2);
            tvTittle3 = itemView.findViewById(R.id.tvTittle3);
            tvTittle4 = itemView.findViewById(R.id.tvTittle4);
            tvTittle5 = itemView.findViewById(R.id.tvTittle5);
            tvTittle6 = itemView.findViewById(R.id.tvTittle6);
            tvTittle7 = itemView.findViewById(R.id.tvTittle7);

            tvValue1 = itemView.findViewById(R.id.tvValue1);
            tvValue2 = itemView.findViewById(R.id.tvValue2);
            tvValue3 = itemView.findViewById(R.id.tvValue3);
            tvValue4 = itemView.findViewById(R.id.tvValue4);
            tvValue5 = itemView.findViewById(R.id.tvValue5);
            tvValue6 = itemView.findViewById(R.id.tvValue6);
            tvValue7 = itemView.findViewById(R.id.tvValue7);

            tvEdit = itemView.findViewById(R.id.tvEdit);
            tvDelete = itemView.findViewById(R.id.tvDelete);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);


            // Reads the outer activity field, which the constructor sets before any holder can be
            // created.
            tvTittle1.setText(activity.getString(R.string.strPounds));
            tvTittle2.setText(activity.getString(R.string.strMilkCows));
            tvTittle3.setText(activity.getString(R.string.CowsInTank));
            tvTittle4.setText(activity.getString(R.string.strRollingDay));
            tvTittle5.setText(activity.getString(R.string.strRollingMonthly));
           // The layout has seven label and value pairs but a milking record shows five figures,
           // so the last two pairs are set to GONE and take no space.
           tvTittle6.setVisibility(View.GONE);
           tvTittle7.setVisibility(View.GONE);

           tvValue6.setVisibility(View.GONE);
           tvValue7.setVisibility(View.GONE);

            relativeDetails = itemView.findViewById(R.id.relativeDetails);
        }
    }


    /**
     * When offline, only a toast is shown and no request is sent. When online, a progress dialog
     * covers the call and is dismissed on every path. The row is removed locally only when the
     * server reports success == 1. Any other reply leaves the list unchanged and says the delete failed.
     * The id is read from pos when the request is made, and pos is removed when the reply arrives.
     */
    private void callDeleteMilkingRecordApi( int pos) {
        if (GeneralFunctions.isOnline(activity)) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();


            Call<PojoCommon> call = RestClient.get().apiDeleteMilkingRecord(list.get(pos).getId());
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {


                        // isSuccessful means an HTTP 2xx status; body() can still be null, and the
                        // catch below handles that case.
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {

                                list.remove(pos);
                                notifyItemRemoved(pos);
                                // rebind the following rows so their click listeners get the new positions
                                notifyItemRangeChanged(pos, list.size() - pos);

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
                        // Reached when a null body or result is dereferenced: the dialog closes,
                        // no toast appears and the list stays as it was.
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    // Retrofit calls this for network errors and for replies it cannot convert;
                    // the list is left untouched.
                    mProgressDialog.dismiss();
                    Toast.makeText(activity, "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
}
