/*
 * Shows one row per entry in colors: a button whose background is the drawable at that index and a
 * label taken from colorNames at the same index. colors must hold drawable resource ids in the
 * order Red, Blue, Green, Yellow, Brown, with at most five entries.
 */
package com.elbedex.farmersapp.Adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elbedex.farmersapp.R;

public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.MyViewHolder>
{
    int pos;
    Activity activity;
    int[] colors;
    /**
     * Indexed in step with colors, so the order of the two arrays must match.
     */
    String[] colorNames={"Red", "Blue", "Green", "Yellow", "Brown"};
    public ColorPickerAdapter(Activity activity, int[] colors, int pos) {
        this.activity = activity;
        this.pos = pos;
        this.colors = colors;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_color_picker,parent,false);
        MyViewHolder vh= new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The resource id is resolved through the activity's resources on every bind.
        holder.btnColorSelect.setBackgroundDrawable(activity.getResources().getDrawable(colors[position]));
        holder.tvColor.setText(colorNames[position]);
    }

    @Override
    public int getItemCount() {
        // The row count follows colors, not colorNames.
        return colors.length;
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvColor;
        Button btnColorSelect;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvColor=(TextView)itemView.findViewById(R.id.tvColor);
            btnColorSelect=(Button)itemView.findViewById(R.id.btnColor);
        }
    }
}
