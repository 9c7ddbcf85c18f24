/*
 * Lets the logged-in user change their password by sending the old and new values to the server
 * under their user id. onViewCreated binds the three password fields and reads the id from the
 * stored "user_data" object. onClick checks the fields in order and only then calls
 * callChangePasswordApi. The response callbacks dismiss the progress dialog first and show
 * messages only while the fragment is visible, and a success flag of 1 pops this screen off the
 * back stack.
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
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiChangePassword;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends Fragment implements View.OnClickListener {

    EditText edNewPassword, edConfirmPassword, edPassword;
    Button btnSave, btnBack;
    String id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        edNewPassword = view.findViewById(R.id.edNewPassword);
        edConfirmPassword = view.findViewById(R.id.edConfirmNewPassword);
        edPassword = view.findViewById(R.id.edOldPassword);
        btnSave = view.findViewById(R.id.btnSave);
        btnBack = view.findViewById(R.id.btnBack);

        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        id = userDetails.getId();


    }

    @Override
    public void onClick(View v) {

        if (v == btnBack) {
            getFragmentManager().popBackStack();
        } else if (v == btnSave) {
            // Checks stop at the first failing field, so only one error is shown per tap; for
            // example, an empty old password is flagged even when the two new values also differ.
            if (TextUtils.isEmpty(edPassword.getText())) {
                edPassword.setError("Please Enter Old Password");
            } else if (TextUtils.isEmpty(edNewPassword.getText())) {
                edNewPassword.setError("Please Enter New Password");
            } else if (TextUtils.isEmpty(edConfirmPassword.getText())) {
                edConfirmPassword.setError("Please confirm your New Password");
            } else if (!edNewPassword.getText().toString().equals(edConfirmPassword.getText().toString())) {
                edConfirmPassword.setError("Passwords did not match");
            } else {
                callChangePasswordApi();
            }
        }
    }

    private void callChangePasswordApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            ApiChangePassword apiChangePassword = new ApiChangePassword();
            // Values are sent as typed, without trimming; the user id travels as a separate
            // argument rather than in this body.
            apiChangePassword.setCurrentPassword(edPassword.getText().toString());
            apiChangePassword.setNewpassword(edNewPassword.getText().toString());

            Call<PojoCommon> call = RestClient.get().apiChangePassword(id, apiChangePassword);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    // Dismissed before the visibility check so the spinner closes even if the user
                    // has already left the screen.
                    mProgressDialog.dismiss();
                    try {
                        if (isVisible()) {
                            if (response.isSuccessful()) {
                                if (response.body().getSuccess() == 1) {
                                    Toast.makeText(getContext(), "Password Changed successfully", Toast.LENGTH_SHORT).show();
                                    getFragmentManager().popBackStack();
                                } else {
                                    // Any success flag other than 1 is reported as a wrong old
                                    // password; the server's message text is not shown.
                                    Toast.makeText(getContext(), "Old Password did not match", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // For a non-2xx status the snackbar shows the HTTP reason phrase
                                // from the response, not a field from the body.
                                GeneralFunctions.showSnack(getView(), response.message(), false);
                            }
                        }
                    } catch (NullPointerException e) {
                        // A successful status with a null body throws when the flag is read; this
                        // catch turns that into the generic error snackbar.
                        e.printStackTrace();
                        GeneralFunctions.showRetrofitError(getView());
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    if (isVisible()) {
                        Toast.makeText(getActivity(), "please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            GeneralFunctions.showNetworkError(getView());
        }
    }
}
