/*
 * Shows a list of field names, one plain text row per string, in a row layout that also holds a
 * radio button this list hides. The row count is the size of the caller's list.
 */
package com.elbedex.farmersapp.Adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elbedex.farmersapp.R;

import java.util.ArrayList;
import java.util.List;

public class FieldNameAdapter extends RecyclerView.Adapter<FieldNameAdapter.MyViewHolder> {

    Activity activity;
    List<String> fieldNames = new ArrayList<>();
    String crop;

    public FieldNameAdapter(Activity activity, List<String> arr, String crop) {
        this.activity = activity;
        this.crop = crop;
        // Keeps the caller's list itself rather than a copy, replacing the empty list the field
        // starts with, so later changes to that list show once the RecyclerView is notified.
        fieldNames = arr;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_crop_names, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(FieldNameAdapter.MyViewHolder holder, int position) {
        // Hidden on each bind, because rows are recycled and this list only shows names.
        holder.radioBtn.setVisibility(View.GONE);
        holder.tvFieldName.setText(fieldNames.get(position));
    }

    @Override
    public int getItemCount() {
        return fieldNames.size();
    }


    protected class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvFieldName;
        RadioButton radioBtn;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvFieldName = (TextView) itemView.findViewById(R.id.tvCropName);
            radioBtn = (RadioButton) itemView.findViewById(R.id.radioBtn);
        }
    }
}
