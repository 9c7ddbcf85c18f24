/*
 * Lets the user write a titled note and either create it or edit an existing one, sending it to
 * the server through Retrofit. onViewCreated wires the two buttons and reads the fragment
 * arguments, which set the edit mode and the note id and prefill the fields. onClick validates the
 * input and then calls callAddNotes or callUpdateApi depending on that mode. Both calls build the
 * same request body, show a progress dialog while the request runs in the background, and return
 * to the previous screen on success.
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
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddNotes;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNotesFragment extends Fragment implements View.OnClickListener {

    Button btnBack;
    EditText edNotes, edTittle;
    Button btnDone;
    /**
     * Server id of the note being edited; it is set only from the arguments in edit mode and is
     * the key that callUpdateApi sends.
     */
    String id;
    /**
     * Decides on Done whether to create or update; it stays false when there are no arguments or
     * the flag is absent.
     */
    boolean isEdit = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_notes, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        edNotes = view.findViewById(R.id.edNotes);
        edTittle = view.findViewById(R.id.edTittle);
        btnBack = view.findViewById(R.id.btnBack);
        btnDone = view.findViewById(R.id.btnDone);

        btnBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);

        // With "isEdit" true the caller also passes "id", "note" and "tittle", which prefill the
        // fields; without arguments the fragment opens empty in add mode.
        Bundle bundle = getArguments();

        if (bundle != null) {
            if (bundle.getBoolean("isEdit", false)) {
                isEdit = true;
                id = bundle.getString("id");
                edNotes.setText(bundle.getString("note"));
                edTittle.setText(bundle.getString("tittle"));

            } else {
                isEdit = false;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Back leaves without saving; the typed text is discarded with the popped fragment.
        if (v == btnBack) {
            getFragmentManager().popBackStack();
        } else if (v == btnDone) {

            // The title is checked before the notes, so with both empty only the title message
            // appears.
            if (TextUtils.isEmpty(edTittle.getText())) {
                Toast.makeText(getActivity(), "Please add tittle", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(edNotes.getText())) {
                Toast.makeText(getActivity(), "Please add notes", Toast.LENGTH_SHORT).show();
            } else if (!isEdit) {
                callAddNotes();
            } else {
                // In edit mode with no id, Done does nothing and shows no message.
                if (id != null) {
                    callUpdateApi();
                }
            }
        }
    }

    private void callAddNotes() {
        Call<PojoCommon> call;
        UserDetails userDetails;
        // Connectivity is checked before the dialog and request are created, so offline only a
        // toast appears and nothing is sent.
        if (GeneralFunctions.isOnline(getActivity())) {

            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            ApiAddNotes addNotes = new ApiAddNotes();
            addNotes.setNote(edNotes.getText().toString().trim());
            addNotes.setTitle(edTittle.getText().toString().trim());

            // The add request is keyed by the id of the user object stored under "user_data" in
            // preferences, so a saved user is required here.
            userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            call = RestClient.get().apiAddNotes(userDetails.getId(), addNotes);
            // enqueue returns at once; the dialog stays up until one of the callbacks below
            // dismisses it.
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            // A success value of 1 means the note was saved, so the fragment is
                            // popped; any other value shows the server's msg and keeps the form
                            // open for another try.
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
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
                        if (getView() != null) {
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    }

                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    // Called when the request could not complete at all, as opposed to a server
                    // reply with an error status.
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });

        } else {

            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Follows the same flow as callAddNotes, but the request is keyed by the note id so the server
     * changes the existing note instead of creating one.
     */
    private void callUpdateApi() {
        Call<PojoCommon> call;
        UserDetails userDetails;
        if (GeneralFunctions.isOnline(getActivity())) {

            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            ApiAddNotes addNotes = new ApiAddNotes();
            addNotes.setNote(edNotes.getText().toString().trim());
            addNotes.setTitle(edTittle.getText().toString().trim());

            userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            call = RestClient.get().apiUpdateNotes(id, addNotes);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            // On success the previous screen reappears; whether it shows the
                            // changed note depends on that screen reloading its data.
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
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
                        if (getView() != null) {
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    }

                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });

        } else {

            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }


    }
}
