/*
 * Drives the sign-in screen. It binds the inputs and animates the two layout halves in. On a login
 * tap it checks the fields locally, then posts the email and password through RestClient. The
 * Retrofit callback saves the returned user to Prefs and opens HomeActivity or MapActivity,
 * depending on the user's employee flag and farm list. A forgot-password dialog posts an email to
 * a second endpoint, and the signup link pushes SignupOptionsFragment into flContainer. Both
 * requests share the mProgressDialog field, which is shown before the call is enqueued and
 * dismissed from the callbacks.
 */
package com.elbedex.farmersapp.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.Activities.HomeActivity;
import com.elbedex.farmersapp.Activities.MapActivity;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoLogin;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiForgotPassword;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiPojoLogin;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the click listener for the three tappable views; onClick tells them apart by view
 * ID.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

    Button btnLogin;
    TextView tvSignup;
    TextView tvForgotPassword;
    EditText edPassword, edUsername;
    /**
     * Holds the progress dialog of the request started most recently. Each callback dismisses
     * whatever dialog this field references when it runs.
     */
    Dialog mProgressDialog;
    RelativeLayout relativeTop, relativeBottom;
    /**
     * Assigned in onViewCreated and read by the login callback to store the user and the unit
     * preference.
     */
    Prefs mPrefs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each ID must exist in fragment_login, because the listener and animation calls below
        // dereference these fields.
        btnLogin = view.findViewById(R.id.btnLogin);
        tvSignup = view.findViewById(R.id.tvSignup);
        edPassword = view.findViewById(R.id.edPassword);
        edUsername = view.findViewById(R.id.edUsername);
        tvForgotPassword = view.findViewById(R.id.tvForgotPassword);
        relativeTop = view.findViewById(R.id.relativeTop);
        relativeBottom = view.findViewById(R.id.relativeBottom);

        btnLogin.setOnClickListener(this);
        tvSignup.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);

        // Both animations start each time the view is created.
        scaleIn(relativeTop);
        moveFromBottom(relativeBottom);

        mPrefs = Prefs.with(getContext());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:

                // The checks run in order and stop at the first failure, so only one field gets an
                // error per tap. For example, an empty username with an empty password flags only
                // the username. The username must pass isValidEmail because it is sent as the
                // email field.
                if (TextUtils.isEmpty(edUsername.getText()))
                    edUsername.setError("Please Enter Username");
                else if (!GeneralFunctions.isValidEmail(edUsername.getText().toString()))
                    edUsername.setError("Please Enter Valid Email Address");
                else if (TextUtils.isEmpty(edPassword.getText()))
                    edPassword.setError("Please Enter Password");
                else
                    callLoginApi();
                break;

            case R.id.tvForgotPassword:
                showForgotPasswordDialog();
                break;
            case R.id.tvSignup:
                // GeneralFunctions builds the transaction that puts SignupOptionsFragment into
                // flContainer; it is committed here.
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), new SignupOptionsFragment(), "", R.id.flContainer, true, true, 3).commit();
                break;

            default:
                break;
        }
    }

    private void showForgotPasswordDialog() {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View subView = inflater.inflate(R.layout.dialog_forgot_password, null);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(subView);
        // The transparent window background means only the inflated layout's own drawing shows
        // around the dialog content.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btn_done = subView.findViewById(R.id.btnDone);
        // Declared final so the anonymous click listener below can read it.
        final EditText ed_email = subView.findViewById(R.id.edEmail);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ed_email.getText().toString().trim().isEmpty())
                    ed_email.setError("Please enter email address");
                else if (!GeneralFunctions.isValidEmail(ed_email.getText().toString().trim()))
                    ed_email.setError("Please enter valid email address");
                else {
                    call_forgot_password_api(ed_email.getText().toString().trim());
                    // The dialog closes as soon as the request is queued, before any response
                    // arrives; the outcome is reported only by toast or error view.
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog.show();
    }

    private void call_forgot_password_api(String email) {
        // When offline, no progress dialog is created and only the network error view is shown.
        if (GeneralFunctions.isOnline(getActivity())) {

            mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            ApiForgotPassword apiForgotPassword = new ApiForgotPassword();
            apiForgotPassword.setEmail(email);

            Call<PojoCommon> call = RestClient.get().apiForgotPassword(apiForgotPassword);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {

                    // Dismissed before the body is read, so it closes on every response path,
                    // including the null-body catch below.
                    mProgressDialog.dismiss();

                    try {
                        if (response.isSuccessful()) {
                            // On an HTTP success, any success value other than 1 shows nothing.
                            if (response.body().getSuccess() == 1) {
                                Toast.makeText(getActivity(), "Reset Password link set to yor email address", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    } catch (NullPointerException ne) {
                        // A null body ends here with an error shown.
                        ne.printStackTrace();
                        GeneralFunctions.showRetrofitError(getView());
                    }

                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    // getActivity returns null once the fragment is detached, so the toast is
                    // skipped if the callback arrives late.
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // getView supplies the view the error is shown against; no request is made.
            GeneralFunctions.showNetworkError(getView());
        }
    }

    private void callLoginApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            // The values are sent exactly as typed, with no trimming, unlike the forgot-password
            // email.
            String username = edUsername.getText().toString();
            String password = edPassword.getText().toString();

            ApiPojoLogin apiPojoLogin = new ApiPojoLogin();
            apiPojoLogin.setEmail(username);
            apiPojoLogin.setPassword(password);

            Call<PojoLogin> call = RestClient.get().apiLogin(apiPojoLogin);
            call.enqueue(new Callback<PojoLogin>() {
                @Override
                public void onResponse(Call<PojoLogin> call, Response<PojoLogin> response) {
                    try {
                        if (response.isSuccessful()) {
                            mProgressDialog.dismiss();
                            PojoLogin loginDetails = response.body();

                            // The server's success flag picks the branch: 1 continues to the user
                            // checks, and any other value shows the verify-email toast.
                            if (loginDetails.getSuccess() == 1) {
                                // The user is saved only when confirmationStatus is the string
                                // "1". A present user with any other status just closes the
                                // dialog.
                                if (loginDetails.getUser() != null && response.body().getUser().getConfirmationStatus().equals("1")) {
                                    // subscription is set to "0" before saving, so the stored copy
                                    // carries "0" whatever the server returned.
                                    loginDetails.getUser().setSubscription("0");
                                    mPrefs.save("user_data", loginDetails.getUser());
                                    // Every successful login resets the stored unit to celsius,
                                    // overwriting an earlier choice.
                                    mPrefs.save("celsius_or_fahrenheit", "celsius");

                                    // Routing: an isEmployee of "1" goes straight to HomeActivity.
                                    // Otherwise a non-empty farm list goes to HomeActivity, and an
                                    // absent or empty list goes to MapActivity. A null isEmployee
                                    // counts as not an employee.
                                    if (loginDetails.getUser().getIsEmployee() != null && loginDetails.getUser().getIsEmployee().equals("1")) {

                                        Intent i = new Intent(getActivity(), HomeActivity.class);
                                        // NEW_TASK together with CLEAR_TASK clears the existing
                                        // task, so Back from the next screen does not return to
                                        // this login screen.
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        getActivity().startActivity(i);
                                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    } else {

                                        if (loginDetails.getUser().getFarm() != null && loginDetails.getUser().getFarm().size() != 0) {

                                            Intent i = new Intent(getActivity(), HomeActivity.class);
                                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            getActivity().startActivity(i);
                                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                        } else {

                                            // The background step returns at once. onPostExecute
                                            // then runs on the main thread, where it checks that
                                            // the fragment is still attached before starting
                                            // MapActivity.
                                            new AsyncTask<Void, Void, Void>() {

                                                @Override
                                                protected void onPreExecute() {
                                                    super.onPreExecute();
                                                }

                                                @Override
                                                protected Void doInBackground(Void... voids) {

                                                    return null;
                                                }

                                                @Override
                                                protected void onPostExecute(Void aVoid) {
                                                    super.onPostExecute(aVoid);
                                                    if (getActivity() != null) {
                                                        Intent i = new Intent(getActivity(), MapActivity.class);
                                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                        getActivity().startActivity(i);
                                                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                                    }
                                                    mProgressDialog.dismiss();
                                                }
                                            }.execute();
                                        }


                                    }
                                } else {
                                    mProgressDialog.dismiss();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Please verify your email first.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Any non-2xx response is reported as a missing user, whatever the
                            // status code.
                            mProgressDialog.dismiss();
                            Toast.makeText(getActivity(), "User does not exist. Please try again", Toast.LENGTH_SHORT).show();
                        }

                    } catch (
                            NullPointerException e)

                    {
                        // Reached when the body or confirmationStatus is null. The dialog is
                        // closed and an error is shown.
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                        // getView may be null here if the fragment's view is already gone; the
                        // error helper receives it as is.
                        GeneralFunctions.showRetrofitError(getView());
                    }

                }

                @Override
                public void onFailure(Call<PojoLogin> call, Throwable t) {
                    // Dismisses the dialog even when the fragment is detached; only the toast
                    // depends on getActivity.
                    mProgressDialog.dismiss();
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            GeneralFunctions.showNetworkError(getView());
        }
    }

    public void scaleIn(View view) {

        // Uses the fragment's context, so this must be called while the fragment is attached, as
        // it is from onViewCreated.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_anim);
        view.startAnimation(anim);
    }

    public void moveFromBottom(View view) {

        // Same pattern as scaleIn, with the bottom_to_top_in animation resource.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_to_top_in);
        view.startAnimation(anim);
    }
}
