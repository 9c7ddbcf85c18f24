/*
 * Lists crop names in a RecyclerView with a radio button marking the name equal to the current
 * crop. Pressing a row's select button sends the chosen name through a local broadcast instead of
 * a listener callback. notifyAdapter swaps both the list and the selected crop and redraws every
 * row.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.elbedex.farmersapp.R;

import java.util.ArrayList;
import java.util.List;

public class CropNameAdapter extends RecyclerView.Adapter<CropNameAdapter.MyViewHolder> {

    /**
     * The initial empty list is replaced by the constructor and by notifyAdapter.
     */
    List<String> cropNames = new ArrayList<String>();
    String crop;
    Activity activity;

    public CropNameAdapter(Activity activity, List<String> cropNames, String crop) {
        this.activity = activity;
        this.crop = crop;
        this.cropNames = cropNames;
    }

    public void notifyAdapter(List<String> cropNames, String crop) {
        this.cropNames = cropNames;
        this.crop = crop;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_crop_names, parent, false);
        MyViewHolder vh = new MyViewHolder(view);

        return vh;

    }

    @Override
    public void onBindViewHolder(CropNameAdapter.MyViewHolder holder, final int position) {
        // Both branches are needed because a recycled holder keeps its old checked state; with
        // crop null, or matching none, every radio stays unchecked, and with crop "Wheat" only the
        // row showing "Wheat" is checked.
        if(crop!=null && crop.equals(cropNames.get(position))) {
            holder.radioBtn.setChecked(true);
        }else{
            holder.radioBtn.setChecked(false);
        }
        holder.tvCropName.setText(cropNames.get(position));
        holder.btnselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Receivers registered with LocalBroadcastManager for "select_crop_name" get the
                // name, its bind-time position and isCrop set to true.
                Intent intent = new Intent("select_crop_name");
                intent.putExtra("cropName", cropNames.get(position));
                intent.putExtra("position", position);
                intent.putExtra("isCrop", true);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        });

    }

    @Override
    public int getItemCount() {

        return cropNames.size();
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvCropName;
        RadioButton radioBtn;
        Button btnselect;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvCropName = (TextView) itemView.findViewById(R.id.tvCropName);
            radioBtn = (RadioButton) itemView.findViewById(R.id.radioBtn);
            btnselect = (Button) itemView.findViewById(R.id.btnSelect);
        }
    }
}
