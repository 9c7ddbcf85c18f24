/*
 * Shows the signed-in user's pending requests in a list and lets the user accept or reject one.
 * The list comes from callRequestsApi, which onResume and some local broadcasts trigger. A
 * "request_response" broadcast that carries isRequest and a position stores the row and the choice
 * in pos and isAccept, then opens showDialog. Confirming in that dialog runs callRespondApi, which
 * sends status 1 or 2 to the server and, on success, drops the row from dataList. The chkPause
 * flag, set by onPause and onResume, gates every UI update made by the network callbacks.
 */
package com.elbedex.farmersapp.Fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.EmployeeRequestsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetRequests;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAcceptRequest;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployeeRequestsFragment extends Fragment {

    RecyclerView recyclerRequests;
    TextView tvDefault;
    /**
     * Starts as the list handed to the adapter; callRequestsApi replaces it with the reply's list
     * and passes that on through notifyAdapter.
     */
    List<UserDetails> dataList = new ArrayList<>();
    EmployeeRequestsAdapter adapter;
    /**
     * False between onPause and onResume. Network callbacks dismiss their progress dialog, then
     * check it and skip all other UI work, so a reply that lands while paused leaves the views
     * untouched.
     */
    boolean chkPause = true;
    /**
     * Index into dataList of the request being answered, taken from the broadcast; -1 means none.
     * callRespondApi reads dataList.get(pos), so it must be a valid index into the current list
     * when the user confirms.
     */
    int pos = -1;
    /**
     * Holds the broadcast's isAccept extra, which defaults to false when absent. It chooses the
     * dialog text, the status sent and the toast shown.
     */
    boolean isAccept=true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_employee_requests, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvDefault = (TextView) view.findViewById(R.id.tvDefault);
        recyclerRequests = (RecyclerView) view.findViewById(R.id.recyclerRequests);
        // Until a fetch returns rows, the placeholder text shows and the list stays hidden.
        recyclerRequests.setVisibility(View.INVISIBLE);
        tvDefault.setVisibility(View.VISIBLE);
        dataList = new ArrayList<>();
        // A new list and adapter are built each time the view is created, so nothing shown carries
        // over from an earlier view.
        adapter = new EmployeeRequestsAdapter(getActivity(), dataList);
        recyclerRequests.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerRequests.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onResume drops any earlier registration before registering again, so one receiver is
        // left; it is removed for good only here.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);

    }

    /**
     * The requester's id from the chosen row goes in user_id, and the signed-in user's id, read
     * from Prefs under "user_data", goes in friend_id. When offline it only shows a toast and
     * sends nothing.
     */
    private void callRespondApi() {
        if (GeneralFunctions.isOnline(getContext())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            UserDetails userDetails=  Prefs.with(getContext()).getObject("user_data",UserDetails.class);
            ApiAcceptRequest acceptRequest=new ApiAcceptRequest();
            // The answered row is kept itself, as pos is reset and the list refetched on resume.
            final UserDetails request = dataList.get(pos);
            acceptRequest.setUser_id(request.getId());
            acceptRequest.setFriend_id(userDetails.getId());
            // Status 1 accepts and 2 rejects; for example, a broadcast with isAccept false leads
            // to status 2.
            if (isAccept){
                acceptRequest.setStatus(1);
            }
            else {
                acceptRequest.setStatus(2);
            }
            Call<PojoCommon> call = RestClient.get().apiAcceptRequest(acceptRequest);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    mProgressDialog.dismiss();
                    if (chkPause) {
                        if (response.isSuccessful()) {
                            // A success value of 1 means the server recorded the answer; only then
                            // are the toast shown and the row removed.
                            if (response.body().getSuccess() == 1) {
                                if (isAccept){
                                    Toast.makeText(getContext(), "Request Accepted Successfully", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Toast.makeText(getContext(), "Request Rejected Successfully", Toast.LENGTH_SHORT).show();
                                }

                                // The answered row leaves the local list, if it still holds it.
                                dataList.remove(request);
                                adapter.notifyAdapter(dataList);
                            } else {
                                // Any other success value shows the list and hides the
                                // placeholder, with no toast and no change to dataList.
                                recyclerRequests.setVisibility(View.VISIBLE);
                                tvDefault.setVisibility(View.INVISIBLE);

                            }
                        } else {
                            Log.d("error: ", response.message());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    if (chkPause) {
                        Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fetches the pending requests for the stored user's id and makes the reply's data list the
     * new dataList. It is called on every resume and for each broadcast whose isRequest flag is
     * false or missing.
     */
    private void callRequestsApi() {
        if (GeneralFunctions.isOnline(getContext())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            UserDetails userDetails=  Prefs.with(getContext()).getObject("user_data",UserDetails.class);
            Call<PojoGetRequests> call = RestClient.get().apiGetRequests(userDetails.getId());
            call.enqueue(new Callback<PojoGetRequests>() {
                @Override
                public void onResponse(Call<PojoGetRequests> call, Response<PojoGetRequests> response) {
                    mProgressDialog.dismiss();
                    if (chkPause) {
                        if (response.isSuccessful()) {
                            dataList = response.body().getData();
                            // A null data field shows the placeholder. A non-null but empty list
                            // still shows the list view, with no rows in it.
                            if (dataList != null) {
                                tvDefault.setVisibility(View.INVISIBLE);
                                recyclerRequests.setVisibility(View.VISIBLE);
                                adapter.notifyAdapter(dataList);
                            } else {
                                tvDefault.setVisibility(View.VISIBLE);
                                recyclerRequests.setVisibility(View.INVISIBLE);

                            }
                        } else {
                            // A non-2xx reply shows the placeholder and logs the HTTP message,
                            // leaving dataList as it was.
                            tvDefault.setVisibility(View.VISIBLE);
                            recyclerRequests.setVisibility(View.INVISIBLE);
                            Log.d("error: ", response.message());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetRequests> call, Throwable t) {
                    mProgressDialog.dismiss();
                    if (chkPause) {
                        tvDefault.setVisibility(View.VISIBLE);
                        recyclerRequests.setVisibility(View.INVISIBLE);
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a confirmation dialog from the dialog_logout layout, reusing its title and yes/no
     * buttons, with the title set by isAccept. Yes calls callRespondApi before dismissing, so the
     * pos and isAccept values set by the receiver are the ones sent. No only closes the dialog.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_logout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tvTittle = (TextView) dialog.findViewById(R.id.tvTittle);
        Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
        Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
        if (isAccept){
            tvTittle.setText("Do you want to Accept the request");
        }
        else {
            tvTittle.setText("Do you want to Reject the request");
        }

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callRespondApi();
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Handles "request_response" broadcasts. Those with no extras are ignored, as are those with
     * isRequest true and a missing position or a position of -1. With isRequest true and a real
     * position, it stores the row and the choice and then asks the user. With isRequest false or
     * missing, it refetches the list.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            if (b != null) {
                boolean isReceiver = b.getBoolean("isRequest", false);
                if (isReceiver) {
                    int pos = b.getInt("position", -1);
                    if (pos != -1) {
                        // Reads the same "position" extra again, so the field gets the value just
                        // checked in the local pos.
                        EmployeeRequestsFragment.this.pos = b.getInt("position", -1);
                        EmployeeRequestsFragment.this.isAccept=b.getBoolean("isAccept",false);
                        showDialog();
                    }
                } else {
                    callRequestsApi();
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        chkPause = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming first allows UI updates again, then refetches and clears pos, so a row picked
        // before a pause has to be picked again.
        chkPause = true;
        callRequestsApi();
        pos = -1;
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, new IntentFilter("request_response"));
    }
}
