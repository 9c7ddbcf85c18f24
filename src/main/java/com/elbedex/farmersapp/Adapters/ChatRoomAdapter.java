/*
 * Lists chat conversations, one row per chat, with the other party's name and picture, a preview
 * of the last message and its time. Row taps are forwarded to the fragment that created the
 * adapter. The fragment passed in is stored as the ClickListener and receives only the tapped
 * position, so it must look the chat up in its own list. Each bind rebuilds the row from chatList,
 * and notifyAdapter replaces that list wholesale and rebinds all rows.
 */
package com.elbedex.farmersapp.Adapters;

import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.farmersapp.Fragments.ChatRoomFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetChatData;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomAdapter extends RecyclerView.Adapter<ChatRoomAdapter.MyViewHolder> {
    List<PojoGetChatData> chatList = new ArrayList<>();
    Activity activity;
    ClickListener clickListener;

    public ChatRoomAdapter(FragmentActivity activity, List<PojoGetChatData> chatList, ChatRoomFragment chatRoomFragment) {
        this.activity = activity;
        this.chatList = chatList;
        this.clickListener = chatRoomFragment;
    }

    /**
     * Replaces the list reference and rebinds every row, so each click listener's captured
     * position matches the new list.
     */
    public void notifyAdapter(List<PojoGetChatData> chats) {
        this.chatList = chats;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 2 and 3 give type 1, and every other position gives 0. For example, 0 gives 0,
        // 2 gives 1 and 5 gives 0. onCreateViewHolder inflates the same layout for both types.
        return position / 2 != 1 ? 0 : 1;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chatroom, parent, false);
        MyViewHolder vh = new MyViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.tvName.setText(chatList.get(position).getReceiverFirstName() + " " + chatList.get(position).getReceiverLastName());

        // Media messages show a label instead of their content. The checks use contains in the
        // order image, video, audio, so a type naming more than one gets the first match. A null
        // type, or any other type, shows the raw last-message text.
        if (chatList.get(position).getLastMsgType() != null) {
            if (chatList.get(position).getLastMsgType().contains("FARM_IMAGE")) {
                holder.tvMessage.setText("Image");
            } else if (chatList.get(position).getLastMsgType().contains("FARM_VIDEO")) {
                holder.tvMessage.setText("Video");
            } else if (chatList.get(position).getLastMsgType().contains("FARM_AUDIO")) {
                holder.tvMessage.setText("Audio");
            } else {
                holder.tvMessage.setText(chatList.get(position).getLastMsg());
            }
        } else {
            holder.tvMessage.setText(chatList.get(position).getLastMsg());
        }
        // Clearing the view for a null picture keeps a recycled row from showing the previous
        // chat's avatar.
        if (chatList.get(position).getReceiverImage() != null) {
            holder.imgProfile.setImageURI(Uri.parse(RestClient.BASE_URL + "image/" + chatList.get(position).getReceiverImage()));
        } else {
            holder.imgProfile.setImageURI((Uri) null);
        }
        // The date is formatted and set only when a last-message time exists; otherwise it is cleared.
        if (chatList.get(position).getLastMsgTime() != null)
            holder.tvDate.setText(GeneralFunctions.setdate(chatList.get(position).getLastMsgTime()));
        else
            holder.tvDate.setText("");
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured at bind time. notifyAdapter's full rebind keeps it
                // matched to chatList.
                clickListener.OnClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imgProfile;
        TextView tvDate, tvMessage,tvName;
        RelativeLayout relativeLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgProfile = (SimpleDraweeView) itemView.findViewById(R.id.imgProfile);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvMessage = (TextView) itemView.findViewById(R.id.tvMessage);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
        }
    }

    public interface ClickListener {
        public void OnClick(int pos);
    }
}
