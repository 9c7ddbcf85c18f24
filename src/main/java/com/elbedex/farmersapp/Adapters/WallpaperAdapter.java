/*
 * Fills a RecyclerView with the chat wallpapers: each cell shows the drawable whose resource id
 * sits at that position of the array.
 */
package com.elbedex.farmersapp.Adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elbedex.farmersapp.R;

/**
 * Shows the bundled chat wallpapers (drawable ids), one per cell. Taps are handled by the
 * fragment's RecyclerItemClickListener.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.MyViewHolder> {
    Activity activity;
    /**
     * Drawable resource ids; a cell's position indexes this array directly.
     */
    int[] wallpapers;

    public WallpaperAdapter(Activity activity, int[] wallpapers) {
        this.activity = activity;
        this.wallpapers = wallpapers;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_wallpaper, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Holders are reused across positions, so the image is set on every bind.
        holder.imgWallpaper.setImageResource(wallpapers[position]);
    }

    @Override
    public int getItemCount() {
        return wallpapers.length;
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgWallpaper;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The view is looked up once per holder instead of once per bind.
            imgWallpaper = (ImageView) itemView.findViewById(R.id.imgWallpaper);
        }
    }
}
