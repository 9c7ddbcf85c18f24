/*
 * Shows employees as a choice list with one radio button per row and checks the row whose id
 * equals the id passed in. Selecting a row does not change the check itself. It broadcasts a
 * "select_crop_name" intent with the full name, the position and isCrop=true. The radio state
 * changes only when the owner calls notifyAdapter with a new id.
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
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;

import java.util.ArrayList;
import java.util.List;

public class EmployeeSelectAdapter  extends RecyclerView.Adapter<EmployeeSelectAdapter.MyViewHolder> {


    List<UserDetails> employees =new ArrayList<>();

    Activity activity;
    /**
     * Id of the chosen employee, compared with equals against each row; null leaves every row
     * unchecked.
     */
    String id;



    public EmployeeSelectAdapter( Activity activity,List<UserDetails> employees,String id) {
        this.activity = activity;
        this.id=id;
        this.employees=employees;
    }




    public void notifyAdapter(List<UserDetails> employees,String id) {
        this.employees = employees;
        this.id=id;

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

        // Both branches set the button because a recycled holder keeps its previous checked state.
        if (id != null && id.equals(employees.get(position).getId())) {
            holder.radioBtn.setChecked(true);
        } else {
            holder.radioBtn.setChecked(false);
        }
        holder.tvEmployeeName.setText(employees.get(position).getFirstName()+" "+ (employees.get(position).getLastName()));
        holder.btnselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the same action as EquipmentNamesAdapter; isCrop=true here and false there
                // is how a receiver tells the two pickers apart.
                Intent intent=new Intent("select_crop_name");
                intent.putExtra("name",employees.get(position).getFirstName()+" "+employees.get(position).getLastName());
                // The position is the one captured when this row was bound.
                intent.putExtra("position", position);
                intent.putExtra("isCrop",true);
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return employees.size();
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvEmployeeName;
        RadioButton radioBtn;
        Button btnselect;

        public MyViewHolder(View itemView) {

            super(itemView);

            // The crop-names row layout is reused, so the employee name goes into the view with id
            // tvCropName.
            tvEmployeeName = (TextView) itemView.findViewById(R.id.tvCropName);
            radioBtn=(RadioButton)itemView.findViewById(R.id.radioBtn);
            btnselect=(Button)itemView.findViewById(R.id.btnSelect);


        }
    }
}
