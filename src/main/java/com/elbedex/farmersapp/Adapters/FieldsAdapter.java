/*
 * Draws each field as a coloured bar labelled with its name, the colour picked by position from a
 * fixed palette. The name at the selected position is tinted with its bar's colour and the rest
 * are black. The bars split the given width among up to four items, so notifyAdapter rebinds every
 * row when the list or the selection changes.
 */
package com.elbedex.farmersapp.Adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFieldsListData;

import java.util.List;

public class FieldsAdapter extends RecyclerView.Adapter<FieldsAdapter.MyViewHolder> {

    Activity activity;
    List<PojoFieldsListData> listFields;
    /**
     * Total width the bars share, used as pixels by the layout params after 32 is taken off.
     */
    int width;
    /**
     * Index of the highlighted field; 0 until notifyAdapter sets another.
     */
    int selectedPos;
    /**
     * Twenty colours, indexed by position % arrColors.length, so item 20 reuses item 0's colour.
     */
    int arrColors[] = {R.color.colorField1,R.color.colorField2,R.color.colorField3,R.color.colorField4,R.color.colorField5,R.color.colorField6,R.color.colorField7,R.color.colorField8,R.color.colorField9,R.color.colorField10,R.color.colorField11,
            R.color.colorField12,R.color.colorField13,R.color.colorField14,R.color.colorField15,R.color.colorField16,R.color.colorField17,R.color.colorField18,R.color.colorField19,R.color.colorField20};

    public FieldsAdapter(Activity activity, List<PojoFieldsListData> list,int width) {
        this.activity = activity;
        listFields = list;
        this.width = width;
        selectedPos=0;
    }

    /**
     * Swaps in a new list and selection and rebinds all rows, since every bar's width depends on
     * the list size and every text colour on the selection.
     */
    public void notifyAdapter(List<PojoFieldsListData> list,int selectedPosition)
    {
        listFields = list;
        selectedPos = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public FieldsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_fields, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FieldsAdapter.MyViewHolder holder, int position) {
        // With a null or empty list nothing is bound.
        if (listFields != null && listFields.size() != 0) {

            holder.viewField.setBackgroundResource(arrColors[position % arrColors.length]);

            holder.tvFieldName.setText(listFields.get(position).getFieldName());

            if (selectedPos==position)
                holder.tvFieldName.setTextColor(activity.getResources().getColor(arrColors[position % arrColors.length]));
            else
                holder.tvFieldName.setTextColor(activity.getResources().getColor(android.R.color.black));


            // Example with width 1080: 1048 px for one field, 524 for two, 349 for three (1048 / 3
            // rounded down), and 262 for four or more; the height is always 42 px.
            if (listFields.size() == 1) {
                holder.viewField.setLayoutParams(new LinearLayout.LayoutParams(width-32, 42));
            }
            else if (listFields.size() == 2) {
                holder.viewField.setLayoutParams(new LinearLayout.LayoutParams((width-32) / 2, 42));
            }
            else if (listFields.size() == 3) {
                holder.viewField.setLayoutParams(new LinearLayout.LayoutParams((width-32) / 3, 42));
            }
            else {
                holder.viewField.setLayoutParams(new LinearLayout.LayoutParams((width-32) / 4, 42));
            }

        }
    }

    @Override
    public int getItemCount() {
        return listFields.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        View viewField;
        TextView tvFieldName;

        public MyViewHolder(View itemView) {
            super(itemView);
            viewField = itemView.findViewById(R.id.viewField);
            tvFieldName = (TextView) itemView.findViewById(R.id.tvFieldName);
        }
    }
}
