/*
 * Lists animal category names as rows, each with a radio button and a select button. A row is
 * checked when its name equals the current category. Pressing select sends a local
 * "animal_category" broadcast carrying that row's name as "categoryName". The adapter never
 * changes its own selection; the checked row moves only when notifyAdapter supplies a new category
 * and every row is redrawn.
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

public class AnimalCategoryAdapter extends RecyclerView.Adapter<AnimalCategoryAdapter.MyViewHolder> {

    /**
     * The empty list is only an initial value; the constructor replaces it with the caller's list.
     */
    List<String> categoryList = new ArrayList<>();

    String category;
    Activity activity;

    public AnimalCategoryAdapter(Activity activity, List<String> categoryList, String category) {
        this.activity = activity;
        this.category = category;
        this.categoryList = categoryList;
    }


    /**
     * Swaps both the rows and the selected name together, then redraws every row so the check
     * marks follow the new selection.
     */
    public void notifyAdapter(List<String> categoryList, String category) {
        this.categoryList = categoryList;
        this.category = category;
        notifyDataSetChanged();
    }


    @Override
    public AnimalCategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_crop_names, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The checked state is set both ways on each bind, because recycled holders would
        // otherwise keep a check from another row.
        if (category.equals(categoryList.get(position))) {
            holder.radioBtn.setChecked(true);
        } else {
            holder.radioBtn.setChecked(false);
        }

        holder.tvCategoryName.setText(categoryList.get(position));

        // The listener captures this bind's position, so a tap broadcasts the name at that index
        // in the current list.
        holder.btnselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("animal_category");
                intent.putExtra("categoryName", categoryList.get(position));
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvCategoryName;
        RadioButton radioBtn;
        Button btnselect;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The row reuses the crop-name layout, so the name view is looked up by the tvCropName
            // id.
            tvCategoryName = (TextView) itemView.findViewById(R.id.tvCropName);
            radioBtn = (RadioButton) itemView.findViewById(R.id.radioBtn);
            btnselect = (Button)itemView.findViewById(R.id.btnSelect);
        }
    }
}
