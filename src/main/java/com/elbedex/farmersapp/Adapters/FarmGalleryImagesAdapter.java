/*
 * Shows the pictures picked for a farm gallery as a grid of square tiles. One empty add tile
 * follows them while there are fewer than ten pictures. Entries whose text contains FARM_IMAGE are
 * loaded from the server image path; any other entry is read as a local file path. The adapter
 * never edits its own list. Remove and add taps go out as local broadcasts on the
 * add_animal_images action, carrying isRemove and the position, and the receiver is expected to
 * update the list and call notifyAdapter.
 */
package com.elbedex.farmersapp.Adapters;

import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elbedex.farmersapp.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FarmGalleryImagesAdapter extends RecyclerView.Adapter<FarmGalleryImagesAdapter.MyViewHolder> {
    /**
     * The initial empty list is always replaced in the constructor, which keeps the caller's
     * reference rather than a copy.
     */
    List<String> imgList = new ArrayList<>();
    Activity activity;
    int width=0;

    public FarmGalleryImagesAdapter(Activity activity, List<String> imgList,int width) {
        this.activity = activity;
        this.imgList = imgList;
        this.width=width;

    }

    public void notifyAdapter(List<String> imgList) {
        this.imgList =imgList;
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_animal_images, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // A position equal to the list size is the trailing add tile. With 3 pictures, positions 0
        // to 2 show images and position 3 is the add tile. An empty list gives only position 0,
        // which also goes to the else branch.
        if (imgList.size() !=0 && imgList.size()!=position) {
            holder.btnRemove.setVisibility(View.VISIBLE);
            holder.imgAnimal.setLayoutParams(new RelativeLayout.LayoutParams(width/2-20, width/2-20));

            // Server images carry FARM_IMAGE in their name; anything else is treated as a path on
            // the device.
            if (imgList.get(position).contains("FARM_IMAGE")) {
                holder.imgAnimal.setImageURI(Uri.parse( RestClient.BASE_URL + "image/" + imgList.get(position)));
            } else {
                File file=new File(imgList.get(position));
                holder.imgAnimal.setImageURI(Uri.fromFile(file));
            }


            holder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent("add_animal_images");
                    intent.putExtra("isRemove", true);
                    // The position is the one captured at bind time, so it matches the list index
                    // only until the list changes and the rows are rebound.
                    intent.putExtra("position", position);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
            });

            holder.imgAnimal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showImageDialog(position);
                }
            });


        } else {
            // Add tile: the remove button is hidden but still takes up space (INVISIBLE, not
            // GONE). The image is cleared so a recycled tile shows no old picture, and a tap
            // broadcasts isRemove false.
            holder.btnRemove.setVisibility(View.INVISIBLE);
            holder.imgAnimal.setLayoutParams(new RelativeLayout.LayoutParams(width/2-20, width/2-20));
            holder.imgAnimal.setImageURI((Uri) null);
            holder.imgAnimal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent("add_animal_images");
                    intent.putExtra("isRemove", false);
                    intent.putExtra("position", position);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Adds one slot for the add tile below ten pictures: 9 pictures give 10 rows, while 10 or
        // more give exactly the picture count and no add tile.
        return imgList.size()<10? imgList.size()+1 : imgList.size();
    }


    /**
     * Full-screen preview sized from the display, not from the width field, so a 1080 by 1920
     * screen gives a 1040 by 1870 image. Tapping the image, or outside it, closes the dialog.
     */
    private void showImageDialog(int pos) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_image);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        SimpleDraweeView imgReceipt = (SimpleDraweeView) dialog.findViewById(R.id.imgReceipt);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        imgReceipt.setLayoutParams(new LinearLayout.LayoutParams(width-40, height-50));
        imgReceipt.setVisibility(View.VISIBLE);

        if (imgList.get(pos).contains("FARM_IMAGE")) {
            imgReceipt.setImageURI(Uri.parse( RestClient.BASE_URL + "image/" + imgList.get(pos)));
        } else {
            File file=new File(imgList.get(pos));
            imgReceipt.setImageURI(Uri.fromFile(file));
        }

        imgReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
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
