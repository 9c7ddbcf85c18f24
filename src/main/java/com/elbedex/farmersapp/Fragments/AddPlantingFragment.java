/*
 * Shows a form for adding a planting record to a field, or for editing one, and sends it to the
 * server. In edit mode the form is prefilled from the fragment arguments. The user picks a date, a
 * set of equipment and crop details. Crop, date and temperature must be filled before anything is
 * sent. Equipment picks live in selectedEquipments, which the picker dialog, the local
 * "select_crop_name" broadcasts and the chip list all share. On a successful add or edit response
 * the fragment pops itself off the back stack.
 */
package com.elbedex.farmersapp.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.EquipmentNamesAdapter;
import com.elbedex.farmersapp.Adapters.EquipmentsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddPlant;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click listener and date listener, so onClick tells the sources apart by
 * comparing view references, and showDatePickerDialog passes this.
 */
public class AddPlantingFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    TextView tvDate, tvEquipments,tvTittle1,tvTittle2,tvTittle3,tvTittle;
    EditText edNotes, edCrop, edFieldCondition, edTemperature;
    /**
     * Shows the selected equipment as chips in a staggered grid of three horizontal rows.
     */
    RecyclerView recyclerEquipments;
    RelativeLayout relativeDate;
    Button btnDone, btnBack, btnAddEquipment;
    LinearLayout linearEquipments;


    /**
     * Full equipment catalogue, rebuilt each time the picker dialog opens, with "Other equipment"
     * kept as its last entry.
     */
    List<String> eqipmentNames = new ArrayList<>();
    /**
     * Equipment the user has chosen. The same list object goes to both adapters and is joined with
     * commas when the form is saved.
     */
    List<String> selectedEquipments = new ArrayList<>();
    /**
     * Catalogue entries matching the current search text. Positions carried by the toggle
     * broadcasts index into this list, not into the full catalogue.
     */
    List<String> searchEquipments = new ArrayList<>();

    String type;

    /**
     * Month is zero-based as in Calendar. These start at today and track the last date picked, and
     * they seed the date picker.
     */
    int year, month, day;
    UserDetails userDetails;
    EquipmentsAdapter equipmentsAdapter;
    EquipmentNamesAdapter adapterEquipmentNames;
    /**
     * field_id is the target of an add request, and Id names the record for an edit request.
     */
    String field_id, Id;
    /**
     * Chooses the edit endpoint over the add endpoint and sets the button and title text.
     */
    boolean isEdit = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_add_plant, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvEquipments = (TextView) view.findViewById(R.id.tvEquipments);
        edNotes = (EditText) view.findViewById(R.id.edNotes);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);
        edCrop = (EditText) view.findViewById(R.id.edCrop);
        edTemperature = (EditText) view.findViewById(R.id.edTemperature);
        edFieldCondition = (EditText) view.findViewById(R.id.edFieldCondition);
        tvDate = (TextView) view.findViewById(R.id.tvDate);
        recyclerEquipments = (RecyclerView) view.findViewById(R.id.recyclerEquipments);
        relativeDate = (RelativeLayout) view.findViewById(R.id.relativeDate);
        linearEquipments = (LinearLayout) view.findViewById(R.id.linearEquipments);
        btnAddEquipment = (Button) view.findViewById(R.id.btnAddEquipment);
        tvTittle = (TextView) view.findViewById(R.id.tvTittle);
        tvTittle1 = (TextView) view.findViewById(R.id.tvTittle1);
        tvTittle2 = (TextView) view.findViewById(R.id.tvTittle2);
        tvTittle3 = (TextView) view.findViewById(R.id.tvTittle3);


        relativeDate.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnAddEquipment.setOnClickListener(this);
        tvEquipments.setOnClickListener(this);


        // Callers must supply arguments, at least "field_id", because the bundle is read without a
        // null check.
        Bundle bundle = getArguments();

        field_id = bundle.getString("field_id");
        type = bundle.getString("type");


        if (bundle.getBoolean("isEdit", false)) {
            isEdit = true;

            btnDone.setText("Edit");
            // Comma-joined equipment names, the same format onClick builds when saving.
            String eqipments = bundle.getString("equipments");
            Id = bundle.getString("id");
            edCrop.setText(bundle.getString("crop"));
            tvDate.setText(bundle.getString("date"));
            edFieldCondition.setText(bundle.getString("fieldCondition"));
            edTemperature.setText(bundle.getString("temperature"));
            tvDate.setText(bundle.getString("date"));
            edNotes.setText(bundle.getString("notes"));


            // For example, "Tractor,Mower" splits into two entries that preload the selection.
            if (!eqipments.equals("")) {
                String[] s = eqipments.split(",");
                for (int j = 0; j < s.length; j++) {
                    selectedEquipments.add(s[j]);
                }

                // Three rows scrolling sideways.
                recyclerEquipments.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
                equipmentsAdapter = new EquipmentsAdapter(getActivity(), selectedEquipments);
                recyclerEquipments.setAdapter(equipmentsAdapter);
                // The split can yield nothing: "," splits to an empty array, so the chip area
                // stays hidden.
                if (!selectedEquipments.isEmpty()) {
                    tvEquipments.setVisibility(View.INVISIBLE);
                    linearEquipments.setVisibility(View.VISIBLE);
                }
            } else {
                // With no stored equipment the placeholder text stays visible in place of the
                // chips.
                tvEquipments.setVisibility(View.VISIBLE);
                linearEquipments.setVisibility(View.GONE);

                recyclerEquipments.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
                equipmentsAdapter = new EquipmentsAdapter(getActivity(), selectedEquipments);
                recyclerEquipments.setAdapter(equipmentsAdapter);
            }
        } else {
            isEdit = false;

            tvEquipments.setVisibility(View.VISIBLE);
            linearEquipments.setVisibility(View.GONE);

            recyclerEquipments.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
            equipmentsAdapter = new EquipmentsAdapter(getActivity(), selectedEquipments);
            recyclerEquipments.setAdapter(equipmentsAdapter);
        }

        // Loads the stored user object from preferences under the "user_data" key.
        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);


        //take current date
        Calendar c = Calendar.getInstance();
        // Today's date is the picker's starting point until the user picks one.
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // Register for the particular broadcast based on ACTION string
        IntentFilter filter = new IntentFilter("select_crop_name");
        // Registered here and unregistered in onDestroy. Broadcasts with this action drive
        // mReciever, which changes the equipment selection.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReciever, filter);

        if(isEdit){
            tvTittle.setText("Edit Planting");
        }else {
            tvTittle.setText("Add Planting");
        }
    }

    @Override
    public void onClick(View view) {
        // Goes back to the previous screen without saving.
        if (view == btnBack) {
            getFragmentManager().popBackStack();
        } else if (view == btnDone) {
            // Checks run in this order and only the first missing field is reported. Notes, field
            // condition and equipment may be empty.
            if (TextUtils.isEmpty(edCrop.getText())) {
                Toast.makeText(getActivity(), "Please add crop", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(tvDate.getText())) {
                Toast.makeText(getActivity(), "Please add date", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(edTemperature.getText())) {
                Toast.makeText(getActivity(), "Please add temperature", Toast.LENGTH_SHORT).show();
            } else {
                // Joins the selection with commas, so ["Tractor","Mower"] gives "Tractor,Mower"
                // and an empty selection gives "".
                String strEquips = "";
                for (int i = 0; i < selectedEquipments.size(); i++) {
                    if (i == 0) {
                        strEquips = selectedEquipments.get(i);
                    } else {
                        strEquips = strEquips + "," + selectedEquipments.get(i);
                    }
                }
                if (isEdit) {
                    callEditPlantApi(strEquips);
                } else {
                    callAddPlantApi(strEquips);
                }
            }

        } else if (view == relativeDate) {
            // The picker reports back through onDateSet.
            showDatePickerDialog();
        } else if (view == tvEquipments) {
            // The placeholder text and the add button open the same picker dialog.
            String  strTittle = "Select Equipment(s) ";
            showSelectEquipmentDialog(strTittle);

        } else if (view == btnAddEquipment) {
            String  strTittle = "Select Equipment(s) ";
            showSelectEquipmentDialog(strTittle);

        }
    }

    /**
     * Returns at once if offline. Otherwise it shows a progress dialog, copies the form into an
     * ApiAddPlant and posts it asynchronously under field_id.
     */
    private void callAddPlantApi(String strEquips) {
        if (GeneralFunctions.isOnline(getActivity())) {

            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            ApiAddPlant addPlant = new ApiAddPlant();
            addPlant.setAdd_notes(edNotes.getText().toString());
            addPlant.setCrop(edCrop.getText().toString());
            addPlant.setDate(tvDate.getText().toString());
            addPlant.setFieldCondition(edFieldCondition.getText().toString());
            addPlant.setTemperature(edTemperature.getText().toString());
            addPlant.setEquipment_required(strEquips);

            // enqueue runs the request off the main thread, and Retrofit on Android delivers the
            // callbacks back on the main thread.
            Call<PojoCommon> call = RestClient.get().apiAddPlant(field_id,addPlant);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            // A success value of 1 means the server saved the record, and only
                            // then does the form close.
                            if (response.body().getSuccess() == 1) {

                                mProgressDialog.dismiss();

                                getFragmentManager().popBackStack();

                            } else {
                                mProgressDialog.dismiss();

                                // On rejection the form stays open and the server's message is
                                // shown.
                                GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);

                            }
                        } else {
                            mProgressDialog.dismiss();

                            // A non-2xx response gets the generic error display.
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    }
                    catch (NullPointerException ex)
                    {
                        // A successful response with a null body throws here, and the catch still
                        // closes the progress dialog.
                        mProgressDialog.dismiss();
                        ex.printStackTrace();
                        GeneralFunctions.showRetrofitError(getView());
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    // Reached when the request could not complete or the response could not be
                    // read.
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            // Offline: no request is sent and the form stays as it is.
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Handles three kinds of extras: "isRemoveEquipments" drops a chip, "otherEquipment" opens the
     * free-text dialog, and anything else toggles a catalogue entry by position.
     */
    private BroadcastReceiver mReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            Bundle bundle = intent.getExtras();
            if (bundle != null) {

                if (bundle.getBoolean("isRemoveEquipments")) {
                    int position = bundle.getInt("position");
                    // Here position indexes selectedEquipments, as shown by the chips, not the
                    // filtered catalogue.
                    selectedEquipments.remove(position);

                    // When the last chip goes, the chip area is hidden and the placeholder shows
                    // again.
                    if (selectedEquipments.size() != 0) {
                        equipmentsAdapter.notifyAdapter(selectedEquipments);
                    } else {
                        linearEquipments.setVisibility(View.GONE);
                        tvEquipments.setVisibility(View.VISIBLE);
                    }
                } else if (bundle.getBoolean("otherEquipment", false)) {

                    // Lets the user type a name that is not in the catalogue.
                    showOtherEquipmentDialog();
                } else {

                    // The position indexes searchEquipments. With the filter "ai" that list is Air
                    // Drill, Air Seeder, Air Tank/Cart, Grain Cart, Grain Bagger, so position 1
                    // toggles Air Seeder.
                    int position = bundle.getInt("position");
                    if (selectedEquipments.contains(searchEquipments.get(position))) {
                        selectedEquipments.remove(searchEquipments.get(position));
                    } else {
                        selectedEquipments.add(searchEquipments.get(position));
                    }
                    // Redraws the dialog list so tick marks follow the selection.
                    adapterEquipmentNames.notifyAdapter(searchEquipments, selectedEquipments);
                }


            }
        }
    };


    /**
     * Same flow as callAddPlantApi, but it sends to the edit endpoint keyed by Id, which is set
     * only in edit mode.
     */
    private void callEditPlantApi(String strEquips) {

        if (GeneralFunctions.isOnline(getActivity())) {


            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            ApiAddPlant addPlant = new ApiAddPlant();
            addPlant.setAdd_notes(edNotes.getText().toString());
            addPlant.setCrop(edCrop.getText().toString());
            addPlant.setDate(tvDate.getText().toString());
            addPlant.setFieldCondition(edFieldCondition.getText().toString());
            addPlant.setTemperature(edTemperature.getText().toString());
            addPlant.setEquipment_required(strEquips);

            // Uses the record Id, not field_id.
            Call<PojoCommon> call = RestClient.get().apiEditPlant(Id,addPlant);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {

                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();

                                // Leaves the screen only after the server confirms the edit.
                                getFragmentManager().popBackStack();


                            } else {
                                mProgressDialog.dismiss();

                                // On rejection the form stays open with the server's message.
                                GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);

                            }
                        } else {
                            mProgressDialog.dismiss();

                            GeneralFunctions.showRetrofitError(getView());
                        }
                    }
                    catch (NullPointerException ex)
                {
                    // As in the add flow, a null body is caught so the progress dialog still
                    // closes.
                    mProgressDialog.dismiss();
                    ex.printStackTrace();
                    GeneralFunctions.showRetrofitError(getView());
                }

                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    // Shown when the edit request could not complete.
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            // Offline: the edit is not sent.
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Builds the equipment picker fresh on each call. Toggles go straight into selectedEquipments,
     * so both Done and cancel leave the picks in place.
     */
    private void showSelectEquipmentDialog(final String tittle) {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_crop_names);
        dialog.setCanceledOnTouchOutside(true);
        // An outside tap or Back keeps the toggles made, so the chips are brought up to date.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (selectedEquipments.size() != 0) {
                    tvEquipments.setVisibility(View.INVISIBLE);
                    linearEquipments.setVisibility(View.VISIBLE);
                } else {
                    linearEquipments.setVisibility(View.GONE);
                    tvEquipments.setVisibility(View.VISIBLE);
                }
                equipmentsAdapter.notifyAdapter(selectedEquipments);
            }
        });
        // A transparent window background lets the layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Resetting the catalogue drops names added earlier through "Other equipment", though
        // those names stay in selectedEquipments.
        eqipmentNames = new ArrayList<>();
        eqipmentNames.add("Air Drill");
        eqipmentNames.add("Air Seeder");
        eqipmentNames.add("Air Tank/Cart");
        eqipmentNames.add("Anhydrous Applicator");
        eqipmentNames.add("Anhydrous Cart");
        eqipmentNames.add("Auger");
        eqipmentNames.add("Baler");
        eqipmentNames.add("Blades");
        eqipmentNames.add("Bucket");
        eqipmentNames.add("Combine");
        eqipmentNames.add("Cultivator");
        eqipmentNames.add("Disk");
        eqipmentNames.add("Ditcher");
        eqipmentNames.add("Drill");
        eqipmentNames.add("Fertilizer Tank");
        eqipmentNames.add("Floater");
        eqipmentNames.add("Grain Cart");
        eqipmentNames.add("Grain Bagger");
        eqipmentNames.add("Harrow Bar");
        eqipmentNames.add("Hay Rake");
        eqipmentNames.add("Hay Cutter");
        eqipmentNames.add("Mower");
        eqipmentNames.add("Planter");
        eqipmentNames.add("Semi/Truck");
        eqipmentNames.add("Swather");
        eqipmentNames.add("Sprayer");
        eqipmentNames.add("Spreader");
        eqipmentNames.add("Tractor");
        eqipmentNames.add("Other equipment");

        // A separate copy, so filtering never changes the catalogue itself.
        searchEquipments = new ArrayList<>();
        searchEquipments.addAll(eqipmentNames);

        TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(tittle);

        ImageButton btnCancel = (ImageButton) dialog.findViewById(R.id.btnCancel);
        final AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) dialog.findViewById(R.id.autoCompleteText);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        // Starts with the full catalogue. Later refreshes pass the filtered searchEquipments.
        adapterEquipmentNames = new EquipmentNamesAdapter(getActivity(), eqipmentNames, selectedEquipments);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapterEquipmentNames);

        Button btnDone = (Button) dialog.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Done needs at least one pick. Cancelling through Back or an outside tap does
                // not.
                if (selectedEquipments.size() == 0) {
                    Toast.makeText(getContext(), "Please add atleast one equipment", Toast.LENGTH_SHORT).show();
                } else {
                    tvEquipments.setVisibility(View.INVISIBLE);
                    linearEquipments.setVisibility(View.VISIBLE);

                    // Refreshes the chips from the shared selection before closing.
                    equipmentsAdapter.notifyAdapter(selectedEquipments);

                    dialog.dismiss();
                }


            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing the text fires onTextChanged with an empty sequence, which restores the
                // full list.
                autoCompleteTextView.setText(null);
                GeneralFunctions.hideKeyboard(getActivity());
            }
        });

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Rebuilt on every keystroke, matching case-insensitively anywhere in the name.
                // For example, "ai" matches Air Drill, Air Seeder, Air Tank/Cart, Grain Cart and
                // Grain Bagger.
                searchEquipments.clear();

                if (charSequence.length() == 0) {
                    searchEquipments.addAll(eqipmentNames);
                } else {
                    for (int j = 0; j < eqipmentNames.size(); j++) {
                        if (eqipmentNames.get(j).toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            searchEquipments.add(eqipmentNames.get(j));
                        }
                    }
                }

                // Keeps the list in the same order as searchEquipments, so later broadcast
                // positions match what is on screen.
                adapterEquipmentNames.notifyAdapter(searchEquipments, selectedEquipments);


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        dialog.show();
    }

    /**
     * Collects one custom equipment name and adds it to the catalogue and to the selection.
     */
    private void showOtherEquipmentDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_other_equipment);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText edOtherCrop = (EditText) dialog.findViewById(R.id.edOther);

        Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Blank input is ignored and the dialog stays open.
                if (!TextUtils.isEmpty(edOtherCrop.getText())) {

                    // Removing and then re-adding "Other equipment" keeps it last. A catalogue
                    // ending in Tractor, Other equipment becomes Tractor, Chisel Plow, Other
                    // equipment.
                    eqipmentNames.remove("Other equipment");
                    searchEquipments.remove("Other equipment");
                    searchEquipments.add(edOtherCrop.getText().toString());
                    eqipmentNames.add(edOtherCrop.getText().toString());
                    // A custom name counts as selected as soon as it is saved.
                    selectedEquipments.add(edOtherCrop.getText().toString());
                    searchEquipments.add("Other equipment");
                    eqipmentNames.add("Other equipment");

                    // Refreshes the still-open picker behind this dialog.
                    adapterEquipmentNames.notifyAdapter(searchEquipments, selectedEquipments);

                    dialog.dismiss();
                }


            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes with no change to any list.
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Opens at year/month/day. In edit mode these stay at today even when tvDate shows a stored
     * date.
     */
    public void showDatePickerDialog() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Builds an MM-DD-YYYY string. The month is zero-based, so selectedMonth below 9 means months
     * 1 to 9, which need a leading zero.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {

        String y = String.valueOf(selectedYear);
        String m, d;

        // Saved so the next picker opens at this date.
        year = selectedYear;
        month = selectedMonth;
        day = selectedDay;

        if (selectedMonth < 9) {
            // For example, selectedMonth 2 and selectedDay 5 give "03" and "05", so the text reads
            // 03-05 followed by the year.
            m = "0" + String.valueOf(selectedMonth + 1);

        } else {
            m = String.valueOf(selectedMonth + 1);

        }
        if (selectedDay < 10) {
            d = "0" + String.valueOf(selectedDay);

        } else {
            d = String.valueOf(selectedDay);

        }


        // Sent unchanged as the date field of the add or edit request.
        tvDate.setText(m + "-" + d + "-" + y);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated so the receiver stops getting broadcasts.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReciever);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when the fragment leaves the foreground.
        GeneralFunctions.hideKeyboard(getActivity());
    }


}
