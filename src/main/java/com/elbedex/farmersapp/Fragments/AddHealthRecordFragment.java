/*
 * Shows a form for adding or editing one animal's health record and sends it to the server through
 * Retrofit. onViewCreated binds the views and reads the arguments. In edit mode it fills the form
 * from a JSON record and hides Skip; otherwise it takes animalId and the flags that pick where to
 * go next. Done requires a record date, then calls the add or edit endpoint asynchronously. Both
 * date rows share one DatePickerDialog flow: optionDate records which row was tapped, and
 * onDateSet writes MM-dd-yyyy text into that row.
 */
package com.elbedex.farmersapp.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddHealthRecord;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoHealthRecordData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddHealthRecord;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.google.gson.Gson;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddHealthRecordFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    TextView tvDate, tvDateOfVaccination;
    RelativeLayout relativeDate, relativeDateofVaccination;
    Button btnBack, btnDone, btnSkip;
    EditText edVaccination, edDosesRequired, edDosesRemaining, edAdministered, edTreatment,
            edProblem;
    /**
     * year, month and day are the date the picker opens at. They start at today in onViewCreated
     * and are overwritten in onDateSet, so reopening either picker starts at the last chosen date.
     * month is zero-based, as in Calendar.
     */
    int year, month, day, hours, mins;
    UserDetails userDetails;
    /**
     * Comes from the parsed record in edit mode and from the arguments otherwise. It is the path
     * argument of the add call and is forwarded to AddBreedingRecordFragment.
     */
    String animalId;
    /**
     * When true, a successful add pops the back stack instead of opening
     * AddBreedingRecordFragment, and Skip stays hidden.
     */
    boolean fromAdd;
    boolean isEdit;
    /**
     * Set only in edit mode, from the parsed record. It identifies the record in the edit call.
     */
    String Id;
    /**
     * isMilking and isSummary are read from the arguments only to be forwarded unchanged to
     * AddBreedingRecordFragment.
     */
    boolean isMilking = false;
    boolean isSummary = false;
    // 0 = record date, 1 = date of vaccination
    int optionDate = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_add_health_record, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        relativeDate = (RelativeLayout) view.findViewById(R.id.relativeDate);
        relativeDateofVaccination = (RelativeLayout) view.findViewById(R.id.relativeDateofVaccination);
        tvDateOfVaccination = (TextView) view.findViewById(R.id.tvDateofVaccination);
        tvDate = (TextView) view.findViewById(R.id.tvDate);
        edAdministered = (EditText) view.findViewById(R.id.edAdministered);
        edVaccination = (EditText) view.findViewById(R.id.edVaccinations);
        edDosesRemaining = (EditText) view.findViewById(R.id.edDosesRemaining);
        edDosesRequired = (EditText) view.findViewById(R.id.edDosesRequired);
        edTreatment = (EditText) view.findViewById(R.id.edTreatment);
        edProblem = (EditText) view.findViewById(R.id.edProblem);

        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);
        btnSkip = (Button) view.findViewById(R.id.btnSkip);

        btnBack.setOnClickListener(this);
        btnSkip.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        relativeDate.setOnClickListener(this);
        relativeDateofVaccination.setOnClickListener(this);

        // With no arguments, isEdit and fromAdd stay false, animalId stays null, and the buttons
        // keep the text and visibility set in the layout.
        Bundle bundle = getArguments();
        if (bundle != null) {

            if (bundle.getBoolean("isEdit", false)) {
                isEdit = true;
                // Edit mode expects the argument "data" to hold a PojoHealthRecordData serialized
                // as JSON. Every field of the form is taken from it, including animalId.
                PojoHealthRecordData pojoHealthRecordData = new Gson().fromJson(bundle.getString("data"), PojoHealthRecordData.class);
                Id = pojoHealthRecordData.getId();
                edAdministered.setText(pojoHealthRecordData.getAdministered());
                edDosesRemaining.setText(pojoHealthRecordData.getRemaining());
                edDosesRequired.setText(pojoHealthRecordData.getDoses());
                edProblem.setText(pojoHealthRecordData.getProblem());
                edTreatment.setText(pojoHealthRecordData.getTreatment());
                edVaccination.setText(pojoHealthRecordData.getVaccinations());
                tvDate.setText(pojoHealthRecordData.getDate());
                tvDateOfVaccination.setText(pojoHealthRecordData.getDateOfVaccination());
                animalId = pojoHealthRecordData.getAnimalId();

                // INVISIBLE rather than GONE keeps Skip's space, so the other buttons stay in
                // place.
                btnSkip.setVisibility(View.INVISIBLE);
                btnDone.setText("Edit");

            } else {
                isEdit = false;
                animalId = bundle.getString("animalId");
                fromAdd = bundle.getBoolean("fromAdd", false);
                isMilking = bundle.getBoolean("isMilking", false);
                isSummary = bundle.getBoolean("isSummary", false);

                // Both branches label Done "Add". Only Skip's visibility depends on fromAdd.
                if (fromAdd) {
                    btnSkip.setVisibility(View.INVISIBLE);
                    btnDone.setText("Add");

                } else {
                    btnSkip.setVisibility(View.VISIBLE);
                    btnDone.setText("Add");

                }
            }


        }

        // Loads the stored user object saved under the "user_data" key.
        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        // Seeds the picker date with the current date. This runs after the arguments are read, so
        // an edit still opens the picker at today, not at the record's date.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        hours = c.get(Calendar.HOUR_OF_DAY);
        mins = c.get(Calendar.MINUTE);

    }

    @Override
    public void onClick(View v) {
        // Compares views by identity against the fields bound in onViewCreated.
        if (v == btnBack) {
            getFragmentManager().popBackStack();

        } else if (v == relativeDate) {
            optionDate = 0;
            showDatePickerDialog();
        } else if (v == relativeDateofVaccination) {
            optionDate = 1;
            showDatePickerDialog();

        } else if (v == btnDone) {
            // Only the record date is checked. Vaccination date and all text fields may be empty
            // and are then sent as empty strings.
            if (TextUtils.isEmpty(tvDate.getText())) {
                Toast.makeText(getActivity(), "Please add Date", Toast.LENGTH_SHORT).show();
            } else if (isEdit) {
                callEditHealthRecordApi();
            } else {
                callAddHealthRecordApi();
            }

        } else if (v == btnSkip) {
            // Skip saves nothing. It opens the breeding form with the same animalId, isMilking and
            // isSummary that a successful add would pass.
            AddBreedingRecordFragment addBreedingRecordFragment = new AddBreedingRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isMilking", isMilking);
            bundle.putBoolean("isSummary", isSummary);
            bundle.putString("animalId", animalId);
            addBreedingRecordFragment.setArguments(bundle);

            GeneralFunctions.startFragmentTransaction(getFragmentManager(), addBreedingRecordFragment, "", R.id.container_layout, true, false, 3).commit();
        }
    }

    private void callAddHealthRecordApi() {

        // When offline, only a toast is shown and no request is made.
        if (GeneralFunctions.isOnline(getActivity())) {
            // The dialog is dismissed on every callback path below, including the exception
            // handler.
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            ApiAddHealthRecord addHealthRecordPh = new ApiAddHealthRecord();
            addHealthRecordPh.setAdministered(edAdministered.getText().toString());
            addHealthRecordPh.setDate(tvDate.getText().toString());
            addHealthRecordPh.setDateOfVaccination(tvDateOfVaccination.getText().toString());
            addHealthRecordPh.setDoses(edDosesRequired.getText().toString());
            addHealthRecordPh.setProblem(edProblem.getText().toString());
            addHealthRecordPh.setRemaining(edDosesRemaining.getText().toString());
            addHealthRecordPh.setTreatment(edTreatment.getText().toString());
            addHealthRecordPh.setVaccinations(edVaccination.getText().toString());

            // The health record is posted under animalId. In the add path this comes from the
            // arguments and is null if no arguments were given.
            Call<PojoAddHealthRecord> call = RestClient.get().apiAddHealthRecord(animalId, addHealthRecordPh);
            call.enqueue(new Callback<PojoAddHealthRecord>() {
                @Override
                public void onResponse(Call<PojoAddHealthRecord> call, Response<PojoAddHealthRecord> response) {
                    try {

                        if (response.isSuccessful()) {

                            // A success flag of 1 means the server stored the record. Any other
                            // value shows the server's msg in a snackbar and leaves the form open
                            // for another try.
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                // fromAdd returns to the previous screen. Otherwise the flow
                                // continues to the breeding record form, replacing this one in
                                // R.id.container_layout.
                                if (fromAdd) {
                                    getFragmentManager().popBackStack();
                                } else {
                                    AddBreedingRecordFragment addBreedingRecordFragment = new AddBreedingRecordFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isMilking", isMilking);
                                    bundle.putString("animalId", animalId);
                                    bundle.putBoolean("isSummary", isSummary);
                                    addBreedingRecordFragment.setArguments(bundle);
                                    GeneralFunctions.startFragmentTransaction(getFragmentManager(), addBreedingRecordFragment, "", R.id.container_layout, true, false, 3).commit();

                                }

                            } else {
                                mProgressDialog.dismiss();
                                GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                            }
                        } else {
                            mProgressDialog.dismiss();
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    } catch (NullPointerException npe) {
                        mProgressDialog.dismiss();
                        npe.printStackTrace();
                        // getView is null once the fragment's view has been destroyed, so the
                        // snackbar is skipped in that case.
                        if (getView() != null) {
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoAddHealthRecord> call, Throwable t) {
                    // Runs when the request could not be made or the response could not be
                    // converted. The same message is shown whatever the cause.
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirrors callAddHealthRecordApi and builds the same request body. It targets the record Id
     * rather than animalId, expects PojoCommon, and always pops the back stack on success.
     */
    private void callEditHealthRecordApi() {

        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            ApiAddHealthRecord addHealthRecordPh = new ApiAddHealthRecord();
            addHealthRecordPh.setAdministered(edAdministered.getText().toString());
            addHealthRecordPh.setDate(tvDate.getText().toString());
            addHealthRecordPh.setDateOfVaccination(tvDateOfVaccination.getText().toString());
            addHealthRecordPh.setDoses(edDosesRequired.getText().toString());
            addHealthRecordPh.setProblem(edProblem.getText().toString());
            addHealthRecordPh.setRemaining(edDosesRemaining.getText().toString());
            addHealthRecordPh.setTreatment(edTreatment.getText().toString());
            addHealthRecordPh.setVaccinations(edVaccination.getText().toString());

            // Id is only set in edit mode, and onClick routes here only when isEdit is true.
            Call<PojoCommon> call = RestClient.get().apiEditHealthRecord(Id, addHealthRecordPh);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {

                        if (response.isSuccessful()) {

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
                    } catch (NullPointerException npe) {
                        mProgressDialog.dismiss();
                        npe.printStackTrace();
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

    /**
     * The fragment is the listener, so the chosen date arrives in onDateSet. The picker opens at
     * the stored year/month/day.
     */
    public void showDatePickerDialog() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        datePickerDialog.show();

    }

    @Override
    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
        year = y;
        month = m;
        day = d;
        String y1 = String.valueOf(year);
        String m1;

        if (month < 9) {
            m1 = "0" + String.valueOf(month + 1);
        } else {
            m1 = String.valueOf((month + 1));
        }
        String d1;

        if (day < 10) {
            d1 = "0" + String.valueOf(day);
        } else {
            d1 = String.valueOf((day));
        }
        // optionDate was set by the row click that opened this picker. 0 fills the record date and
        // 1 fills the vaccination date.
        if (optionDate == 0) {
            tvDate.setText(m1 + "-" + d1 + "-" + y1);

        } else if (optionDate == 1) {
            tvDateOfVaccination.setText(m1 + "-" + d1 + "-" + y1);
        }

    }
}
