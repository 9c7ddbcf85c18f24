/*
 * Shows the animals picked so far, one row each with the animal's tag, its first image and a
 * cancel button. Cancelling does not touch the list here. Instead it sends a local broadcast with
 * action select_crop_name and the extras isRemoveAnimals true and the row position. The list
 * changes only when notifyAdapter is given a new one.
 */
package com.elbedex.farmersapp.Adapters;

import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetAnimalData;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class AnimalsAdapter extends RecyclerView.Adapter<AnimalsAdapter.MyViewHolder> {

    Activity activity;
    /**
     * Read directly by getItemCount and onBindViewHolder, so it must not be null.
     */
    List<PojoGetAnimalData> selectedAnimals;

    public AnimalsAdapter(Activity activity,List<PojoGetAnimalData> selectedAnimals) {
        this.activity = activity;
        this.selectedAnimals = selectedAnimals;
    }

    /**
     * Redrawing every row also rebinds the positions that the cancel handlers send.
     */
    public void notifyAdapter(List<PojoGetAnimalData> selectedAnimals) {
        this.selectedAnimals = selectedAnimals;
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_animal_list, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvName.setText(selectedAnimals.get(position).getAnimalTag());

        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("select_crop_name");
                intent.putExtra("isRemoveAnimals", true);
                // This is the position captured at bind time, so it refers to the list as last
                // bound.
                intent.putExtra("position", position);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        });

        // A null or empty image list clears the image view, and only the first image is
        // ever shown.
        if(selectedAnimals.get(position).getImage() != null &&
                selectedAnimals.get(position).getImage().size() != 0) {

            // The URI is RestClient.BASE_URL followed by image/ and the first image name; for a
            // first entry named a.jpg, the path ends in image/a.jpg.
            holder.imgAnimal.setImageURI(Uri.parse(RestClient.BASE_URL + "image/" +
                    selectedAnimals.get(position).getImage().get(0)));
        } else {
            // Rows are recycled, so clearing here keeps a row without images from showing an
            // earlier animal's picture.
            holder.imgAnimal.setImageURI((Uri) null);
        }
    }

    @Override
    public int getItemCount() {
        return selectedAnimals.size();
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        SimpleDraweeView imgAnimal;
        Button btnCancel;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            imgAnimal = (SimpleDraweeView) itemView.findViewById(R.id.imgAnimal);
            btnCancel = (Button) itemView.findViewById(R.id.btnCancel);

        }
    }
}
