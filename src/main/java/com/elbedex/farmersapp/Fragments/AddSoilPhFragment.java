/*
 * Adds a new soil pH record for a field, or edits an existing one, through a form. The fragment
 * arguments supply the field id and, in edit mode, the stored values, which prefill the form. Two
 * date triples are kept: year/month/day for the next test date and testYear/testMonth/testDay for
 * the tested date. Each picker checks its choice against the other triple, so the next test date
 * never comes before the tested date. Done validates the form, then sends an add request keyed by
 * field id or an edit request keyed by record id through Retrofit, and returns to the previous
 * screen on success.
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
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddSoilPh;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiEditSoilPh;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddSoilPhFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    TextView tvNextDate, tvTestedDate,tvTittle;
    Button btnBack, btnDone;
    /**
     * Set by onClick just before each showDatePickerDialog call, it picks which date that dialog
     * edits: true for the tested date, false for the next test date.
     */
    boolean isTestedDate = true;
    boolean isEdit=false;
    RelativeLayout relativeNextDate, relativeTestedDate;
    /**
     * Months here are zero-based, as Calendar and DatePicker use them. year/month/day mirror the
     * shown next test date, and test* mirror the tested date.
     */
    int year, month, day, testYear, testMonth, testDay;
    EditText edPhLevel, edLocation,edCation;
    /**
     * field_id is used only by the add request. soilPhId is set only in edit mode and is used only
     * by the edit request.
     */
    String field_id,soilPhId;
    UserDetails userDetails;
    String yieldType;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_soilph, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);
        tvTestedDate = (TextView) view.findViewById(R.id.tvDateTested);
        tvNextDate = (TextView) view.findViewById(R.id.tvNextDate);
        relativeNextDate = (RelativeLayout) view.findViewById(R.id.relativeNextDate);
        relativeTestedDate = (RelativeLayout) view.findViewById(R.id.relativeDateTested);
        tvTittle = (TextView) view.findViewById(R.id.tvTittle);

        edCation = (EditText) view.findViewById(R.id.edCation);
        edLocation = (EditText) view.findViewById(R.id.edLocation);
        edPhLevel = (EditText) view.findViewById(R.id.edPhLevel);

        relativeNextDate.setOnClickListener(this);
        relativeTestedDate.setOnClickListener(this);
        tvNextDate.setOnClickListener(this);
        tvTestedDate.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // The arguments bundle is dereferenced without a check, so the fragment must be created
        // with arguments holding at least "field_id".
        Bundle bundle=getArguments();
        field_id=bundle.getString("field_id");
        // Edit mode copies the stored strings straight into the form. The two date strings are
        // expected in the MM-dd-yyyy form that the pickers also write, so they can be parsed
        // below.
        if(bundle.getBoolean("isEdit",false)){
            isEdit=true;
            tvTittle.setText("Edit SoilPh");
            btnDone.setText("Edit");
            tvTestedDate.setText(bundle.getString("lastdate"));
            tvNextDate.setText(bundle.getString("nextDate"));
            edPhLevel.setText(bundle.getString("pHLevel"));
            edLocation.setText(bundle.getString("location"));
            edCation.setText(bundle.getString("cation"));
            soilPhId=bundle.getString("soilPh_id");

        }else isEdit=false;

        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);

        // Both triples start at today. In add mode, a next date earlier than today is rejected
        // until a tested date is picked, and a tested date after today clears any next date.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        testYear = year;
        testMonth = month;
        testDay = day;

        // In edit mode a new tested date is checked against the loaded next date, which the
        // tested-date picker then also opens at, and a new next date against the loaded tested date.
        if (isEdit) {
            try {
                // The same Calendar is reused for both parses. If a string does not parse, its
                // triple keeps whatever the Calendar held before, which is today's date or the
                // date just parsed.
                c.setTime(new SimpleDateFormat("MM-dd-yyyy").parse(tvTestedDate.getText().toString()));
                testYear = c.get(Calendar.YEAR);
                testMonth = c.get(Calendar.MONTH);
                testDay = c.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                c.setTime(new SimpleDateFormat("MM-dd-yyyy").parse(tvNextDate.getText().toString()));
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Views are compared by identity, so each clickable view registered in onViewCreated needs
        // its own branch here.
        if (view == btnBack) {
            getFragmentManager().popBackStack();
        } else if (view == btnDone) {
            // The checks run in this order, and only the first missing field is reported. The
            // cation field is optional and is sent even when empty.
            if (TextUtils.isEmpty(edPhLevel.getText())) {
                Toast.makeText(getActivity(), "Please add pH Level of Soil", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(tvNextDate.getText())) {
                Toast.makeText(getActivity(), "Please add Next Test date", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(tvTestedDate.getText())) {
                Toast.makeText(getActivity(), "Please add Tested date", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(edLocation.getText())) {
                Toast.makeText(getActivity(), "Please add Location of testing", Toast.LENGTH_SHORT).show();
            } else {
                // The pH is taken as a whole number and must lie in 0 to 14 inclusive, so "7" is
                // sent and "15" is refused.
                int i = Integer.parseInt(edPhLevel.getText().toString());
                if (i < 0 || i > 14) {
                    Toast.makeText(getActivity(), "Invalid pH Level", Toast.LENGTH_SHORT).show();
                } else {
                    // The same Done button saves in both modes; the isEdit flag set from the
                    // arguments picks the request.
                    if(isEdit) callEditSoilPhApi();
                    else callAddSoilPhApi();
                }

            }

        } else if (view == relativeNextDate) {
            isTestedDate = false;
            showDatePickerDialog();
        } else if (view == relativeTestedDate) {
            isTestedDate = true;
            showDatePickerDialog();
        } else if (view == tvNextDate) {
            isTestedDate = false;
            showDatePickerDialog();
        } else if (view == tvTestedDate) {
            isTestedDate = true;
            showDatePickerDialog();
        }

    }

    /**
     * Posts the form as a new record under field_id. On success the user returns to the previous
     * screen; otherwise the user stays on the form with an error shown.
     */
    private void callAddSoilPhApi() {

        if (GeneralFunctions.isOnline(getActivity())) {

           // The progress dialog is shown before the request is queued, and every branch of both
           // callbacks dismisses it.
           final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            ApiAddSoilPh addSoilPh = new ApiAddSoilPh();
            addSoilPh.setPhLevel(edPhLevel.getText().toString());
            addSoilPh.setLocation(edLocation.getText().toString());
            addSoilPh.setDataTested(tvTestedDate.getText().toString());
            addSoilPh.setNextTestDate(tvNextDate.getText().toString());
            addSoilPh.setCationExchangeCapacity(edCation.getText().toString());

            // Dates are sent exactly as displayed, in MM-dd-yyyy form, and the pH is sent as the
            // raw text that passed the range check.
            Call<PojoCommon> call = RestClient.get().apiAddSoilPh(field_id, addSoilPh);

            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {

                    try {
                        if (response.isSuccessful()) {

                            // The server's success flag must equal 1. Any other value keeps the
                            // form open and shows the server's own message in a snackbar.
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
                        GeneralFunctions.showRetrofitError(getView());

                    }
                }
                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // The connectivity check runs before any dialog or request, so offline taps only show
            // this toast.
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirrors callAddSoilPhApi but builds an ApiEditSoilPh and addresses the request by soilPhId,
     * so it relies on edit-mode arguments having supplied that id.
     */
    private void callEditSoilPhApi() {

        if (GeneralFunctions.isOnline(getActivity())) {

            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            ApiEditSoilPh editSoilPh = new ApiEditSoilPh();
            editSoilPh.setPhLevel(edPhLevel.getText().toString());
            editSoilPh.setLocation(edLocation.getText().toString());
            editSoilPh.setDataTested(tvTestedDate.getText().toString());
            editSoilPh.setNextTestDate(tvNextDate.getText().toString());
            editSoilPh.setCationExchangeCapacity(edCation.getText().toString());

            // Only the request type and the id in the path differ from the add flow; the response
            // handling is the same.
            Call<PojoCommon> call = RestClient.get().apiEditSoilPh(soilPhId, editSoilPh);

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
                        GeneralFunctions.showRetrofitError(getView());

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
     * The tested-date dialog reports to an inline listener, while the next-date dialog reports to
     * this fragment's onDateSet, so each kind of date has its own bound check.
     */
    public void  showDatePickerDialog() {
        if (isTestedDate) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    String y, m, d;
                    y = String.valueOf(year);
                    // The pick is saved before the month is shifted for display, keeping testMonth
                    // zero-based for the next-date check in onDateSet.
                    testYear = year;
                    testMonth = month;
                    testDay = day;
                    // A next date earlier than the new tested date is cleared so it must be picked again.
                    if (year > AddSoilPhFragment.this.year || (year == AddSoilPhFragment.this.year
                            && (month > AddSoilPhFragment.this.month || (month == AddSoilPhFragment.this.month
                            && day > AddSoilPhFragment.this.day)))) tvNextDate.setText(null);
                    // Months arrive zero-based, so one is added and single digits are zero-padded.
                    // Month 8 becomes "09", and month 9 becomes "10" with no padding.
                    if (month < 9) {
                        month += 1;
                        m = "0" + String.valueOf(month);
                    } else {
                        month += 1;
                        m = String.valueOf(month);
                    }
                    // Days are one-based and only need padding, so day 5 becomes "05" and the text
                    // reads like "09-05-" followed by the year.
                    if (day < 10) d = "0" + String.valueOf(day);
                    else d = String.valueOf(day);
                    tvTestedDate.setText(m + "-" + d + "-" + y);

                }
            }, year, month, day);
            datePickerDialog.show();
        } else {
            // Opening at the tested date puts the picker on the earliest date that onDateSet
            // accepts.
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, testYear, testMonth, testDay);
            datePickerDialog.show();
        }
    }
// Next test date must not be earlier than the tested date
@Override
public void onDateSet(DatePicker datePicker, int y, int m, int d) {
        // yy is taken before m is shifted for display, and the comparison below uses the
        // zero-based m.
        String yy = String.valueOf(y);
        String mm, dd;
        boolean isValidDate = true;
        // Year, then month, then day are compared, and an equal date is valid. With a tested date
        // on month 2, day 10, picking month 2, day 9 is refused, while month 2, day 10 is
        // accepted.
        if (y < testYear) isValidDate = false;
        else {
        if (y == testYear) {
        if (m < testMonth) isValidDate = false;
        else {
        if (m == testMonth) {
        if (d < testDay) isValidDate = false;
        }
        }
        }
        }
        // Clearing the field on a refused pick makes Done's empty-date check block submission
        // until a valid date is chosen.
        if (!isValidDate) {
        Toast.makeText(getContext(), "Selected date is invalid", Toast.LENGTH_SHORT).show();
        tvNextDate.setText(null);
        } else {
        // A valid pick is stored as the new next date, so a tested date picked later and falling
        // after it clears the field.
        year = y;
        month = m;
        day = d;
        // Same display formatting as the tested-date listener: zero-based month plus one,
        // zero-padded to two digits.
        if (m < 9) {
        m += 1;
        mm = "0" + String.valueOf(m);
        } else {
        m += 1;
        mm = String.valueOf(m);
        }
        if (d < 10) dd = "0" + String.valueOf(d);
        else dd = String.valueOf(d);
        tvNextDate.setText(mm + "-" + dd + "-" + yy);

        }
        }

@Override
public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the fragment pauses, such as when going back or
        // switching screens, so it does not stay open over the next screen.
        GeneralFunctions.hideKeyboard(getActivity());
        }


        }
