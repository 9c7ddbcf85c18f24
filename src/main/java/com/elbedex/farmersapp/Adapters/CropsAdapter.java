/*
 * Shows the crops of one field as RecyclerView rows with the crop name, a reformatted sowing date,
 * the estimated harvest date and the estimated yield. Each row's Edit opens AddCropFragment in
 * edit mode and passes the crop's values and the adapter's field_id as string arguments.
 * notifyAdapter replaces the whole list and redraws.
 */
package com.elbedex.farmersapp.Adapters;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.elbedex.farmersapp.Fragments.AddCropFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCropsData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CropsAdapter extends RecyclerView.Adapter<CropsAdapter.MyViewHolder> {

    List<PojoCropsData> arrList;
    FragmentActivity activity;
    FragmentManager manager;
    /**
     * Not shown in rows; it is only passed to the edit screen so the crop stays tied to its field.
     */
    String field_id;

    public CropsAdapter(List<PojoCropsData> arr, FragmentActivity activity, FragmentManager manager, String field_id) {
        this.arrList = arr;
        this.activity = activity;
        this.manager = manager;
        this.field_id = field_id;
    }

    public void notifyAdapter(List<PojoCropsData> arr) {
        this.arrList = arr;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_field_details, parent, false);
        MyViewHolder vh = new MyViewHolder(view);

        return vh;

    }

    @Override
    public void onBindViewHolder(CropsAdapter.MyViewHolder holder, final int position) {
        holder.tvCropName.setText(arrList.get(position).getCropName());
        // The sowing date arrives as a string and is reformatted for display.
        String str = arrList.get(position).getShowingDate();
        // The pattern expects year-month-day, a literal T, time with milliseconds and a literal Z;
        // a string in any other shape throws ParseException, which is swallowed so d stays null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        Date d = null;
        try {
            d = sdf.parse(str);
        } catch (ParseException ex) {

        }
        // Parsed dates are shown as month-day-year.
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd-yyyy");
        // fall back to the raw value when the date could not be parsed
        holder.tvValue1.setText(d != null ? sdf2.format(d) : str);
        // Harvest date and yield are shown exactly as received.
        holder.tvValue2.setText(arrList.get(position).getEstimatedHarvestDate());
        holder.tvValue3.setText(arrList.get(position).getEstimatedYield());
        // These settings are reapplied on every bind, so recycled holders show the same state.
        holder.swipeLayout.setSwipeEnabled(true);
        holder.swipeLayout.setClickToClose(true);
        holder.relativeFieldDetails.setVisibility(View.VISIBLE);

        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddCropFragment fragment = new AddCropFragment();
                Bundle extras = new Bundle();
                extras.putBoolean("isEdit", true);
                extras.putString("field_id", field_id);
                // The numeric id is converted with String.valueOf, so id 7 is passed as "7".
                extras.putString("crop_id", String.valueOf(arrList.get(position).getId()));
                extras.putString("equipments", arrList.get(position).getEquipmentRequired());
                // The raw sowing date string is passed, not the reformatted text shown in the row.
                extras.putString("sowing_date", arrList.get(position).getShowingDate());
                extras.putString("harvest_date", arrList.get(position).getEstimatedHarvestDate());
                extras.putString("yield", arrList.get(position).getEstimatedYield());
                extras.putString("crop_name", arrList.get(position).getCropName());
                extras.putString("notes", arrList.get(position).getAddNotes());
                extras.putString("next_crop", arrList.get(position).getNextCrop());
                fragment.setArguments(extras);
                // Uses the same transaction arguments as the contact edit screen.
                GeneralFunctions.startFragmentTransaction(manager, fragment, "",
                        R.id.container_layout, true, true, 3).commit();
            }
        });

    }

    @Override
    public int getItemCount() {

        return arrList.size();
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView tvCropName, tvValue1, tvValue2, tvValue3, tvEdit, tvDelete;
        RelativeLayout relativeFieldDetails;
        Button btnAddCrop;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvCropName = (TextView) itemView.findViewById(R.id.tvCropName);
            tvValue1 = (TextView) itemView.findViewById(R.id.tvValue1);
            tvValue2 = (TextView) itemView.findViewById(R.id.tvValue2);
            tvValue3 = (TextView) itemView.findViewById(R.id.tvValue3);
            tvEdit = (TextView) itemView.findViewById(R.id.tvEdit);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_layout);
            relativeFieldDetails = (RelativeLayout) itemView.findViewById(R.id.relativeDetails);
            btnAddCrop = (Button) itemView.findViewById(R.id.btnAdd);
            // Set once when the holder is created; nothing in this adapter shows the button again,
            // so it stays hidden for every row.
            btnAddCrop.setVisibility(View.GONE);
        }
    }
}
