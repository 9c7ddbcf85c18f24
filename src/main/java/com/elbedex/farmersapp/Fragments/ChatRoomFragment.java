/*
 * Lists the user's existing chats and opens a ChatFragment for the one tapped, or a
 * ChatMemberFragment to start a new one. onViewCreated first shows the list cached in preferences
 * under "chat_list", then onResume asks the server for the current list each time the screen
 * resumes. A non-empty reply replaces the cached list, is saved back to preferences and is passed
 * to the adapter; an empty or unsuccessful reply shows the default layout instead. OnClick indexes
 * the chatlist field, which each successful reply replaces.
 */
package com.elbedex.farmersapp.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.ChatRoomAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetChat;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetChatData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatRoomFragment extends Fragment implements View.OnClickListener, ChatRoomAdapter.ClickListener {

    RecyclerView recyclerChat;
    ChatRoomAdapter adapter;
    ImageButton btnAddChat;
    Button btnStartChat, btnBack;
    RelativeLayout relativeDefault, relativeChat;
    List<PojoGetChatData> chatlist = new ArrayList<>();
    UserDetails userDetails;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chatroom, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        relativeDefault = view.findViewById(R.id.relativeDefault);
        relativeChat = view.findViewById(R.id.relativeChat);
        recyclerChat = view.findViewById(R.id.recyclerChat);
        btnAddChat = view.findViewById(R.id.btnAddChat);
        btnStartChat = view.findViewById(R.id.btnStartChat);
        btnBack = view.findViewById(R.id.btnBack);

        // The default layout stays shown until a cached list is found; the recycler is INVISIBLE
        // rather than GONE, so it keeps its place in the layout.
        relativeDefault.setVisibility(View.VISIBLE);
        recyclerChat.setVisibility(View.INVISIBLE);

        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);


        chatlist = Prefs.with(getContext()).getChatList("chat_list");
        // A missing cache gives an empty list, so the adapter and the size check in
        // callGetChatsApi do not receive null.
        if (chatlist == null) {
            chatlist = new ArrayList<>();
        } else {
            relativeDefault.setVisibility(View.INVISIBLE);
            recyclerChat.setVisibility(View.VISIBLE);
        }

        adapter = new ChatRoomAdapter(getActivity(), chatlist, this);
        recyclerChat.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerChat.setAdapter(adapter);

        btnAddChat.setOnClickListener(this);
        btnStartChat.setOnClickListener(this);
        btnBack.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Running the request in onResume rather than onViewCreated refreshes the list each time
        // the user comes back, for example after closing a chat.
        callGetChatsApi();
    }

    private void callGetChatsApi() {
        if (GeneralFunctions.isOnline(getContext())) {
            Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());

            // With cached chats on screen the refresh runs without a spinner; the dialog is shown
            // only for an empty list, but both callbacks still call dismiss.
            if (chatlist.size() == 0)
                mProgressDialog.show();

            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);

            Call<PojoGetChat> call = RestClient.get().apiGetChat(userDetails.getId());
            call.enqueue(new Callback<PojoGetChat>() {
                @Override
                public void onResponse(Call<PojoGetChat> call, Response<PojoGetChat> response) {
                    mProgressDialog.dismiss();
                    if (response.isSuccessful()) {

                        if (response.body().getSuccess() == 1) {
                            // A null chat array is turned into an empty list, so the size check
                            // and later OnClick calls work on a real list.
                            chatlist = response.body().getChat();
                            if (chatlist == null)
                                chatlist = new ArrayList<>();
                            if (chatlist.size() != 0) {

                                // Only non-empty lists are cached; an empty reply leaves the
                                // previously saved "chat_list" in preferences.
                                Prefs.with(getContext()).save("chat_list", chatlist);
                                relativeDefault.setVisibility(View.INVISIBLE);
                                recyclerChat.setVisibility(View.VISIBLE);
                                adapter.notifyAdapter(chatlist);
                            } else {
                                relativeDefault.setVisibility(View.VISIBLE);
                                recyclerChat.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // A success flag other than 1 is handled the same way as having no
                            // chats.
                            relativeDefault.setVisibility(View.VISIBLE);
                            recyclerChat.setVisibility(View.INVISIBLE);
                        }

                    } else {
                        // An HTTP error status is only logged, and whatever is on screen stays as
                        // it was.
                        Log.d("error: ", response.message());
                    }
                }

                @Override
                public void onFailure(Call<PojoGetChat> call, Throwable t) {
                    mProgressDialog.dismiss();
                    if (getContext() != null)
                        Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                }
            });

        } else
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            getFragmentManager().popBackStack();
        } else if (v == btnAddChat) {
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), new ChatMemberFragment(), "", R.id.container_layout, true, true, 3).commit();
        } else if (v == btnStartChat)
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), new ChatMemberFragment(), "", R.id.container_layout, true, true, 3).commit();

    }

    @Override
    public void OnClick(int position) {

        ChatFragment fragment = new ChatFragment();
        Bundle b = new Bundle();
        // The receiver fields of the chat entry supply the name, id and picture passed to
        // ChatFragment.
        b.putString("name", chatlist.get(position).getReceiverFirstName() + " " + chatlist.get(position).getReceiverLastName());
        b.putString("id", chatlist.get(position).getReceiverID());
        b.putString("pic", chatlist.get(position).getReceiverImage());

        fragment.setArguments(b);
        GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();
    }
}
