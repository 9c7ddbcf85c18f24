/*
 * Shows a form for one day's egg count, split into grades AA, A and B plus a total, and either
 * creates a new record or updates an existing one on the server. onViewCreated wires the views and
 * stores today's year, month and day. When the arguments carry isEdit, it also prefills every
 * field and keeps the record id. onClick checks that a date and a total are present, then routes
 * to the add call or the edit call. onDateSet fills the date label only for days not later than
 * the stored today. Both network calls read the current field text, show a progress dialog and pop
 * the back stack on success.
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
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddEggCount;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddEggCount;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the back, done and date views, and as the listener that
 * receives the picker's chosen date.
 */
public class AddEggCountFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    EditText edGradeAA, edGradeA, edGradeB, edTotalEggs;
    Button btnBack, btnDone;
    UserDetails userDetails;
    RelativeLayout relativeDate;
    TextView tvDate;
    /**
     * Today's date, read once when the view is created. It opens the picker on today and is the
     * upper bound onDateSet checks against. month is zero-based, as Calendar returns it.
     */
    int year, month, day;
    /**
     * Set from the arguments; true sends Done to the edit endpoint keyed by id instead of creating
     * a new record.
     */
    Boolean isEdit = false;
    /**
     * Server id of the record being edited; only assigned in edit mode, where it is the edit
     * call's key.
     */
    String id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_egg_count, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);

        edGradeAA = (EditText) view.findViewById(R.id.edEggsGradedAA);
        edGradeA = (EditText) view.findViewById(R.id.edEggsGradedA);
        edGradeB = (EditText) view.findViewById(R.id.edEggsGradedB);
        edTotalEggs = (EditText) view.findViewById(R.id.edTotalEggs);

        relativeDate = view.findViewById(R.id.relativeDate);
        tvDate = view.findViewById(R.id.tvDate);
        // The cached profile saved under user_data supplies the user id for the add call and the
        // egg count id list that a successful add extends.
        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);

        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        relativeDate.setOnClickListener(this);

        // Without arguments, or with isEdit false, the form starts empty and Done creates a
        // record. In edit mode the label shows the date string passed in as is, so it must already
        // have the month-day-year shape onDateSet produces.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getBoolean("isEdit", false)) {
                isEdit = true;
                btnDone.setText("Edit");
                id = bundle.getString("id");
                edTotalEggs.setText(bundle.getString("totalEggsCollected"));
                edGradeA.setText(bundle.getString("eggsGraddedA"));
                edGradeAA.setText(bundle.getString("eggsGraddedAA"));
                edGradeB.setText(bundle.getString("eggsGraddedB"));
                tvDate.setText(bundle.getString("date"));
            } else {
                isEdit = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnBack) {
            getFragmentManager().popBackStack();
        } else if (v == btnDone) {
            // Only the date and the total are required; empty grade fields are sent as empty
            // strings.
            if (TextUtils.isEmpty(tvDate.getText())) {
                Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(edTotalEggs.getText())) {
                Toast.makeText(getActivity(), "Please enter total eggs", Toast.LENGTH_SHORT).show();

            } else {
                if (isEdit) {
                    callEditAddEggCountApi();
                } else {
                    callAddEggCountApi();
                }
            }
        } else if (v == relativeDate) {
            showDatePickerDialog();
        }
    }

    public void showDatePickerDialog() {
        // The picker opens on the stored today, and the fragment itself receives the result
        // through onDateSet.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), AddEggCountFragment.this, year, month, day);
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
        String m, d, y = String.valueOf(selectedYear);
        // Dates after today are rejected
        boolean validDate = true;
        // Compares year, then month, then day, so a later field only matters when the earlier ones
        // are equal. Example: in the current year a later month is rejected whatever the day,
        // while an earlier month passes even with a larger day number.
        if (selectedYear > year) {
            validDate = false;
        } else if (selectedYear == year) {
            if (selectedMonth > month) {
                validDate = false;
            } else if (selectedMonth == month) {
                if (selectedDay > day) {
                    validDate = false;
                }

            }
        }

        if (!validDate) {
            Toast.makeText(getContext(), "Selected date is invalid", Toast.LENGTH_SHORT).show();
            // Clearing the label makes the Done check fail until a valid date is picked.
            tvDate.setText(null);
        } else {
            // Calendar months run 0 to 11, so one is added, and indices below 9 give a single
            // digit that needs a leading zero. Example: month 2 and day 7 give 03-07 followed by
            // the year, while month 9 gives 10 with no padding.
            if (selectedMonth < 9) {
                m = "0" + (String.valueOf(selectedMonth + 1));
            } else {
                m = String.valueOf(selectedMonth + 1);
            }
            if (selectedDay < 10) {
                d = "0" + String.valueOf(selectedDay);
            } else {
                d = String.valueOf(selectedDay);
            }
            tvDate.setText(m + "-" + d + "-" + y);
        }
    }

    private void callAddEggCountApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            final ApiAddEggCount addEggCount = new ApiAddEggCount();
            addEggCount.setEggsGraddedA(edGradeA.getText().toString());
            addEggCount.setEggsGraddedAA(edGradeAA.getText().toString());
            addEggCount.setEggsGraddedB(edGradeB.getText().toString());
            addEggCount.setTotalEggsCollected(edTotalEggs.getText().toString());
            addEggCount.setDate(tvDate.getText().toString());

            // The user id from the cached profile goes with a body holding the raw field text; no
            // numeric parsing is done, so the server receives the strings as typed.
            Call<PojoAddEggCount> call = RestClient.get().apiAddEggCount(userDetails.getId(), addEggCount);
            call.enqueue(new Callback<PojoAddEggCount>() {
                @Override
                public void onResponse(Call<PojoAddEggCount> call, Response<PojoAddEggCount> response) {
                    // A null body, or a fragment whose manager is gone, throws
                    // NullPointerException inside this block; the catch only closes the dialog,
                    // leaving the user on the form.
                    try {
                        if (response.isSuccessful()) {
                            // A success value of 1 is the only one treated as done; any other
                            // value shows the server's msg in a snackbar and keeps the form open.
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                // When the server returns it and a list is cached, the new record
                                // id is appended to the cached user's egg count list and saved
                                // under "user_data" before leaving. This keeps the
                                // cached profile in step with the server.
                                if (response.body().getData() != null && userDetails.getEggCount() != null) {
                                    userDetails.getEggCount().add(response.body().getData().getId());
                                    Prefs.with(getContext()).save("user_data", userDetails);
                                }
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
                    }
                }

                @Override
                public void onFailure(Call<PojoAddEggCount> call, Throwable t) {
                    // Any transport failure, not only lost connectivity, ends with this same
                    // toast.
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the same body as the add call, but keys it by the record id from the arguments. The
     * reply is a plain status, so no cached profile change follows a successful edit.
     */
    private void callEditAddEggCountApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            final ApiAddEggCount addEggCount = new ApiAddEggCount();
            addEggCount.setEggsGraddedA(edGradeA.getText().toString());
            addEggCount.setEggsGraddedAA(edGradeAA.getText().toString());
            addEggCount.setEggsGraddedB(edGradeB.getText().toString());
            addEggCount.setTotalEggsCollected(edTotalEggs.getText().toString());
            addEggCount.setDate(tvDate.getText().toString());

            Call<PojoCommon> call = RestClient.get().apiEditEggCount(id, addEggCount);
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
