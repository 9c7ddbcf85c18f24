/*
 * Shows a checklist of crop names followed by one extra row whose text field takes the name of
 * another crop. A named row is drawn checked when its name is in the selected list, and the extra
 * row is drawn checked from isOtherSelected. The adapter never changes the selection itself.
 * Typing in the extra row and tapping its button only send a local "main_crop_name" broadcast. New
 * lists and the flag arrive through notifyAdapter, which swaps them in and rebinds every row.
 */
package com.elbedex.farmersapp.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elbedex.farmersapp.R;

import java.util.List;

public class MainCropsAdapter extends RecyclerView.Adapter<MainCropsAdapter.MyViewHolder> {

    /**
     * Held for its resources (checkbox drawables) and as the context for LocalBroadcastManager.
     */
    Activity activity;
    /**
     * Crop names, one per row, in display order. The list is stored by reference, not copied.
     */
    List<String> arrList;
    /**
     * Names that render as checked. Matching uses contains, so it is by equals, not by position.
     */
    List<String> arrSelected;
    boolean isOtherSelected = false;

    /**
     * Both lists are kept by reference, so later changes to them show on the next bind.
     */
    public MainCropsAdapter(Activity activity, List<String> cropNames, List<String> arr, boolean isOtherSelected) {
        this.activity = activity;
        arrList = cropNames;
        arrSelected = arr;
        this.isOtherSelected = isOtherSelected;
    }

    /**
     * Replaces both lists and the flag, then rebinds every row, including the extra one.
     */
    public void notifyAdapter(List<String> cropNames, List<String> arr, boolean isOtherSelected) {
        arrList = cropNames;
        arrSelected = arr;
        this.isOtherSelected = isOtherSelected;
        notifyDataSetChanged();
    }


    // The extra last row is the free-text "other crop" entry
    @Override
    public int getItemViewType(int position) {
        // With three names, positions 0 to 2 are type 1 and position 3 is type 2.
        return (position == arrList.size())? 2 : 1 ;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder vh;
        // Type 1 inflates the named-crop layout, and any other type inflates the free-text layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_main_crops, parent, false);
            vh = new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_other_crop, parent, false);
            vh = new MyViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        if (position < arrList.size()) {
            holder.tvCropName.setText(arrList.get(position));

            // If a name appears twice in arrList and is in arrSelected, both rows show checked.
            if (arrSelected.contains(arrList.get(position))) {
                holder.btnCheck.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_selected_check_box));
            } else {
                holder.btnCheck.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_unselected_check_box));
            }

        } else {
            // A recycled holder may still carry the watcher from its last bind. Detaching it first
            // keeps one watcher per field, so each edit sends one broadcast.
            if (holder.textWatcher != null) {
                holder.edCropName.removeTextChangedListener(holder.textWatcher);
            }
            holder.textWatcher = new TextWatcher() {

                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // Clearing the text while "other" is selected sends isCrop instead of an empty
                    // name. Any other change, including clearing while unselected, sends the text
                    // as cropName.
                    if (s.length() == 0 && isOtherSelected) {
                        Intent intent = new Intent("main_crop_name");
                        intent.putExtra("isCrop", true);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent("main_crop_name");
                        intent.putExtra("cropName", s.toString());
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    }
                }

            };
            holder.edCropName.addTextChangedListener(holder.textWatcher);

            holder.btnCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field with "other" unselected only moves focus to the field. Every
                    // other case sends the same isCrop broadcast as clearing the text.
                    if (TextUtils.isEmpty(holder.edCropName.getText()) && !isOtherSelected) {
                        holder.edCropName.requestFocus();
                    } else {
                        Intent intent = new Intent("main_crop_name");
                        intent.putExtra("isCrop", true);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    }
                }
            });

            if (isOtherSelected) {
                holder.btnCheck.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_selected_check_box));
            } else {
                holder.btnCheck.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_unselected_check_box));
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row more than there are names, so an empty name list still shows the free-text row.
        return arrList.size() + 1;
    }

    /**
     * Serves both layouts. Bind reads tvCropName only on named rows and edCropName only on the
     * extra row.
     */
    protected class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvCropName;
        EditText edCropName;
        ImageButton btnCheck;
        /**
         * The watcher now attached to edCropName, kept so a later bind can detach it.
         */
        TextWatcher textWatcher;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvCropName = (TextView) itemView.findViewById(R.id.tvCropName);
            edCropName = (EditText) itemView.findViewById(R.id.edCropName);
            btnCheck = (ImageButton) itemView.findViewById(R.id.btnCheck);

        }

    }

}
