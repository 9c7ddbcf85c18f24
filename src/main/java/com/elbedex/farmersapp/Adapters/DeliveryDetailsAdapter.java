/*
 * Shows delivery records in swipeable rows and lets each row be edited or deleted. Binding fills
 * the row texts from the record at the bound position. Tapping the row or its edit label
 * serialises that record to JSON with Gson and opens AddDeliveryFragment in edit mode. The delete
 * label calls the delete web service behind a progress dialog, and on success removes the record
 * from the shared list and rebinds all rows through notifyAdapter.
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
import com.elbedex.farmersapp.Fragments.AddDeliveryFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoDeliveryData;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows come from one list that notifyAdapter or a successful delete replaces or shrinks;
 * getItemCount reads its current size.
 */
public class DeliveryDetailsAdapter extends RecyclerView.Adapter<DeliveryDetailsAdapter.MyViewHolder> {
    List<PojoDeliveryData> list = new ArrayList<>();
    Activity activity;
    FragmentManager manager;

    /**
     * Keeps the caller's list itself, so a removal made by a delete is also seen by whoever passed
     * that list in.
     */
    public DeliveryDetailsAdapter(List<PojoDeliveryData> list, FragmentActivity activity, FragmentManager manager) {
        this.activity = activity;
        this.manager = manager;
        this.list = list;
    }

    /**
     * Swaps in the new list and rebinds every row, which also refreshes the positions captured by
     * the click listeners.
     */
    public void notifyAdapter(List<PojoDeliveryData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_delivery_details, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Click listeners below capture the position from this bind; they stay valid only until
        // the list changes and the rows are rebound.
        holder.tvTittle.setText(list.get(position).getTicketNumber());
        holder.tvValue1.setText(list.get(position).getBuyerName());
        holder.tvValue2.setText(list.get(position).getBuyerCommodity());
        // The billing amount is shown with a fixed " bu" suffix.
        holder.tvValue3.setText(list.get(position).getBillingAmount() + " bu");
        holder.tvValue4.setText(list.get(position).getAmountPaid());
        holder.tvValue5.setText(list.get(position).getCountry());
        holder.tvValue6.setText(list.get(position).getShippingDate());
        holder.tvValue7.setText(list.get(position).getDeliveryDate());

        // Swiping reveals the edit and delete labels; with click-to-close, a tap on the open row
        // closes it again.
        holder.swipeLayout.setSwipeEnabled(true);
        holder.swipeLayout.setClickToClose(true);
        // Edit mode gets the whole record as a JSON string under "data", with "isEdit" set to
        // true, so the target fragment can rebuild the record it edits.
        holder.relativeDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddDeliveryFragment fragment = new AddDeliveryFragment();
                String jsonObj = new Gson().toJson(list.get(position));
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                bundle.putString("data", jsonObj);
                fragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
            }
        });

        // Same behaviour as tapping the row body, so both routes open the same editor.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddDeliveryFragment fragment = new AddDeliveryFragment();
                String jsonObj = new Gson().toJson(list.get(position));
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", true);
                bundle.putString("data", jsonObj);
                fragment.setArguments(bundle);
                GeneralFunctions.startFragmentTransaction(manager, fragment, "", R.id.container_layout, true, true, 3).commit();
            }
        });

        // Passes the position from bind time; the record to delete is looked up again from the
        // list when the request starts.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDeleteDeliveryApi(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Row titles are identical for every record, so they are set once here instead of on each
     * bind.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvValue1, tvValue2, tvValue3, tvValue4, tvValue5, tvValue6, tvValue7;
        TextView tvTittle, tvTittle1, tvTittle2, tvTittle3, tvTittle4, tvTittle5, tvTittle6, tvTittle7, tvEdit, tvDelete;
        SwipeLayout swipeLayout;
        RelativeLayout relativeDetails;

        public MyViewHolder(View v) {
            super(v);
            tvValue1 = (TextView) v.findViewById(R.id.tvValue1);
            tvValue2 = (TextView) v.findViewById(R.id.tvValue2);
            tvValue3 = (TextView) v.findViewById(R.id.tvValue3);
            tvValue4 = (TextView) v.findViewById(R.id.tvValue4);
            tvValue5 = (TextView) v.findViewById(R.id.tvValue5);
            tvValue6 = (TextView) v.findViewById(R.id.tvValue6);
            tvValue7 = (TextView) v.findViewById(R.id.tvValue7);

            tvTittle = (TextView) v.findViewById(R.id.tvTittle);
            tvTittle1 = (TextView) v.findViewById(R.id.tvTittle1);
            tvTittle2 = (TextView) v.findViewById(R.id.tvTittle2);
            tvTittle3 = (TextView) v.findViewById(R.id.tvTittle3);
            tvTittle4 = (TextView) v.findViewById(R.id.tvTittle4);
            tvTittle5 = (TextView) v.findViewById(R.id.tvTittle5);
            tvTittle6 = (TextView) v.findViewById(R.id.tvTittle6);
            tvTittle7 = (TextView) v.findViewById(R.id.tvTittle7);

            tvEdit = (TextView) v.findViewById(R.id.tvEdit);
            tvDelete = (TextView) v.findViewById(R.id.tvDelete);

            swipeLayout = (SwipeLayout) v.findViewById(R.id.swipe_layout);
            tvTittle1.setText("Buyer Name");
            tvTittle2.setText("Commodity");
            tvTittle3.setText("Billing Amount");
            tvTittle4.setText("Amount Paid");
            tvTittle5.setText("Country of Delivery");
            tvTittle6.setText("Date of Shipment");
            tvTittle7.setText("Date of Delivery");

            relativeDetails = (RelativeLayout) v.findViewById(R.id.relativeDetails);
        }
    }

    /**
     * Does nothing but show a toast when offline; otherwise it shows a progress dialog and sends
     * the delete request asynchronously.
     */
    private void callDeleteDeliveryApi(final int pos) {
        if (GeneralFunctions.isOnline(activity)) {
            // Every path out of the callback, whether success, an unsuccessful flag, an HTTP
            // error, a null body or a network failure, dismisses this dialog.
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(activity);
            mProgressDialog.show();
            // The entry at pos is taken when the request is made; its id is sent and that entry
            // is removed on success, even if an earlier delete shifted the positions meanwhile.
            final PojoDeliveryData delivery = list.get(pos);
            Call<PojoCommon> call = RestClient.get().apiDeleteDeliveries(list.get(pos).getId());
            // Retrofit runs this callback on the main thread, so the list and the adapter can be
            // changed from inside it.
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            // Only a success value of exactly 1 removes the row; any other value
                            // just closes the dialog and leaves the list unchanged.
                            if (!(response.body().getSuccess() == 1)) {
                                mProgressDialog.dismiss();
                            } else {
                                // Removes the entry sent, then rebinds all rows through
                                // notifyAdapter with the same list.
                                list.remove(delivery);
                                notifyAdapter(list);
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

                // A transport failure leaves the list untouched and shows a toast.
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
