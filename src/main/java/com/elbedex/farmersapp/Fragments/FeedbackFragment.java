/*
 * Lets the user type feedback and posts it with their stored user id, closing the screen on
 * success. onViewCreated reads the id from Prefs once. The send button refuses empty text and then
 * calls callFeedbackApi, which shows a progress dialog, posts an ApiSendFeedBack, and dismisses
 * the dialog on each outcome before showing a message.
 */
package com.elbedex.farmersapp.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiSendFeedBack;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackFragment extends Fragment implements View.OnClickListener {
    EditText edFeedback;
    Button btnBack, btnSend;
    /**
     * User id from the cached "user_data" object, read once per view creation.
     */
    String id;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edFeedback = (EditText) view.findViewById(R.id.edFeedback);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnSend = (Button) view.findViewById(R.id.btnSend);
        btnBack.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        id = Prefs.with(getContext()).getObject("user_data", UserDetails.class).getId();
    }

    @Override
    public void onClick(View view) {
        if (view == btnBack) {
            getFragmentManager().popBackStack();
        } else if (view == btnSend) {
            // Only fully empty text is refused here; whitespace-only text passes and is sent
            // trimmed to an empty string.
            if (TextUtils.isEmpty(edFeedback.getText())) {
                Toast.makeText(getActivity(), "Please add feedback", Toast.LENGTH_SHORT).show();
            } else {
                // With a null id the send tap does nothing and shows no message.
                if (id != null) {
                    callFeedbackApi();
                }
            }
        }
    }

    private void callFeedbackApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            // The dialog is created and shown before the request, and every branch below dismisses
            // it.
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            ApiSendFeedBack feedback = new ApiSendFeedBack();
            feedback.setFeedback(edFeedback.getText().toString().trim());
            feedback.setUserId(id);
            Call<PojoCommon> call = RestClient.get().apiSendFeedback(feedback);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            // Only a success flag of 1 counts as sent; any other value shows the
                            // server's message and keeps the screen open.
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                Toast.makeText(getContext(), "Feedback sent successfully", Toast.LENGTH_SHORT).show();
                                // On success the back stack is popped, returning to the previous
                                // screen with the text discarded.
                                getFragmentManager().popBackStack();
                            } else {
                                mProgressDialog.dismiss();
                                GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                            }
                        } else {
                            mProgressDialog.dismiss();
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    } catch (NullPointerException e) {
                        // A null body ends here with the dialog dismissed and an error shown.
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                        // getView is null once the view has been destroyed, so the error is shown
                        // only while the screen still exists.
                        if (getView() != null) {
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    // getActivity is null once the fragment is detached, and then no toast is
                    // shown.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // When offline, no dialog is shown and nothing is sent; the typed text stays in place.
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }
}
