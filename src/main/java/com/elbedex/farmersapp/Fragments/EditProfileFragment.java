/*
 * Lets the signed-in user change their first name, last name and phone number. onViewCreated loads
 * the stored UserDetails through Prefs and fills the fields. onClick checks both names and then
 * calls call_edit_profile_api, which posts the values with the record's id through Retrofit. Only
 * when the reply carries success 1 does the callback copy the same values into the shared
 * userDetails object, save it back under "user_data" and leave the screen. Both mPrefs and
 * userDetails are set in onViewCreated, so the save path relies on that having run first.
 */
package com.elbedex.farmersapp.Fragments;

import android.app.Dialog;
import android.net.Uri;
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
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.view.SimpleDraweeView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edit profile screen: shows the stored "user_data" and saves the changed name and phone number
 * to the server, then to "user_data".
 */
public class EditProfileFragment extends Fragment implements View.OnClickListener {

    EditText edFirstName, edLastName, edPhoneNumber;
    TextView tvEmail;
    SimpleDraweeView imgProfile;
    Button btnSave, btnBack;
    Prefs mPrefs;
    /**
     * Loaded in onViewCreated and changed only after the server accepts an edit; its id identifies
     * the user in the request.
     */
    UserDetails userDetails;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        edFirstName = view.findViewById(R.id.edFirstName);
        edLastName = view.findViewById(R.id.edLastName);
        edPhoneNumber = view.findViewById(R.id.edPhoneNumber);
        tvEmail = view.findViewById(R.id.tvEmail);
        imgProfile = view.findViewById(R.id.imgProfile);
        btnSave = view.findViewById(R.id.btnSave);
        btnBack = view.findViewById(R.id.btnBack);

        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        mPrefs = Prefs.with(getContext());
        // Prefs rebuilds the object from the JSON saved under this key; the email and picture come
        // from it but are never edited here.
        userDetails = mPrefs.getObject("user_data", UserDetails.class);
        edFirstName.setText(userDetails.getFirstName());
        edLastName.setText(userDetails.getLastName());
        edPhoneNumber.setText(userDetails.getPhoneNumber());
        tvEmail.setText(userDetails.getUsername());
        // The picture is a file name served under the API base; for "a.jpg" the image address is
        // BASE_URL + "image/a.jpg". Without a picture, the layout's own image stays.
        if (userDetails.getUserPic() != null)
            imgProfile.setImageURI(Uri.parse(RestClient.BASE_URL + "image/" + userDetails.getUserPic()));
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            getFragmentManager().popBackStack();
        } else if (v == btnSave) {
            // Trimming makes a name of only spaces count as empty. The first name is checked
            // before the last name, so one error shows per tap; the phone number is not checked at
            // all.
            if (TextUtils.isEmpty(edFirstName.getText().toString().trim())) {
                edFirstName.setError("Please Enter First Name");
            } else if (TextUtils.isEmpty(edLastName.getText().toString().trim())) {
                edLastName.setError("Please Enter Last Name");
            } else {
                call_edit_profile_api();
            }
        }
    }

    private void call_edit_profile_api() {
        // With no activity or no connected network, nothing is sent and the network error is shown
        // instead.
        if (GeneralFunctions.isOnline(getActivity())) {
            // Not cancelable, so the form can't be sent twice while waiting; both callbacks
            // dismiss it.
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            // Captured as final so the callback stores exactly the values that were sent.
            final String firstName = edFirstName.getText().toString().trim();
            final String lastName = edLastName.getText().toString().trim();
            final String phoneNumber = edPhoneNumber.getText().toString().trim();

            Call<PojoCommon> call = RestClient.get().apiEditProfile(userDetails.getId(), firstName, lastName, phoneNumber);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    mProgressDialog.dismiss();
                    // The dialog closes first in every case; the rest runs only while the fragment
                    // is still on screen.
                    if (isVisible()) {
                        // Success needs an HTTP 2xx reply, a parsed body and a success flag of 1;
                        // any other reply shows the generic server error.
                        if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1) {
                            userDetails.setFirstName(firstName);
                            userDetails.setLastName(lastName);
                            userDetails.setPhoneNumber(phoneNumber);
                            // Saving the whole updated object rewrites the entry, so the id,
                            // username and picture stay as they were.
                            mPrefs.save("user_data", userDetails);
                            Toast.makeText(getContext(), "Profile Updated successfully", Toast.LENGTH_SHORT).show();
                            getFragmentManager().popBackStack();
                        } else {
                            GeneralFunctions.showRetrofitError(getView());
                        }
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
