/*
 * Collects a bug report from the user and posts it to the server together with the logged-in
 * user's id. onViewCreated reuses the feedback layout, relabels its titles and hint, and reads the
 * id from the stored "user_data" object. onClick then checks the text and hands off to
 * callBugReportApi, which sends the request asynchronously. The progress dialog is dismissed on
 * every callback path, and a reply whose success flag is 1 pops this fragment off the back stack.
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
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiSendBugReport;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BugReportFragment extends Fragment implements View.OnClickListener {

    EditText edFeedback;
    Button btnBack, btnSend;
    TextView tvSubTittle,tvTittle;
    /**
     * User id read once in onViewCreated and sent with every report; when it is null, pressing
     * Send does nothing.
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


        edFeedback = view.findViewById(R.id.edFeedback);
        btnBack = view.findViewById(R.id.btnBack);
        btnSend = view.findViewById(R.id.btnSend);
        tvSubTittle = view.findViewById(R.id.tvSubTittle);
        tvTittle = view.findViewById(R.id.tvTittle);

        btnBack.setOnClickListener(this);
        btnSend.setOnClickListener(this);

        // The inflated layout is the feedback screen, so both titles and the hint are overwritten
        // here to present it as a bug report form.
        tvSubTittle.setText("Bug Report");
        tvTittle.setText("Bug Report");
        edFeedback.setHint("Enter bug report here..");

        UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        id = userDetails.getId();

    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            getFragmentManager().popBackStack();
        }
        else if (v == btnSend) {

            // The check runs on the raw text, so whitespace-only input passes it; the trim below
            // then sends an empty string as the report.
            if (TextUtils.isEmpty(edFeedback.getText())) {
                Toast.makeText(getActivity(), "Please add Bug Report", Toast.LENGTH_SHORT).show();
            } else {
                if (id != null) {
                    callBugReportApi();
                }
            }

        }
    }

    private void callBugReportApi() {
        // Offline state is detected before any dialog is created, so no spinner appears when only
        // the toast is shown.
        if (GeneralFunctions.isOnline(getActivity())) {

            Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            ApiSendBugReport sendBugReport = new ApiSendBugReport();
            sendBugReport.setBugReport(edFeedback.getText().toString().trim());
            sendBugReport.setUserId(id);

            Call<PojoCommon> call = RestClient.get().apiSendBugReport(sendBugReport);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {

                    // A successful HTTP status with a null body throws here. The catch dismisses
                    // the dialog so the spinner does not stay on screen, and shows an error.
                    try {
                        if (response.isSuccessful()) {

                            // The server signals acceptance through the body's success flag. Any
                            // value other than 1 shows the server's own msg text in a snackbar and
                            // keeps the user on this screen with their text still in the field.
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                Toast.makeText(getContext(), "Bug Report sent successfully", Toast.LENGTH_SHORT).show();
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
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                        GeneralFunctions.showRetrofitError(getView());
                    }

                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    // The callback can arrive after the fragment has left its activity, so the
                    // toast is skipped when there is no activity to attach it to.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(getActivity(), "Please check your internet connection",Toast.LENGTH_SHORT).show();
    }

}
