/*
 * Inflates fragment_select_language and binds views under the same IDs the login screen uses,
 * routing all three taps through onClick. A tap on the button checks the username and password
 * fields in order and marks the first problem with an error. A tap on the signup text pushes
 * SignupOptionsFragment into flContainer, the same way the login screen does. Prefs is obtained
 * once when the view is created.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;

public class SelectLanguageFragment extends Fragment implements View.OnClickListener {

    Button btnLogin;
    TextView tvSignup;
    TextView tvForgotPassword;
    EditText edPassword, edUsername;
    Dialog mProgressDialog;
    RelativeLayout relativeTop, relativeBottom;
    Prefs mPrefs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_language, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every one of these IDs must exist in fragment_select_language, because the
        // setOnClickListener calls below dereference the results.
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

        mPrefs = Prefs.with(getContext());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:

                // The checks stop at the first failure: an empty username, then a username that
                // fails isValidEmail, then an empty password. Only that field gets an error.
                if (TextUtils.isEmpty(edUsername.getText()))
                    edUsername.setError("Please Enter Username");
                else if (!GeneralFunctions.isValidEmail(edUsername.getText().toString()))
                    edUsername.setError("Please Enter Valid Email Address");
                else if (TextUtils.isEmpty(edPassword.getText()))
                    edPassword.setError("Please Enter Password");
                break;

            case R.id.tvForgotPassword:
                showForgotPasswordDialog();
                break;
            case R.id.tvSignup:
                // GeneralFunctions builds the transaction for flContainer with the same arguments
                // the login screen passes, and it is committed here.
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), new SignupOptionsFragment(), "", R.id.flContainer, true, true, 3).commit();
                break;

            default:
                break;
        }
    }

    private void showForgotPasswordDialog() {


    }

}
