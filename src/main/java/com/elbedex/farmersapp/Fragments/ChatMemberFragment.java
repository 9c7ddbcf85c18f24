/*
 * Shows the people the logged-in user can start a chat with and opens a ChatFragment for the one
 * tapped. onViewCreated sets up an empty list and adapter, then picks one of two requests based on
 * the stored "user_data" object: employees fetch their colleagues by referral code, and everyone
 * else fetches employees by user id. Both requests replace the list field with the server's data
 * and pass it to the adapter, so the row position handed to OnClick indexes that same list. The
 * chkPause flag, set by onPause and onResume, decides whether a failed request still shows a
 * toast.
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
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.ChatMembersAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetRequests;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatMemberFragment extends Fragment implements View.OnClickListener, ChatMembersAdapter.ClickListener {

    Button btnBack;
    RecyclerView recyclerMemberList;
    ChatMembersAdapter adapter;
    /**
     * Holds the rows last given to the adapter; each successful reply replaces it rather than
     * appending to it.
     */
    List<UserDetails> list = new ArrayList<>();
    /**
     * This is true between onResume and onPause. Callbacks that arrive while it is false still
     * dismiss the progress dialog and fill the list, but show no message. It starts true because
     * the requests are sent from onViewCreated, before onResume runs.
     */
    boolean chkPause = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_member_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        btnBack = view.findViewById(R.id.btnBack);
        recyclerMemberList = view.findViewById(R.id.recyclerMemberList);

        // A fresh list is made with each new view and the request below runs again, so returning
        // to this fragment from the back stack reloads the members.
        list = new ArrayList<>();
        adapter = new ChatMembersAdapter(getActivity(), list, this);
        recyclerMemberList.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerMemberList.setAdapter(adapter);
        btnBack.setOnClickListener(this);

        UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        // The employee flag is a string, and only the exact value "1" counts; null or any other
        // value takes the employees request.
        if (userDetails.getIsEmployee() != null && userDetails.getIsEmployee().equals("1")) { //check if employees login
            callColleaguesApi();
        } else
            callEmployeesApi();

    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void OnClick(int pos) {

        // Uses the same three argument keys as the chat room list, so ChatFragment receives name,
        // id and pic whichever screen opens it. The name is first and last name joined by one
        // space.
        ChatFragment fragment = new ChatFragment();
        Bundle b = new Bundle();
        b.putString("name", list.get(pos).getFirstName() + " " + list.get(pos).getLastName());
        b.putString("id", list.get(pos).getId());
        b.putString("pic", list.get(pos).getUserPic());

        fragment.setArguments(b);
        GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();

    }

    private void callEmployeesApi() {
        // The connection check comes before the dialog is created, so offline users get only the
        // toast.
        if (GeneralFunctions.isOnline(getContext())) {
            Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);

            // Employees are looked up by the current user's id, while the colleagues request below
            // uses the referral code instead.
            Call<PojoGetRequests> call = RestClient.get().apiGetEmployees(userDetails.getId());
            call.enqueue(new Callback<PojoGetRequests>() {
                @Override
                public void onResponse(Call<PojoGetRequests> call, Response<PojoGetRequests> response) {
                    mProgressDialog.dismiss();
                    // isAdded guards the view access below, since the reply can arrive after the
                    // fragment has been removed.
                    if (isAdded()) {
                        mProgressDialog.dismiss();
                        if (response.isSuccessful()) {
                            list = response.body().getData();

                            // When the reply carries no data, the recycler keeps its previous
                            // visibility and rows.
                            if (list != null) {
                                recyclerMemberList.setVisibility(View.VISIBLE);
                                adapter.notifyAdapter(list);
                            }

                        } else {
                            // An HTTP error status is only logged; the user sees the dialog close
                            // with no message.
                            Log.d("error: ", response.message());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetRequests> call, Throwable t) {
                    mProgressDialog.dismiss();
                    // Only the failure path consults chkPause; a successful reply that arrives
                    // after onPause still updates the list.
                    if (chkPause) {
                        Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
    }

    private void callColleaguesApi() {
        if (GeneralFunctions.isOnline(getContext())) {
            Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);

            // Colleagues are found by the current user's referral code, which is the only key sent
            // here.
            Call<PojoGetRequests> call = RestClient.get().apiGetColleagues(userDetails.getReferralCode());
            call.enqueue(new Callback<PojoGetRequests>() {
                @Override
                public void onResponse(Call<PojoGetRequests> call, Response<PojoGetRequests> response) {
                    mProgressDialog.dismiss();
                    if (isAdded()) {
                        mProgressDialog.dismiss();
                        if (response.isSuccessful()) {
                            list = response.body().getData();

                            if (list != null) {
                                recyclerMemberList.setVisibility(View.VISIBLE);
                                adapter.notifyAdapter(list);
                            }

                        } else {
                            Log.d("error: ", response.message());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetRequests> call, Throwable t) {
                    mProgressDialog.dismiss();
                    if (chkPause) {
                        Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here so that late failures show no message while the fragment is paused.
        chkPause = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        chkPause = true;
    }
}
