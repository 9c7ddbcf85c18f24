/*
 * Shows a list of place predictions, one text row per prediction with its description.
 */
package com.elbedex.farmersapp.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.WebServices.Pojo.pojoGoogleApis.Prediction;

import java.util.List;

public class LocationsListAdapter extends RecyclerView.Adapter<LocationsListAdapter.MyViewHolder> {

    LayoutInflater inflater;
    Context context;
    /**
     * Kept as passed in, and there is no method here to replace it. New results show only if this
     * same list is changed and the adapter is notified.
     */
    List<Prediction> predictionList;
    String user_id;


    public LocationsListAdapter(Context context, List<Prediction> arr) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        predictionList = arr;
    }


    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Uses the inflater built once from the constructor's context, not one taken from the
        // parent.
        View view = inflater.inflate(R.layout.adapter_locations, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Only the description of each prediction is shown.
        holder.tvLocationName.setText(predictionList.get(position).getDescription());

    }

    @Override
    public int getItemCount() {
        return predictionList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvLocationName;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvLocationName = (TextView) itemView.findViewById(R.id.tvLocationName);
        }
    }
}
