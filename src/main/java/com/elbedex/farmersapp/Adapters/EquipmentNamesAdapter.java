/*
 * Lists equipment names with a radio button marking each name that appears in the selected list,
 * so several rows can be checked at once. Tapping a row's select button broadcasts on the
 * "select_crop_name" action. The entry named exactly "Other equipment" sends only
 * otherEquipment=true; any other entry sends its position with isCrop=false. The selection list is
 * only read here, and checked states change only when notifyAdapter passes new lists.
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

public class EquipmentNamesAdapter extends RecyclerView.Adapter<EquipmentNamesAdapter.MyViewHolder> {

    List<String> equipmentNames=new ArrayList<>();

    Activity activity;
    /**
     * Names already chosen; each row is matched against it through contains, so comparison is by
     * equals.
     */
    List<String> selectedEquipments;

    public EquipmentNamesAdapter(Activity activity, List<String> EquipmentNames, List<String> selectedEquipments) {
        this.activity = activity;
        this.equipmentNames = EquipmentNames;
        this.selectedEquipments = selectedEquipments;
    }




      public void notifyAdapter(List<String> EquipmentNames,List<String> selectedEquipments) {
          this.equipmentNames = EquipmentNames;
          this.selectedEquipments=selectedEquipments;
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_crop_names, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
         // With a null selection list, the radio button is cleared.
         holder.radioBtn.setChecked(false);
         // Matching is by value, so when a name appears twice in equipmentNames, both rows are
         // checked if it is selected.
         if(selectedEquipments!=null){
                if(selectedEquipments.contains(equipmentNames.get(position)))
             {
                 holder.radioBtn.setChecked(true);
             }
             else {
                 holder.radioBtn.setChecked(false);
             }
         }
        holder.tvEquipmentName.setText(equipmentNames.get(position));
        holder.btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the exact, case-sensitive string "Other equipment" takes this branch, and
                // its intent carries no position or isCrop extra.
                if(equipmentNames.get(position).equals("Other equipment"))
                {
                    Intent intent=new Intent("select_crop_name");
                    intent.putExtra("otherEquipment",true);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

                }
                else
                {
                  // isCrop=false marks this as an equipment pick on the action shared with
                  // EmployeeSelectAdapter.
                  Intent intent=new Intent("select_crop_name");
                    intent.putExtra("position", position);
                    intent.putExtra("isCrop",false);
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return equipmentNames.size();
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvEquipmentName;
        RadioButton radioBtn;
        Button btnSelect;

        public MyViewHolder(View itemView) {

            super(itemView);

            // The crop-names row layout is reused, so the equipment name goes into the view with
            // id tvCropName.
            tvEquipmentName = (TextView) itemView.findViewById(R.id.tvCropName);
            radioBtn=(RadioButton)itemView.findViewById(R.id.radioBtn);
            btnSelect=(Button)itemView.findViewById(R.id.btnSelect);


        }
    }
}
