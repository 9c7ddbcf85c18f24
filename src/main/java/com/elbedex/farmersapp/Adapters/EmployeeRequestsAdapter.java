/*
 * Lists employee join requests with each person's full name and profile picture, and passes Accept
 * and Reject taps on as local broadcasts instead of handling them here. Each tap sends a
 * "request_response" intent carrying isRequest=true, isAccept and the row's adapter position. The
 * receiver registered with LocalBroadcastManager has to map that position back to its own list
 * before acting on it. notifyAdapter swaps in a new list and redraws.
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
import android.widget.TextView;

import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class EmployeeRequestsAdapter extends RecyclerView.Adapter<EmployeeRequestsAdapter.MyViewHolder> {

    /**
     * The empty list is replaced in the constructor by the caller's list, so the initial value
     * only matters if the constructor assigned nothing.
     */
    List<UserDetails> userDetailList=new ArrayList<>();
    Activity activity;

    public EmployeeRequestsAdapter( Activity activity,List<UserDetails> userDetailList) {
        this.activity = activity;
        this.userDetailList=userDetailList;

    }


    /**
     * Keeps the caller's list by reference and redraws every row; the positions in later
     * broadcasts index this new list.
     */
    public void notifyAdapter(List<UserDetails> userDetailList) {
        this.userDetailList = userDetailList;

        notifyDataSetChanged();
    }
    @Override
    public EmployeeRequestsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_employee_requests, parent, false);
        EmployeeRequestsAdapter.MyViewHolder vh = new EmployeeRequestsAdapter.MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // First and last names are joined with one space; a null part appears as the text "null"
        // through string concatenation.
        holder.tvEmployeeName.setText(userDetailList.get(position).getFirstName()+" "+userDetailList.get(position).getLastName());

        // The picture URL is RestClient.BASE_URL + "image/" + the stored picture name, so a name
        // of "p1.jpg" loads BASE_URL + "image/p1.jpg".
        holder.imgProfile.setImageURI(Uri.parse(RestClient.BASE_URL + "image/" + userDetailList.get(position).getUserPic()));

    }

    @Override
    public int getItemCount() {
        return userDetailList.size();
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvEmployeeName;
        ImageButton btnAccept,btnReject;
        SimpleDraweeView imgProfile;


        public MyViewHolder(View itemView) {

            super(itemView);

            tvEmployeeName = (TextView) itemView.findViewById(R.id.tvName);
            btnAccept= (ImageButton) itemView.findViewById(R.id.btnAccept);
            btnReject= (ImageButton) itemView.findViewById(R.id.btnReject);
            imgProfile= (SimpleDraweeView) itemView.findViewById(R.id.imgProfile);

            // The listeners are attached once per holder and read getAdapterPosition at click
            // time, so the position is the row's current place in the adapter, or
            // RecyclerView.NO_POSITION while the row is being removed.
            btnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent("request_response");
                    intent.putExtra("isRequest",true);
                    intent.putExtra("isAccept",true);
                    intent.putExtra("position", getAdapterPosition());
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

                }
            });

            // Sends the same intent as Accept with isAccept=false, so one receiver can tell the
            // two actions apart by that flag.
            btnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    Intent intent = new Intent("request_response");
                    intent.putExtra("isRequest",true);
                    intent.putExtra("isAccept",false);
                    intent.putExtra("position", getAdapterPosition());
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);


                }
            });


        }
    }

}
