/*
 * Shows a form for entering a chick harvest record and sends it to the server, either as a new
 * record or as an edit of an existing one. onViewCreated binds the views and loads the cached
 * user. It stores today's date as the picker's starting point and upper limit. If the arguments
 * flag an edit, it prefills the form. onClick routes Back, Done and the date row. Done validates
 * the form and then runs either callAddHarvestChickApi or callEditHarvestChickApi, both of which
 * return to the previous screen on success. onDateSet rejects dates after today and writes the
 * chosen date into tvDate as month-day-year.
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
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddHarvestChick;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddHarvestChick;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddHarvestChicks extends Fragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener {

     Button btnBack,btnDone;
     /**
      * Today's date captured in onViewCreated; it is both the picker's initial date and the upper
      * bound checked in onDateSet, and a selection never changes it.
      */
     int year,month,day;
     EditText edBirdsHarvested,edChicksOrdered,edChicksLoaded,edLocation,edNotes;
     /**
      * Chooses between the edit and add calls on Done; it is set only from the fragment arguments.
      */
     Boolean isEdit=false;
     /**
      * Server id of the record being edited; only set in edit mode, and it keys the edit request.
      */
     String id;
    RelativeLayout relativeDate;
    TextView tvDate;
    /**
     * Cached user loaded from Prefs under "user_data"; its id keys the add request, and it is
     * saved back after a successful add.
     */
    UserDetails userDetails;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_harvest_chicks,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);
        edChicksOrdered = (EditText) view.findViewById(R.id.edChicksOrdered);
        edChicksLoaded = (EditText) view.findViewById(R.id.edChicksLoaded);
        edLocation = (EditText) view.findViewById(R.id.edLocation);
        edNotes = (EditText) view.findViewById(R.id.edNotes);
        edBirdsHarvested = (EditText) view.findViewById(R.id.edBirdsHarvested);
        relativeDate = (RelativeLayout) view.findViewById(R.id.relativeDate);
        tvDate = (TextView) view.findViewById(R.id.tvDate);
        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);

        // Calendar months are zero-based (January is 0), the same convention DatePickerDialog uses
        // for the m passed to onDateSet.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        relativeDate.setOnClickListener(this);

        // With no arguments isEdit keeps its false default; in edit mode every field is filled
        // from a string argument and Done is relabeled "Edit".
        Bundle bundle = getArguments();
        if (bundle!=null) {
            if (bundle.getBoolean("isEdit",false)){
                isEdit=true;
                btnDone.setText("Edit");
                id = bundle.getString("id");
                edBirdsHarvested.setText(bundle.getString("birdHarvestPerHatch"));
                edChicksOrdered.setText(bundle.getString("chicksOdered"));
                edChicksLoaded.setText(bundle.getString("chicksLoaded"));
                tvDate.setText(bundle.getString("date"));
                edLocation.setText(bundle.getString("location"));
                edNotes.setText(bundle.getString("add_notes"));
            }else {
                isEdit=false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v==btnBack) {
            getFragmentManager().popBackStack();
        }else if (v==btnDone) {

            // Checks run in order and stop at the first empty field; only the date, birds
            // harvested and chicks loaded fields are required, while chicks ordered, location and
            // notes may be empty.
            if (TextUtils.isEmpty(tvDate.getText())) {
                Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();
            }else if (TextUtils.isEmpty(edBirdsHarvested.getText())) {
                Toast.makeText(getActivity(), "Please enter total birds harvested", Toast.LENGTH_SHORT).show();
            }else if (TextUtils.isEmpty(edChicksLoaded.getText())) {
                Toast.makeText(getActivity(), "Please enter chicks ordered", Toast.LENGTH_SHORT).show();
            }else if (isEdit) {
                callEditHarvestChickApi();
            }else {
                callAddHarvestChickApi();
            }
        }else if (v==relativeDate) {
            showDatePickerDialog();
        }
    }

    public void showDatePickerDialog() {
        // Opens at the stored year, month and day, which always hold today's values, so a previous
        // selection is not reused.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
        // This local year shadows the field; this.year below still refers to today's year.
        String year = String.valueOf(y);

        // Dates after today are rejected
        boolean isValidDate = true;
        // Compares year, then month, then day against today. For example, if today is month 5 day
        // 10, then m=5 d=11 is rejected, m=4 d=30 is accepted, and any later year is rejected.
        if (y > this.year)
            isValidDate = false;
        else if (y == this.year) {
            if (m > this.month)
                isValidDate = false;
            else if (m == this.month) {
                if (d > this.day)
                    isValidDate = false;
            }
        }
        if (!isValidDate) {
            Toast.makeText(getContext(), "Selected date is invalid", Toast.LENGTH_SHORT).show();
            // Clearing the text drops any earlier valid date, so Done then asks for a date again.
            tvDate.setText(null);
        } else {
            String month, day;
            // m is zero-based, so m < 9 means the printed month m+1 has one digit; m=2 and d=7
            // give "03-07-" followed by the year.
            if ((m) < 9) {
                month = "0" + String.valueOf(m + 1);
            } else {
                month = String.valueOf(m + 1);
            }

            if ((d) < 10) {
                day = "0" + String.valueOf(d);
            } else {
                day = String.valueOf(d);
            }
            tvDate.setText(month + "-" + day + "-" + year);
        }

    }

    private void callAddHarvestChickApi() {
        // Connectivity is checked first; the progress dialog is created only when online, and
        // every callback branch dismisses it.
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            // All six fields are sent as raw strings with no numeric parsing, so the optional
            // fields may be sent empty.
            ApiAddHarvestChick addHarvestChick = new ApiAddHarvestChick();
            addHarvestChick.setBirdHarvestPerHatch(edBirdsHarvested.getText().toString());
            addHarvestChick.setDate(tvDate.getText().toString());
            addHarvestChick.setLocation(edLocation.getText().toString());
            addHarvestChick.setChicksLoaded(edChicksLoaded.getText().toString());
            addHarvestChick.setChicksOdered(edChicksOrdered.getText().toString());
            addHarvestChick.setNotes(edNotes.getText().toString());


            // The add request is keyed by the user's id, whereas the edit request uses the record
            // id.
            Call<PojoAddHarvestChick> call = RestClient.get().apiAddHarvestChick(userDetails.getId(), addHarvestChick);
            call.enqueue(new Callback<PojoAddHarvestChick>() {
                @Override
                public void onResponse(Call<PojoAddHarvestChick> call, Response<PojoAddHarvestChick> response) {
                    // Any NullPointerException during handling, such as a null body, is caught
                    // only to dismiss the dialog and print the trace; the form stays open with no
                    // message.
                    try {
                        if (response.isSuccessful()) {
                            // Only success == 1 counts as success; any other value shows the
                            // server's msg in a snackbar and keeps the form open.
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                // When the server returns it and a list is cached, the new id is
                                // added to the cached user's getHarvestEgg() list and saved back
                                // under "user_data" before leaving the screen.
                                if (response.body().getData() != null && userDetails.getHarvestEgg() != null) {
                                    userDetails.getHarvestEgg().add(response.body().getData().getId());
                                    Prefs.with(getContext()).save("user_data",userDetails);
                                }
                                getFragmentManager().popBackStack();
                            } else {
                                mProgressDialog.dismiss();
                                GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                            }
                        }else {
                            mProgressDialog.dismiss();
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    }catch (NullPointerException e){
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoAddHarvestChick> call, Throwable t) {
                    // Transport failures such as a lost connection or a timeout all end here with
                    // the same toast.
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds the same request body as callAddHarvestChickApi but sends it with the record id and
     * expects a PojoCommon; on success the cached user data is left untouched.
     */
    private void callEditHarvestChickApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            ApiAddHarvestChick addHarvestChick = new ApiAddHarvestChick();
            addHarvestChick.setBirdHarvestPerHatch(edBirdsHarvested.getText().toString());
            addHarvestChick.setDate(tvDate.getText().toString());
            addHarvestChick.setLocation(edLocation.getText().toString());
            addHarvestChick.setChicksLoaded(edChicksLoaded.getText().toString());
            addHarvestChick.setChicksOdered(edChicksOrdered.getText().toString());
            addHarvestChick.setNotes(edNotes.getText().toString());


            Call<PojoCommon> call = RestClient.get().apiEditHarvestChick(id, addHarvestChick);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()){
                            // As in the add path, only success == 1 returns to the previous
                            // screen.
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                getFragmentManager().popBackStack();
                            } else {
                                mProgressDialog.dismiss();
                                GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                            }
                        }else {
                            mProgressDialog.dismiss();
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    }catch (NullPointerException e) {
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
