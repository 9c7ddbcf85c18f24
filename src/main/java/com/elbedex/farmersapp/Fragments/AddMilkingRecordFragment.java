/*
 * Shows a form that either adds a milking record to an animal or edits an existing record,
 * depending on the fragment arguments. When isEdit is true, the arguments carry the record as
 * JSON, which fills every field and supplies the record id. Otherwise they carry the id of the
 * animal that gets the new record. Done requires only a date, then builds the same request object
 * from every field and sends it to the add call, keyed by animal id, or to the edit call, keyed by
 * record id. A successful response pops the fragment.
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
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddMilkingRecord;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoMilkingRecordData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddMilkingRecord;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.google.gson.Gson;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddMilkingRecordFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * One input per field of the milking record; the add and edit calls copy all of them,
     * unvalidated, into the request.
     */
    EditText edSCCNumber, edDayInMilk, edFat, edProtein, edComments, edRollingMonthly, edRollingDay, edCowsInTank, edMilkCows, edPounds;
    RelativeLayout relativeDate;

    TextView tvDate;
    Button btnBack, btnDone;
    boolean isEdit;

    UserDetails userDetails;
    /**
     * animalId keys the add call and Id keys the edit call; both stay null when no arguments were
     * passed.
     */
    String animalId, Id;

    int optionDate = 0;

    /**
     * Date picker state: it starts at today and is overwritten by each pick, so reopening the
     * dialog shows the last chosen date.
     */
    int year, month, day;
    int hours, mins;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_milking_record, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvDate = (TextView) view.findViewById(R.id.tvDate);
        relativeDate = (RelativeLayout) view.findViewById(R.id.relativeDate);
        edPounds = (EditText) view.findViewById(R.id.edPounds);
        edMilkCows = (EditText) view.findViewById(R.id.edMilkCows);
        edCowsInTank = (EditText) view.findViewById(R.id.edCowsInTank);
        edRollingDay = (EditText) view.findViewById(R.id.edRollingDay);
        edRollingMonthly = (EditText) view.findViewById(R.id.edRollingMonthly);
        edComments = (EditText) view.findViewById(R.id.edComments);
        edProtein = (EditText) view.findViewById(R.id.edProtein);
        edFat = (EditText) view.findViewById(R.id.edFat);
        edDayInMilk = (EditText) view.findViewById(R.id.edDaysInMilk);
        edSCCNumber = (EditText) view.findViewById(R.id.edSCCNumber);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);

        btnBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        relativeDate.setOnClickListener(this);

        // Without arguments, neither branch runs; isEdit stays false and Done takes the add path
        // with animalId null.
        Bundle bundle = getArguments();
        if (bundle != null) {

            if (bundle.getBoolean("isEdit", false)) {

                isEdit = true;

                Gson gson = new Gson();
                // The record arrives as a JSON string under "data" and is parsed back into
                // PojoMilkingRecordData with Gson.
                PojoMilkingRecordData data = gson.fromJson(bundle.getString("data"), PojoMilkingRecordData.class);

                Id = data.getId();
                edCowsInTank.setText(data.getCowsInTank());
                edMilkCows.setText(data.getMilkCows());
                edPounds.setText(data.getPounds());
                edRollingDay.setText(data.getRolling7DayAverage());
                edRollingMonthly.setText(data.getRollingMonthlyAverage());
                edComments.setText(data.getComments());
                edFat.setText(data.getFat());
                edProtein.setText(data.getProtein());
                edDayInMilk.setText(data.getDaysInMilk());
                edSCCNumber.setText(data.getSccNumber());
                // The stored date is shown as received; the picker still opens on today's date,
                // not on this one.
                tvDate.setText(data.getDate());

                // Kept from the record, although the edit request is keyed by Id rather than by
                // animalId.
                animalId = data.getAnimalId();

                // Relabels the submit button so the user can see the form is in edit mode.
                btnDone.setText("Edit");

            } else {
                isEdit = false;

                animalId = bundle.getString("animalId");
            }
        }

        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);


        // Seeds the date picker with today's date; onDateSet later overwrites year, month and day.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        hours = c.get(Calendar.HOUR_OF_DAY);
        mins = c.get(Calendar.MINUTE);

    }


    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            getFragmentManager().popBackStack();
        } else if (v == relativeDate) {
            showDatePickerDialog();
        } else if (v == btnDone) {

            // Only the date is checked; every other field is sent as typed, possibly empty.
            if (TextUtils.isEmpty(tvDate.getText())) {
                Toast.makeText(getActivity(), "Please add date", Toast.LENGTH_SHORT).show();
            } else if (isEdit) {
                callEditMilkingRecordApi();
            } else {
                callAddMilkingRecordApi();
            }
        }

    }

    private void callAddMilkingRecordApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();


            // Each input is copied into one ApiAddMilkingRecord. The edit path builds an identical
            // object, so a new field must be added in both methods.
            ApiAddMilkingRecord addMilkingRecord = new ApiAddMilkingRecord();
            addMilkingRecord.setComments(edComments.getText().toString());
            addMilkingRecord.setCowsInTank(edCowsInTank.getText().toString());
            addMilkingRecord.setDate(tvDate.getText().toString());
            addMilkingRecord.setMilkCows(edMilkCows.getText().toString());
            addMilkingRecord.setPounds(edPounds.getText().toString());
            addMilkingRecord.setRolling7DayAverage(edRollingDay.getText().toString());
            addMilkingRecord.setRollingMonthlyAverage(edRollingMonthly.getText().toString());
            addMilkingRecord.setFat(edFat.getText().toString());
            addMilkingRecord.setProtein(edProtein.getText().toString());
            addMilkingRecord.setDaysInMilk(edDayInMilk.getText().toString());
            addMilkingRecord.setSccNumber(edSCCNumber.getText().toString());


            // Posts the new record under the animal id taken from the arguments.
            Call<PojoAddMilkingRecord> call = RestClient.get().apiAddMilkingRecord(animalId, addMilkingRecord);
            call.enqueue(new Callback<PojoAddMilkingRecord>() {
                @Override
                public void onResponse(Call<PojoAddMilkingRecord> call, Response<PojoAddMilkingRecord> response) {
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
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                        if (getView() != null) {
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoAddMilkingRecord> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }


    private void callEditMilkingRecordApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            ApiAddMilkingRecord addMilkingRecord = new ApiAddMilkingRecord();
            addMilkingRecord.setComments(edComments.getText().toString());
            addMilkingRecord.setCowsInTank(edCowsInTank.getText().toString());
            addMilkingRecord.setDate(tvDate.getText().toString());
            addMilkingRecord.setMilkCows(edMilkCows.getText().toString());
            addMilkingRecord.setPounds(edPounds.getText().toString());
            addMilkingRecord.setRolling7DayAverage(edRollingDay.getText().toString());
            addMilkingRecord.setRollingMonthlyAverage(edRollingMonthly.getText().toString());
            addMilkingRecord.setFat(edFat.getText().toString());
            addMilkingRecord.setProtein(edProtein.getText().toString());
            addMilkingRecord.setDaysInMilk(edDayInMilk.getText().toString());
            addMilkingRecord.setSccNumber(edSCCNumber.getText().toString());

            // Keyed by the record id parsed from the arguments; the response is checked only for
            // its success flag and message.
            Call<PojoCommon> call = RestClient.get().apiEditMilkingRecord(Id, addMilkingRecord);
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


    public void showDatePickerDialog() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                getActivity(), AddMilkingRecordFragment.this, year, month, day);
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
        // The pick is stored back into year, month and day, so the next dialog opens on it.
        year = selectedYear;
        month = selectedMonth;
        day = selectedDay;

        String y = String.valueOf(year);

        String m;
        // month is 0-based: index 0 gives "01", index 8 gives "09", and index 11 gives "12".
        if (month < 9) {
            m = "0" + String.valueOf(month + 1);
        } else {
            m = String.valueOf((month + 1));
        }

        String d;
        // Pads single-digit days: 4 gives "04", and 21 stays "21".
        if (day < 10) {
            d = "0" + String.valueOf(day);
        } else {
            d = String.valueOf(day);
        }

        // Written as month-day-year with hyphens. In edit mode this replaces the server's date
        // text, which is sent back unchanged if no new date is picked.
        tvDate.setText(m + "-" + d + "-" + y);
    }
}
