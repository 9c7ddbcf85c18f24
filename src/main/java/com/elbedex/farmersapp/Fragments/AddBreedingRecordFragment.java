/*
 * Provides a screen for adding a breeding record for an animal or editing an existing one, with
 * the mode chosen by the arguments Bundle read in onViewCreated. Dates come from a
 * DatePickerDialog whose callback writes a month-day-year string into whichever date field
 * optionDate marks. The shared year, month and day fields carry the last chosen date into the next
 * dialog. When Done is tapped, the breeding date and bred-to fields are checked, then the form
 * text is sent through Retrofit to the add endpoint, keyed by animalId, or to the edit endpoint,
 * keyed by the record Id. On success the screen pops back or moves on to AddAnimalSummaryFragment,
 * depending on the fromAdd and isSummary flags.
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
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddBreedingRecord;
import com.elbedex.farmersapp.WebServices.Pojo.PojoBreedingRecordData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddBreedingRecord;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.google.gson.Gson;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the buttons and date rows, and as the listener for every date
 * picker it opens.
 */
public class AddBreedingRecordFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    RelativeLayout relativeDueDate, relativeBreedingDate;
    EditText edBredTo, edNotes;
    TextView tvDueDate, tvBreedingDate;
    Button btnBack, btnDone, btnSkip;

    /**
     * Id is set only in edit mode, from the passed record. animalId comes from the record in edit
     * mode or from the "animalId" argument in add mode, and stays null if no arguments were given.
     */
    String Id, animalId;
    /**
     * fromAdd and isSummary together decide where a successful add leads and whether Skip is
     * offered; isEdit selects the edit endpoint when Done is tapped.
     */
    boolean fromAdd, isEdit;
    boolean isMilking = false;
    boolean isSummary = false;
    UserDetails userDetails;
    /**
     * Set to the current date in onViewCreated and overwritten by each pick. Both date rows share
     * these values, so the next dialog opens on whatever date was last chosen for either field.
     */
    int year, month, day, hours, mins;
    // 0: breeding date is being picked, 1: due date is being picked
    int optionDate = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_breeding_records, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvDueDate = (TextView) view.findViewById(R.id.tvDueDate);
        tvBreedingDate = (TextView) view.findViewById(R.id.tvBreedingDate);
        relativeDueDate = (RelativeLayout) view.findViewById(R.id.relativeDueDate);
        relativeBreedingDate = (RelativeLayout) view.findViewById(R.id.relativeBreedingDate);

        edBredTo = (EditText) view.findViewById(R.id.edBredTo);
        edNotes = (EditText) view.findViewById(R.id.edNotes);

        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);
        btnSkip = (Button) view.findViewById(R.id.btnSkip);
        btnBack.setOnClickListener(this);
        btnSkip.setOnClickListener(this);
        btnDone.setOnClickListener(this);

        relativeDueDate.setOnClickListener(this);
        relativeBreedingDate.setOnClickListener(this);

        // Without arguments the flags keep their defaults, and the form acts as an add with a null
        // animalId.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getBoolean("isEdit", false)) {
                // Data For Edit
                isEdit = true;
                // The record arrives as a JSON string under "data"; its dates are shown exactly as
                // stored, not reformatted.
                PojoBreedingRecordData pojoBreedingData = new Gson().fromJson(bundle.getString("data"), PojoBreedingRecordData.class);
                Id = pojoBreedingData.getId();
                edBredTo.setText(pojoBreedingData.getBredTo());
                tvDueDate.setText(pojoBreedingData.getDueDate());
                tvBreedingDate.setText(pojoBreedingData.getDateOfBreeding());
                edNotes.setText(pojoBreedingData.getAddNotes());
                animalId = pojoBreedingData.getAnimalId();
                // Skip has no role when editing, so it is hidden and Done is relabelled.
                btnSkip.setVisibility(View.INVISIBLE);
                btnDone.setText("Edit");

            } else {
                // Data For Add
                isEdit = false;
                animalId = bundle.getString("animalId");
                fromAdd = bundle.getBoolean("fromAdd", false);

                isMilking = bundle.getBoolean("isMilking", false);
                isSummary = bundle.getBoolean("isSummary", false);
                // Skip is shown only when isSummary is true and fromAdd is false; every other add
                // case hides it. For example, isSummary true and fromAdd false shows Skip, with
                // Done labelled Add.
                if (!isSummary) {
                    btnSkip.setVisibility(View.INVISIBLE);
                    btnDone.setText("Done");
                } else {
                    if (fromAdd) {
                        btnSkip.setVisibility(View.INVISIBLE);
                        btnDone.setText("Add");
                    } else {
                        btnSkip.setVisibility(View.VISIBLE);
                        btnDone.setText("Add");
                    }
                }
            }
        }

        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);

        // Seeds the date picker with today, so the first dialog opens on the current day.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        hours = c.get(Calendar.HOUR_OF_DAY);
        mins = c.get(Calendar.MINUTE);

    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields bound in onViewCreated.
        if (v == btnBack) {
            getFragmentManager().popBackStack();
        } else if (v == relativeBreedingDate) {
            optionDate = 0;
            showDatePickerDialog();
        } else if (v == relativeDueDate) {
            optionDate = 1;
            showDatePickerDialog();
        } else if (v == btnDone) {
            // Only the breeding date and bred-to are required; an empty due date or notes field is
            // sent as an empty string.
            if (TextUtils.isEmpty(tvBreedingDate.getText())) {
                Toast.makeText(getActivity(), "Please add Breeding Date", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(edBredTo.getText())) {
                Toast.makeText(getActivity(), "Please add Bred to", Toast.LENGTH_SHORT).show();
            } else {
                if (isEdit) {
                    callEditBreedingRecordApi();
                } else {
                    callAddBreedingRecordApi();
                }
            }
        } else if (v == btnSkip && isSummary) {
            AddAnimalSummaryFragment fragment = new AddAnimalSummaryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("animalId", animalId);
            bundle.putBoolean("isMilking", isMilking);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, false, 3).commit();
        }
    }

    /**
     * Sends the form as a new record for animalId and, on success, routes the user onward. Each
     * path after the request is sent dismisses the progress dialog, including the caught exception
     * and onFailure.
     */
    private void callAddBreedingRecordApi() {
        if (GeneralFunctions.isOnline(getActivity())) {

            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            ApiAddBreedingRecord addBreedingRecord = new ApiAddBreedingRecord();
            addBreedingRecord.setBredTo(edBredTo.getText().toString());
            addBreedingRecord.setDateOfBreeding(tvBreedingDate.getText().toString());
            addBreedingRecord.setDueDate(tvDueDate.getText().toString());
            addBreedingRecord.setAddNotes(edNotes.getText().toString());

            // The callbacks run after the request ends, possibly after the screen has gone; only
            // the exception path checks getView() for null.
            Call<PojoAddBreedingRecord> call = RestClient.get().apiAddBreedingRecord(animalId, addBreedingRecord);
            call.enqueue(new Callback<PojoAddBreedingRecord>() {
                @Override
                public void onResponse(Call<PojoAddBreedingRecord> call, Response<PojoAddBreedingRecord> response) {
                    try {
                        if (response.isSuccessful()) {
                            // The server reports its own outcome in the body. A success value of 1
                            // counts as saved; any other value shows the server's message.
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();

                                // fromAdd is tested before isSummary, so a screen with both flags
                                // set pops back rather than opening the summary.
                                if (fromAdd) {
                                    getFragmentManager().popBackStack();
                                } else if (isSummary) {
                                    AddAnimalSummaryFragment fragment = new AddAnimalSummaryFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("animalId", animalId);
                                    bundle.putBoolean("isMilking", isMilking);
                                    fragment.setArguments(bundle);
                                    GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, false, 3).commit();
                                } else {
                                    getFragmentManager().popBackStack();
                                }

                            } else {
                                mProgressDialog.dismiss();
                                GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                            }
                        } else {
                            mProgressDialog.dismiss();
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    } catch (NullPointerException e) {
                        // A missing response body surfaces here as a NullPointerException. It is
                        // caught so that the progress dialog is still dismissed, the screen
                        // does not crash and, while the screen is shown, an error is shown.
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                        if (getView() != null) {
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoAddBreedingRecord> call, Throwable t) {
                    // onFailure covers requests that got no HTTP response at all, such as a
                    // dropped connection, which is why it shows a connectivity message.
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // When offline, no request is made and no progress dialog is created.
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirrors the add call but sends the same payload type to the edit endpoint, keyed by the
     * record Id, and every successful edit simply pops back.
     */
    private void callEditBreedingRecordApi() {
        if (GeneralFunctions.isOnline(getActivity())) {

            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            ApiAddBreedingRecord addBreedingRecordPh = new ApiAddBreedingRecord();
            addBreedingRecordPh.setBredTo(edBredTo.getText().toString());
            addBreedingRecordPh.setDateOfBreeding(tvBreedingDate.getText().toString());
            addBreedingRecordPh.setDueDate(tvDueDate.getText().toString());
            addBreedingRecordPh.setAddNotes(edNotes.getText().toString());

            Call<PojoCommon> call = RestClient.get().apiEditBreedingRecord(Id, addBreedingRecordPh);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            // A success value of 1 closes the screen; otherwise the server's
                            // message is shown and the form stays open for another try.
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

    /**
     * Opens on the year, month and day fields, so it starts on today at first and later on the
     * last pick. Which text view receives the result depends on optionDate, which onClick sets
     * just before calling this.
     */
    public void showDatePickerDialog() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year,
                month,
                day);
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
        year = selectedYear;
        month = selectedMonth;
        day = selectedDay;

        String Year = String.valueOf(year);
        String Month = null;
        // DatePicker months run from 0 to 11, so one is added for display. Values under 9 become
        // single-digit months and get a leading zero: selectedMonth 8 gives "09", selectedMonth 9
        // gives "10".
        if (month < 9) {
            Month = "0" + String.valueOf(month + 1);
        } else {
            Month = String.valueOf(month + 1);
        }

        String Day = null;
        // Days are already 1-based and are padded only below 10: day 7 gives "07", day 12 stays
        // "12".
        if (day < 10) {
            Day = "0" + String.valueOf(day);
        } else {
            Day = String.valueOf(day);
        }

        // Produces a month-day-year string, so month 3 and day 5 give "03-05-" followed by the
        // four-digit year. The add and edit calls send this string to the server as it is.
        if (optionDate == 0) {
            tvBreedingDate.setText(Month + "-" + Day + "-" + Year);
        } else if (optionDate == 1) {
            tvDueDate.setText(Month + "-" + Day + "-" + Year);
        }
    }

}
