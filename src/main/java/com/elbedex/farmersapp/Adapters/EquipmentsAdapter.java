/*
 * Shows the equipment the user has chosen, one row per name, each with a cancel button. Cancelling
 * does not change the list here. It broadcasts "select_crop_name" with isRemoveEquipments=true and
 * the row position. The rows only change when the owner passes a list back through notifyAdapter,
 * and since the adapter keeps no copy, selectedEquipments is the caller's list.
 */
package com.elbedex.farmersapp.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elbedex.farmersapp.R;

import java.util.List;

public class EquipmentsAdapter extends RecyclerView.Adapter<EquipmentsAdapter.MyViewHolder> {



    Activity activity;
    /**
     * Has to be non-null, because getItemCount and every bind read it directly.
     */
    List<String> selectedEquipments;

    public EquipmentsAdapter(Activity activity, List<String> selectedEquipments) {
        this.activity = activity;
        this.selectedEquipments = selectedEquipments;

    }

    public void notifyAdapter(List<String> selectedEquipments) {
        this.selectedEquipments = selectedEquipments;
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_equipments, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.tvEquipmentName.setText(selectedEquipments.get(position));

        // The position sent is the one captured at bind time; it lines up with the list until the
        // list changes, after which notifyAdapter rebinds every row with fresh positions.
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent("select_crop_name");
                intent.putExtra("isRemoveEquipments",true);
                intent.putExtra("position", position);

                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);


            }
        });
    }

    @Override
    public int getItemCount() {
        return selectedEquipments.size();
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvEquipmentName;
        Button btnCancel;

        public MyViewHolder(View itemView) {

            super(itemView);

            tvEquipmentName = (TextView) itemView.findViewById(R.id.tvEquipmentName);
            btnCancel = (Button) itemView.findViewById(R.id.btnCancel);

        }
    }
}
