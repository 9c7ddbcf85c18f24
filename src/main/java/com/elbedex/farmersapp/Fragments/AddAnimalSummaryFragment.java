/*
 * Form fragment for one animal's breeding summary: the bred-to name, fresh date, date bred, times
 * bred, days open and days to first bred. The arguments bundle chooses the mode. Edit mode
 * pre-fills the fields from JSON and sends an edit request keyed by the summary's Id. Add mode
 * posts under animalId, and isMilking and fromAdd decide the buttons and whether success moves on
 * to a milking record or goes back. Both date rows share one DatePickerDialog, and optionDate
 * tells onDateSet which label receives the formatted date. Each server call shows a progress
 * dialog, and every response or failure path dismisses it.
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
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddAnimalSummary;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAnimalSummaryData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddAnimalSummary;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.google.gson.Gson;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddAnimalSummaryFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    UserDetails userDetails;
    /**
     * year, month and day seed the date picker. They start at today and are overwritten by each
     * pick, so the dialog reopens on the last chosen date.
     */
    int year, month, day, hours, mins;

    TextView tvDateBred, tvFreshDate;
    RelativeLayout relativeDateBred, relativeFreshDate;
    EditText edName, edDaystoFirstBred, edDaysOpen, edTimesBred;
    Button btnBack, btnDone,btnSkip;
    /**
     * Animal the summary belongs to. It is sent with the add request and passed on to the milking
     * record fragment.
     */
    String animalId;

    boolean isMilking = false, isEdit;
    /**
     * Which date label the next picker result fills: 0 for the fresh date, 1 for the date bred.
     */
    int optionDate = 0;
    /**
     * Server id of the summary being edited, set only in edit mode and used as the key of the edit
     * request.
     */
    String Id;
    boolean fromAdd;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_animal_summary_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvDateBred = (TextView) view.findViewById(R.id.tvDateBred);
        tvFreshDate = (TextView) view.findViewById(R.id.tvFreshDate);
        relativeDateBred = (RelativeLayout) view.findViewById(R.id.relativeDateBred);
        relativeFreshDate = (RelativeLayout) view.findViewById(R.id.relativeFreshDate);
        edName = (EditText) view.findViewById(R.id.edName);
        edDaystoFirstBred = (EditText) view.findViewById(R.id.edDaystoFirstBred);
        edDaysOpen = (EditText) view.findViewById(R.id.edDaysOpen);
        edTimesBred = (EditText) view.findViewById(R.id.edTimesBred);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);
        btnSkip = (Button) view.findViewById(R.id.btnSkip);
        btnBack.setOnClickListener(this);
        btnSkip.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        relativeDateBred.setOnClickListener(this);
        relativeFreshDate.setOnClickListener(this);
        // With no arguments, isEdit stays false, animalId stays null and both buttons keep their
        // layout text.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if(bundle.getBoolean("isEdit",false)){
                isEdit = true;
                // The "data" argument holds a serialized PojoAnimalSummaryData, and its values
                // fill the form so the user edits the existing record.
                PojoAnimalSummaryData data = new Gson().fromJson(bundle.getString("data"), PojoAnimalSummaryData.class);
                Id = data.getId();
                edName.setText(data.getName());
                edDaysOpen.setText(data.getDaysOpen());
                edDaystoFirstBred.setText(data.getFirstBred());
                tvDateBred.setText(data.getDateOfBred());
                tvFreshDate.setText(data.getFreshDate());
                edTimesBred.setText(data.getTimesBred());
                animalId = data.getAnimalId();
                btnSkip.setVisibility(View.INVISIBLE);
                btnDone.setText("Edit");
            }else {
                isEdit = false;
                animalId = bundle.getString("animalId");
                fromAdd = bundle.getBoolean("fromAdd", false);
                isMilking = bundle.getBoolean("isMilking", false);
                // Button set per add mode: not milking shows "Done" with skip hidden; milking
                // reached from add shows "Add" with skip hidden; milking otherwise shows "Add"
                // with skip visible.
                if (!isMilking){
                    btnSkip.setVisibility(View.INVISIBLE);
                    btnDone.setText("Done");
                }
            else {
                    if(fromAdd){
                        btnSkip.setVisibility(View.INVISIBLE);
                        btnDone.setText("Add");
                    }else {
                        btnSkip.setVisibility(View.VISIBLE);
                        btnDone.setText("Add");
                    }
                }
            }
        }

        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        // Calendar.MONTH is zero-based, and that is the form DatePickerDialog expects.
        Calendar c = Calendar.getInstance();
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
        } else if (v == relativeFreshDate) {
            optionDate = 0;
            showDatePickerDialog();
        } else if (v == relativeDateBred) {
            optionDate = 1;
            showDatePickerDialog();
        } else if (v == btnDone) {
            // The fresh date and the bred-to name are the only required fields. The date bred and
            // the numeric fields are sent as empty strings when left blank.
            if(TextUtils.isEmpty(tvFreshDate.getText())){
                Toast.makeText(getActivity(),"Please add Breeding Date",Toast.LENGTH_SHORT).show();
            }
            else if(TextUtils.isEmpty(edName.getText())){
                Toast.makeText(getActivity(),"Please add Bred to",Toast.LENGTH_SHORT).show();
            }
            else if (isEdit) {
                callEditAnimalSummaryApi();
            }
            else {
                callAddAnimalSummaryApi();
            }
        }
        else if (v == btnSkip) {
            AddMilkingRecordFragment fragment = new AddMilkingRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("animalId",animalId);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, false, 3).commit();
        }
    }


    /**
     * Builds the request from the current text of every field and posts it under animalId.
     */
    private void callAddAnimalSummaryApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            ApiAddAnimalSummary addAnimalSummary = new ApiAddAnimalSummary();
            addAnimalSummary.setName(edName.getText().toString());
            addAnimalSummary.setFreshDate(tvFreshDate.getText().toString());
            addAnimalSummary.setDateOfBred(tvDateBred.getText().toString());
            addAnimalSummary.setTimesBred(edTimesBred.getText().toString());
            addAnimalSummary.setDaysOpen(edDaysOpen.getText().toString());
            addAnimalSummary.setFirstBred(edDaystoFirstBred.getText().toString());
            Call<PojoAddAnimalSummary> call = RestClient.get().apiAddAnimalSummary(animalId, addAnimalSummary);
            call.enqueue(new Callback<PojoAddAnimalSummary>() {
                @Override
                public void onResponse(Call<PojoAddAnimalSummary> call, Response<PojoAddAnimalSummary> response) {
                    try {
                        if (response.isSuccessful()) {
                            // A successful HTTP status is not enough: the body's success flag must
                            // equal 1, and any other value shows the server's message.
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                // fromAdd is checked first, so a milking animal opened from the
                                // add flow also just goes back instead of opening the milking
                                // record form.
                                if(fromAdd){
                                    getFragmentManager().popBackStack();
                                }
                               else if(isMilking ) {
                                    AddMilkingRecordFragment fragment = new AddMilkingRecordFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("animalId",animalId);
                                    fragment.setArguments(bundle);
                                    GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, false, 3).commit();
                                }
                                else {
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
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Could not add the summary, please try again", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<PojoAddAnimalSummary> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(),"Please connect to internet",Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the same payload as the add call but keys it by the summary Id. Success only returns
     * to the previous screen.
     */
    private void callEditAnimalSummaryApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            ApiAddAnimalSummary addAnimalSummary = new ApiAddAnimalSummary();
            addAnimalSummary.setName(edName.getText().toString());
            addAnimalSummary.setFreshDate(tvFreshDate.getText().toString());
            addAnimalSummary.setDateOfBred(tvDateBred.getText().toString());
            addAnimalSummary.setTimesBred(edTimesBred.getText().toString());
            addAnimalSummary.setDaysOpen(edDaysOpen.getText().toString());
            addAnimalSummary.setFirstBred(edDaystoFirstBred.getText().toString());
            Call<PojoCommon> call = RestClient.get().apiEditAnimalSummary(Id, addAnimalSummary);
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
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "Could not confirm the update, please check and try again", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(),"Please connect to internet",Toast.LENGTH_SHORT).show();
                }
            });
        } else
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
    }


    /**
     * Opens on the stored year, month and day, so both date rows start from whichever date was
     * picked last.
     */
    public void showDatePickerDialog() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this,
                year, month, day);
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        String y = String.valueOf(year);
        String m, d;
        // Compares the zero-based month with 9 because month 8 prints as "09" while month 9
        // already prints as two digits, "10".
        if (month < 9) {
            m = "0" + String.valueOf(month + 1);
        } else {
            m = String.valueOf(month + 1);
        }
        if (day < 10) {
            d = "0" + String.valueOf(day);
        } else {
            d = String.valueOf(day);
        }
        // Routes the text to the label whose row opened the dialog.
        if (optionDate == 0) {
            tvFreshDate.setText(m + "-" + d + "-" + y);
        } else if (optionDate == 1)
            tvDateBred.setText(m + "-" + d + "-" + y);

    }
}
