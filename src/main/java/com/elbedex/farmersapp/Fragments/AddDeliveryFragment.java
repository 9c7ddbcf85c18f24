/*
 * A fragment with a form for creating or editing a delivery record, prefilled from a
 * Gson-serialized PojoDeliveryData when its arguments flag an edit. Every click goes through one
 * onClick. The date rows record which field they target in optionDate and open a shared date
 * picker, and onDateSet writes the formatted date back into that field. Done checks five required
 * fields, copies every field into an ApiAddDeliveries, and sends it through Retrofit. The add
 * request is keyed by the stored user's id and the edit request by the record's Id, and a
 * successful reply pops the fragment off the back stack. The day, month and year fields start at
 * today and follow each date the user picks.
 */
package com.elbedex.farmersapp.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.OptionsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddDeliveries;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoDeliveryData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddDeliveries;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click, date and time listener, so every view and picker routes its callback back
 * into this one instance.
 */
public class AddDeliveryFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {


    Button btnBack;
    Button btnDone;
    /**
     * Chooses between the add and edit endpoints when Done is pressed; it stays false when no
     * arguments or no "isEdit" flag are supplied.
     */
    boolean isEdit;
    EditText edNotes, edBuyerName, edContract, edTicketNo, edCommodity, edBasis, edGrade, edDockage, edProtien, edBillingAddress;
    EditText edBillingAmount, edAmountPaid, edHaulingcompany, edHaulFromBag, edHaulFromBin, edHopperSeal;
    TextView tvShippingDate, tvBillingDate, tvCountry, tvDeliveryDate;
    UserDetails userDetails;
    /**
     * Id of the record being edited, taken from the parsed argument data; it is only set and only
     * used on the edit path.
     */
    String Id;
    /**
     * Date the picker opens on, seeded to today and overwritten by each onDateSet, so the next
     * picker reopens on the last chosen date.
     */
    int day;
    /**
     * Zero-based month as Calendar and DatePicker use it, so 0 is January; the formatters add one
     * before display.
     */
    int month;
    int year;
    /**
     * Hour and minute the time picker opens on, seeded from the current time in 24-hour form.
     */
    int hours, mins;
    /**
     * Tells the shared onDateSet which text view receives the date: 1 billing, 2 shipping, 3
     * delivery, and 0 means no target, so nothing is written.
     */
    int optionDate = 0;
    RelativeLayout relativeBillingDate;
    RelativeLayout relativeShippingDate;
    RelativeLayout relativeCountry;
    RelativeLayout relativeDeliveryDate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_add_deleveries, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);
        edNotes = (EditText) view.findViewById(R.id.edNotes);
        edBuyerName = (EditText) view.findViewById(R.id.edBuyerName);
        edContract = (EditText) view.findViewById(R.id.edContract);
        edTicketNo = (EditText) view.findViewById(R.id.edTicketNo);
        edCommodity = (EditText) view.findViewById(R.id.edCommodity);
        edBasis = (EditText) view.findViewById(R.id.edBasis);
        edGrade = (EditText) view.findViewById(R.id.edGrade);
        edDockage = (EditText) view.findViewById(R.id.edDockage);
        edProtien = (EditText) view.findViewById(R.id.edProtien);
        edBillingAddress = (EditText) view.findViewById(R.id.edBillingAddress);
        edBillingAmount = (EditText) view.findViewById(R.id.edBillingAmount);
        edAmountPaid = (EditText) view.findViewById(R.id.edAmountPaid);
        edHaulingcompany = (EditText) view.findViewById(R.id.edHaulingCompany);
        edHaulFromBag=(EditText)view.findViewById(R.id.edHaulBag);
        edHaulFromBin=(EditText)view.findViewById(R.id.edHaulBin);
        edHopperSeal=(EditText)view.findViewById(R.id.edHopperSeal);

        tvShippingDate = (TextView) view.findViewById(R.id.tvShippingDate);
        tvBillingDate = (TextView) view.findViewById(R.id.tvBillingDate);
        tvCountry = (TextView) view.findViewById(R.id.tvCountry);
        tvDeliveryDate = (TextView) view.findViewById(R.id.tvDeliveryDate);

        relativeBillingDate = (RelativeLayout) view.findViewById(R.id.relativeBillingDate);
        relativeShippingDate = (RelativeLayout) view.findViewById(R.id.relativeShippingDate);
        relativeCountry = (RelativeLayout) view.findViewById(R.id.relativeCountry);
        relativeDeliveryDate = (RelativeLayout) view.findViewById(R.id.relativeDeliveryDate);

        // All four date and country rows and both buttons share this fragment as their listener,
        // and onClick tells them apart by identity.
        relativeBillingDate.setOnClickListener(this);
        relativeShippingDate.setOnClickListener(this);
        relativeCountry.setOnClickListener(this);
        relativeDeliveryDate.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);

        // With no arguments, isEdit keeps its default of false and the form opens empty in add
        // mode.
        Bundle bundle = getArguments();
        if (bundle != null) {

            if (bundle.getBoolean("isEdit", false)) {
                isEdit = true;
                // On the edit path the "data" argument must hold JSON for a PojoDeliveryData,
                // because its fields are read straight away with no null check.
                PojoDeliveryData data = new Gson().fromJson(bundle.getString("data"), PojoDeliveryData.class);
                Id = data.getId();
                edBuyerName.setText(data.getBuyerName());
                edTicketNo.setText(data.getTicketNumber());
                edNotes.setText(data.getAddNotes());
                edCommodity.setText(data.getBuyerCommodity());
                edContract.setText(data.getBuyerContact());
                edBillingAddress.setText(data.getBillingAddress());
                edBillingAmount.setText(data.getBillingAmount());
                edAmountPaid.setText(data.getAmountPaid());
                edContract.setText(data.getBuyerContact());
                edBasis.setText(data.getBasis());
                edDockage.setText(data.getDockage());
                edGrade.setText(data.getGrade());
                edHaulFromBag.setText(data.getHaulfromBag());
                edHaulFromBin.setText(data.getHaulFromBin());
                edHaulingcompany.setText(data.getHaulingCompany());
                edHaulFromBin.setText(data.getHaulFromBin());
                edHopperSeal.setText(data.getHopperSeal());
                edProtien.setText(data.getProtien());
                tvBillingDate.setText(data.getBillingDate());
                tvShippingDate.setText(data.getShippingDate());
                tvCountry.setText(data.getCountry());
                tvDeliveryDate.setText(data.getDeliveryDate());

            } else {
                isEdit = false;
            }
        }
        // The user saved under "user_data" supplies the referral code and user id for the add
        // request, so it must already be stored before Done is pressed.
        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        // Seeds the picker state from the current date and time, so the first date picker opens on
        // today.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        hours = c.get(Calendar.HOUR_OF_DAY);
        mins = c.get(Calendar.MINUTE);
    }

    /**
     * Builds a list dialog from arr and writes the tapped entry into tvCountry whatever the title
     * says, so arr must hold Strings because of the cast on click.
     */
    public void showOptionsDialog(Context context, final List arr, String title) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_options);
        dialog.setCanceledOnTouchOutside(true);
        // A transparent window background lets the dialog_options layout's own background show in
        // place of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(title);

        OptionsAdapter adapter = new OptionsAdapter(arr);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the same list given to the adapter, so the text
                // shown and the text stored match.
                tvCountry.setText((String) arr.get(position));

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void showDatePickerDialog() {

        // Opens on the year, month and day fields and hands the result to onDateSet through this,
        // which reads optionDate to pick the target view.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        datePickerDialog.show();
    }

    public void showTimePickerDialog() {
        // The true argument selects 24-hour mode, and the result arrives in onTimeSet.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), this, hours, mins, true);
        timePickerDialog.show();
    }

    @Override
    public void onClick(View view) {

        // Views are matched by reference against the fields bound in onViewCreated.
        if (view == btnBack) {
            getFragmentManager().popBackStack();
        } else if (view == btnDone) {
            // Checks run in order and stop at the first empty field, so only one toast shows. The
            // shipping date is a TextView that stays empty until a date is picked or prefilled.
            if (TextUtils.isEmpty(edTicketNo.getText())) {
                Toast.makeText(getActivity(), "Please add ticket number", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(edBuyerName.getText())) {
                Toast.makeText(getActivity(), "Please add Deliveries name", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(tvShippingDate.getText())) {
                Toast.makeText(getActivity(), "Please add  date", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(edContract.getText())) {
                Toast.makeText(getActivity(), "Please add total capacity", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(edCommodity.getText())) {
                Toast.makeText(getActivity(), "Please add Deliveries used", Toast.LENGTH_SHORT).show();
            } else {
                // Both branches build the same payload and differ only in endpoint, path key and
                // response type.
                if (isEdit) {
                    callEditDeliveriesApi();
                } else {
                    callAddDeliveriesApi();
                }
            }
        } else if (view == relativeBillingDate) {
            // optionDate must be set before the picker opens, because onDateSet is shared by all
            // three date rows and reads it to route the result.
            optionDate = 1;
            showDatePickerDialog();
        } else if (view == relativeShippingDate) {
            optionDate = 2;
            showDatePickerDialog();
        } else if (view == relativeDeliveryDate) {
            optionDate = 3;
            showDatePickerDialog();
        } else if (view == relativeCountry) {

            // The list of 18 country names is rebuilt on every tap and shown in fixed order, and
            // the choice lands in tvCountry.
            String strTittle2 = "Select Country";
            List arrCountry = new ArrayList();
            arrCountry.add("Afghanistan");
            arrCountry.add("Argentina");
            arrCountry.add("Australia");
            arrCountry.add("Bangladesh");
            arrCountry.add("Brazil");
            arrCountry.add("Canada");
            arrCountry.add("China");
            arrCountry.add("France");
            arrCountry.add("Germany");
            arrCountry.add("India");
            arrCountry.add("Iraq");
            arrCountry.add("Japan");
            arrCountry.add("Mexico");
            arrCountry.add("Russia");
            arrCountry.add("South Africa");
            arrCountry.add("Spain");
            arrCountry.add("United Kingdom");
            arrCountry.add("United States of America");

            showOptionsDialog(getActivity(), arrCountry, strTittle2);
        }

    }

    private void callAddDeliveriesApi() {

        // Without a connection it only shows a toast, and no dialog or request is created.
        if (GeneralFunctions.isOnline(getActivity())) {
            // The progress dialog is local and final so each callback branch below can dismiss it.
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            ApiAddDeliveries addDeliveriesPh = new ApiAddDeliveries();

            // Every form field is copied as a string, so blank optional fields are sent as empty
            // strings rather than left out.
            addDeliveriesPh.setAddNotes(edNotes.getText().toString());
            addDeliveriesPh.setAmountPaid(edAmountPaid.getText().toString());
            addDeliveriesPh.setTicketNumber(edTicketNo.getText().toString());
            addDeliveriesPh.setBasis(edBasis.getText().toString());
            addDeliveriesPh.setBillingAddress(edBillingAddress.getText().toString());
            addDeliveriesPh.setBillingAmount(edBillingAmount.getText().toString());
            addDeliveriesPh.setBillingDate(tvBillingDate.getText().toString());
            addDeliveriesPh.setBuyerContact(edContract.getText().toString());
            addDeliveriesPh.setBuyerCommodity(edCommodity.getText().toString());
            addDeliveriesPh.setBuyerName(edBuyerName.getText().toString());
            addDeliveriesPh.setDockage(edDockage.getText().toString());
            addDeliveriesPh.setGrade(edGrade.getText().toString());
            addDeliveriesPh.setHaulfromBag(edHaulFromBag.getText().toString());
            addDeliveriesPh.setHaulFromBin(edHaulFromBin.getText().toString());
            addDeliveriesPh.setHaulingCompany(edHaulingcompany.getText().toString());
            addDeliveriesPh.setHopperSeal(edHopperSeal.getText().toString());
            // The referral code comes from the stored user, not from the form.
            addDeliveriesPh.setReferralCode(userDetails.getReferralCode());
            addDeliveriesPh.setProtien(edProtien.getText().toString());
            addDeliveriesPh.setShippingDate(tvShippingDate.getText().toString());
            addDeliveriesPh.setCountry(tvCountry.getText().toString());
            addDeliveriesPh.setDeliveryDate(tvDeliveryDate.getText().toString());

            // The add request is keyed by the logged-in user's id from userDetails.
            Call<PojoAddDeliveries> call = RestClient.get().apiAddDeliveries(userDetails.getId(), addDeliveriesPh);
            // enqueue runs the request off the main thread, and Retrofit on Android delivers these
            // callbacks back on the main thread, so the view calls inside them are on the UI
            // thread.
            call.enqueue(new Callback<PojoAddDeliveries>() {
                @Override
                public void onResponse(Call<PojoAddDeliveries> call, Response<PojoAddDeliveries> response) {
                    try {
                        // There are three outcomes: an HTTP success with success 1 closes the
                        // form, an HTTP success with any other value shows the server's msg in a
                        // snackbar, and a non-2xx status shows the generic Retrofit error.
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
                public void onFailure(Call<PojoAddDeliveries> call, Throwable t) {
                    // Called for transport or parsing failures with no usable response; the dialog
                    // is dismissed and a connectivity toast is shown.
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {

            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Mirrors callAddDeliveriesApi with the same payload built from the same fields, but targets
     * the edit endpoint.
     */
    private void callEditDeliveriesApi() {

        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            ApiAddDeliveries addDeliveriesPh = new ApiAddDeliveries();

            addDeliveriesPh.setAddNotes(edNotes.getText().toString());
            addDeliveriesPh.setAmountPaid(edAmountPaid.getText().toString());
            addDeliveriesPh.setBasis(edBasis.getText().toString());
            addDeliveriesPh.setTicketNumber(edTicketNo.getText().toString());
            addDeliveriesPh.setBillingAddress(edBillingAddress.getText().toString());
            addDeliveriesPh.setBillingAmount(edBillingAmount.getText().toString());
            addDeliveriesPh.setBillingDate(tvBillingDate.getText().toString());
            addDeliveriesPh.setBuyerContact(edContract.getText().toString());
            addDeliveriesPh.setBuyerCommodity(edCommodity.getText().toString());
            addDeliveriesPh.setBuyerName(edBuyerName.getText().toString());
            addDeliveriesPh.setDockage(edDockage.getText().toString());
            addDeliveriesPh.setGrade(edGrade.getText().toString());
            addDeliveriesPh.setHaulfromBag(edHaulFromBag.getText().toString());
            addDeliveriesPh.setHaulFromBin(edHaulFromBin.getText().toString());
            addDeliveriesPh.setHaulingCompany(edHaulingcompany.getText().toString());
            addDeliveriesPh.setHopperSeal(edHopperSeal.getText().toString());
            addDeliveriesPh.setReferralCode(userDetails.getReferralCode());
            addDeliveriesPh.setProtien(edProtien.getText().toString());
            addDeliveriesPh.setShippingDate(tvShippingDate.getText().toString());
            addDeliveriesPh.setCountry(tvCountry.getText().toString());
            addDeliveriesPh.setDeliveryDate(tvDeliveryDate.getText().toString());

            // The edit request is keyed by the record Id parsed from the arguments, not by the
            // user id, and the reply is the shared PojoCommon type.
            Call<PojoCommon> call = RestClient.get().apiEditDeliveries(Id, addDeliveriesPh);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            // The success handling, snackbar and Retrofit error path match the add
                            // flow, so changes to one usually belong in both.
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


    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The minute is not zero-padded, so 14:05 gives min "5" and h "2" with "pm".
        String min = String.valueOf(minute);
        String h;
        String AmPm;
        // Converts to a 12-hour clock: 12 stays 12 pm and 13 to 23 lose twelve. Hours 0 to 11 keep
        // their value with "am", so midnight shows as 0.
        if (hourOfDay >= 12) {
            h = String.valueOf(hourOfDay == 12 ? 12 : hourOfDay - 12);
            AmPm = "pm";
        }else {
            h=String.valueOf(hourOfDay);
            AmPm="am";
        }
        String y = String.valueOf(year);
        String m, d;
        // Month is zero-based, so values below 9 (January to September) get a leading zero after
        // the +1. For example, month 2 gives "03".
        if (month < 9) {
            m = "0" + String.valueOf((month + 1));
        } else {
            m = String.valueOf(month + 1);
        }
        if (day < 10) {
            d = "0" + String.valueOf(day);
        } else {
            d = String.valueOf(day);
        }

        // Combines the last picked date with the time in month-day-year order. For month 2, day 7
        // and 14:05 this gives "03-07-" plus the year, then " ,2:5 pm".
        tvShippingDate.setText(m + "-" + d + "-" + y + " ," + h + ":" + min + " " + AmPm);

    }

    @Override
    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {

        // Stores the selection first so the next date picker reopens on it and onTimeSet formats
        // the same date.
        year = selectedYear;
        month = selectedMonth;
        day = selectedDay;

        String y = String.valueOf(year);
        String m, d;
        // Month 8 becomes "09" and month 9 becomes "10", because the test is on the zero-based
        // value before adding one.
        if (month < 9) {
            m = "0" + String.valueOf((month + 1));
        } else {
            m = String.valueOf(month + 1);
        }

        // Days below 10 get a leading zero, so day 5 becomes "05".
        if (day < 10) {
            d = "0" + String.valueOf(day);
        } else {
            d = String.valueOf(day);
        }

        // The year-month-day string, such as the year followed by "-01-05" for month 0 and day 5,
        // goes to the view chosen by optionDate. With optionDate 0 nothing is written.
        if(optionDate==1){
            tvBillingDate.setText(y + "-" + m + "-" + d);
        } else if(optionDate==2){
            tvShippingDate.setText(y + "-" + m + "-" + d);
        } else if(optionDate==3){
            tvDeliveryDate.setText(y + "-" + m + "-" + d);
        }
    }

}
