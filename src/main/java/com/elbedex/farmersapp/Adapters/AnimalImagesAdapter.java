/*
 * Shows up to five animal images plus an "add" slot while there is room. An entry containing
 * "FARM_IMAGE" is loaded from the server's image path; any other entry is read as a local file
 * path. Taps on remove or on the add slot are not handled here. Instead they send a local
 * "add_animal_images" broadcast with "isRemove" and "position", and the owner updates the list
 * through notifyAdapter.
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
import android.widget.ImageButton;

import com.elbedex.farmersapp.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AnimalImagesAdapter extends RecyclerView.Adapter<AnimalImagesAdapter.MyViewHolder> {

    List<String> imgList = new ArrayList<>();
    Activity activity;

    public AnimalImagesAdapter(Activity activity, List<String> imgList) {
        this.activity = activity;
        this.imgList = imgList;
    }

    /**
     * Replaces the image list and redraws all slots, which also recomputes whether an add slot is
     * shown.
     */
    public void notifyAdapter(List<String> imgList) {
        this.imgList = imgList;
        notifyDataSetChanged();
    }

    @Override
    public AnimalImagesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_animal_images, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // the slot after the last image is the "add image" placeholder
        if (imgList.size() != 0 && imgList.size() != position) {
            holder.btnRemove.setVisibility(View.VISIBLE);
            // Clears any add-slot listener left on a recycled holder, so tapping an image does not
            // ask for a new one.
            holder.imgAnimal.setOnClickListener(null);
            if (imgList.get(position).contains("FARM_IMAGE")) {
                // Server images are fetched from BASE_URL followed by "image/" and the stored
                // name.
                holder.imgAnimal.setImageURI(Uri.parse(RestClient.BASE_URL + "image/" + imgList.get(position)));
            } else {
                File file = new File(imgList.get(position));
                holder.imgAnimal.setImageURI(Uri.fromFile(file));
            }

            holder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent("add_animal_images");
                    intent.putExtra("isRemove", true);
                    // The position sent is the index of the image to remove in the current list.
                    intent.putExtra("position", position);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
            });
        } else {
            holder.btnRemove.setVisibility(View.INVISIBLE);
            // The image is cleared so a recycled holder does not show a previous row's picture in
            // the add slot.
            holder.imgAnimal.setImageURI((Uri) null);


            holder.imgAnimal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent("add_animal_images");
                    intent.putExtra("isRemove", false);
                    // For the add slot the position equals the current image count, for example 3
                    // when three images are shown.
                    intent.putExtra("position", position);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Below five images one extra slot is added for adding: 3 images give 4 slots, with
        // position 3 as the add slot. At five images there are exactly five slots and no add slot.
        return imgList.size() < 5 ? imgList.size() + 1 : imgList.size();
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView imgAnimal;
        ImageButton btnRemove;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgAnimal = (SimpleDraweeView) itemView.findViewById(R.id.imgAnimal);
            btnRemove = (ImageButton) itemView.findViewById(R.id.btnRemove);

        }
    }
}
