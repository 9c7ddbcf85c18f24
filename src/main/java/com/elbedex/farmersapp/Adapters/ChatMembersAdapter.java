/*
 * Lists chat members as rows showing a name and a profile picture, and reports taps to the
 * fragment that created the adapter. The fragment passed to the constructor is stored as the
 * ClickListener, so it must implement that interface. Each tap hands back only the row position,
 * and the listener does the lookup into its own member list.
 */
package com.elbedex.farmersapp.Adapters;

import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.farmersapp.Fragments.ChatMemberFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ChatMembersAdapter extends RecyclerView.Adapter<ChatMembersAdapter.MyViewHolder> {
    /**
     * The empty list is replaced by the constructor's argument before any binding happens.
     */
    List<UserDetails> nameList = new ArrayList<>();
    Activity activity;
    ClickListener clickListener;

    public ChatMembersAdapter(Activity activity, List<UserDetails> nameList, ChatMemberFragment chatMemberFragment) {
        this.activity = activity;
        this.nameList = nameList;
        this.clickListener = chatMemberFragment;
    }

    /**
     * Swaps the list reference and rebinds every row, which also refreshes the positions the click
     * listeners captured.
     */
    public void notifyAdapter(List<UserDetails> members) {
        this.nameList = members;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chat_member, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The full name is the first and last names joined by one space.
        holder.tvName.setText(nameList.get(position).getFirstName() + " " + nameList.get(position).getLastName());
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.OnClick(position);
            }
        });
        // The image URL is BASE_URL followed by "image/" and the member's picture name, and the
        // drawee view loads it.
        holder.imgProfile.setImageURI(Uri.parse(RestClient.BASE_URL + "image/" + nameList.get(position).getUserPic()));
    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imgProfile;
        TextView tvName;
        RelativeLayout relativeLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgProfile = (SimpleDraweeView) itemView.findViewById(R.id.imgProfile);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
        }
    }

    public interface ClickListener {
        public void OnClick(int pos);
    }
}
