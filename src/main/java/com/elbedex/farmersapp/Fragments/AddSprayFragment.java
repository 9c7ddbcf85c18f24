/*
 * Shows a form to add or edit a spray record for a field: last and next spray dates, the chemical,
 * notes and a set of equipment. The fragment's arguments choose the mode and, in edit mode,
 * prefill the form, with dates as MM-dd-yyyy text. Equipment is picked in a searchable dialog
 * whose adapters report taps through a local broadcast, registered in onViewCreated and
 * unregistered in onDestroy. One list of picks is shared by the dialog and the chip row. On Done
 * the fields are checked, equipment is comma-joined and an add or edit request goes out with
 * Retrofit; success 1 pops the fragment.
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
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddSpray;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiEditSpray;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for every tappable view and as the date listener for the next-date
 * picker; the last-date picker uses its own listener instead.
 */
public class AddSprayFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * type gates both the titles and the Done action, and only "spray" sends a request; field_id
     * is the field an add request is made for.
     */
    String type, field_id;
    TextView tvTittle, tvTittle1, tvTittle2, tvTittle3, tvLastDate, tvNextDate, tvEquipments;
    Button btnBack, btnDone, btnAddEquipment;
    EditText edChemicalName, edNotes;
    RelativeLayout relativeLastDate, relativeNextDate;
    LinearLayout linearEquipments;
    RecyclerView recyclerEquipments;
    /**
     * year, month and day hold the next-date bound and lastYear, lastMonth and lastDay the last
     * date; months are 0-based, as in Calendar and DatePicker.
     */
    int year, month, day, lastYear, lastMonth, lastDay;
    /**
     * Tells showDatePickerDialog which picker to open; the click on the matching row sets it just
     * before the call.
     */
    boolean isLastDate = true;
    /**
     * Rebuilt with the fixed names each time the equipment dialog opens, so a custom name added
     * through "Other equipment" stays in the list only while that dialog is open, though it
     * remains selected.
     */
    List<String> eqipmentNames = new ArrayList<>();
    EquipmentNamesAdapter adapterEquipmentNames;
    /**
     * Holds the chosen names in the order they were picked; the chip adapter and the dialog
     * adapter both receive this same list, and Done joins it in this order.
     */
    List<String> selectedEquipments = new ArrayList<>();
    /**
     * The filtered part of the names that the dialog list shows; a position sent in a toggle
     * broadcast indexes this list, not eqipmentNames.
     */
    List<String> searchEquipments = new ArrayList<>();
    /**
     * Record id taken from the arguments in edit mode; it is used only as the key of the edit
     * request.
     */
    String Id;
    boolean isEdit = false;
    EquipmentsAdapter equipmentsAdapter;

    UserDetails userDetails;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the form without attaching it to the container; the views are looked up
        // afterwards in onViewCreated.
        return inflater.inflate(R.layout.fragment_add_spray, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edChemicalName = (EditText) view.findViewById(R.id.edChemicalSprayed);
        tvEquipments = (TextView) view.findViewById(R.id.tvEquipments);
        edNotes = (EditText) view.findViewById(R.id.edNotes);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);
        tvLastDate = (TextView) view.findViewById(R.id.tvLastSprayDate);
        tvNextDate = (TextView) view.findViewById(R.id.tvNextSprayDate);
        recyclerEquipments = (RecyclerView) view.findViewById(R.id.recyclerEquipments);
        relativeLastDate = (RelativeLayout) view.findViewById(R.id.relativeLastSprayDate);
        relativeNextDate = (RelativeLayout) view.findViewById(R.id.relativeNextSpray);
        linearEquipments = (LinearLayout) view.findViewById(R.id.linearEquipments);
        btnAddEquipment = (Button) view.findViewById(R.id.btnAddEquipment);
        tvTittle = (TextView) view.findViewById(R.id.tvTittle);
        tvTittle1 = (TextView) view.findViewById(R.id.tvTittle1);
        tvTittle2 = (TextView) view.findViewById(R.id.tvTittle2);
        tvTittle3 = (TextView) view.findViewById(R.id.tvTittle3);

        relativeLastDate.setOnClickListener(this);
        relativeNextDate.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnAddEquipment.setOnClickListener(this);
        tvEquipments.setOnClickListener(this);

        // The fragment must be created with arguments: the Bundle is used without a null check,
        // and in edit mode "equipments" must be present as well, since equals is called on it.
        Bundle bundle = getArguments();
        field_id = bundle.getString("field_id");
        type = bundle.getString("type");
        // The date text is shown as passed in; it is parsed below for the pickers' bounds.
        if (bundle.getBoolean("isEdit", false)) {
            isEdit = true;
            btnDone.setText("Edit");
            String eqipments = bundle.getString("equipments");
            Id = bundle.getString("id");
            // The loaded dates must be MM-dd-yyyy text for the parsing further down to turn them
            // into picker bounds.
            tvLastDate.setText(bundle.getString("last_date"));
            tvNextDate.setText(bundle.getString("next_date"));
            edChemicalName.setText(bundle.getString("chemical"));
            edNotes.setText(bundle.getString("notes"));

            // Equipment arrives as one comma-separated string; for example "Disk,Tractor" becomes
            // two chips, while an empty string leaves the placeholder text showing.
            if(!eqipments.equals("")){
                String s[] = eqipments.split(",");
                for (int j = 0; j < s.length; j++) {
                    selectedEquipments.add(s[j]);
                }
                // Three horizontal rows of chips; every branch sets the same layout and adapter,
                // so later notifyAdapter calls always have an adapter to reach.
                recyclerEquipments.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
                equipmentsAdapter = new EquipmentsAdapter(getActivity(),selectedEquipments);
                recyclerEquipments.setAdapter(equipmentsAdapter);
                if (!selectedEquipments.isEmpty()) {
                    tvEquipments.setVisibility(View.INVISIBLE);
                    linearEquipments.setVisibility(View.VISIBLE);
                }
            }else {
                // With no saved equipment the placeholder stays visible and the empty chip row is
                // hidden.
                tvEquipments.setVisibility(View.VISIBLE);
                linearEquipments.setVisibility(View.GONE);
                recyclerEquipments.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
                equipmentsAdapter = new EquipmentsAdapter(getActivity(),selectedEquipments);
                recyclerEquipments.setAdapter(equipmentsAdapter);
            }
        }else {
            isEdit = false;
            tvEquipments.setVisibility(View.VISIBLE);
            linearEquipments.setVisibility(View.GONE);
            recyclerEquipments.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
            equipmentsAdapter = new EquipmentsAdapter(getActivity(),selectedEquipments);
            recyclerEquipments.setAdapter(equipmentsAdapter);
        }

        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        // One Calendar is reused: first to read today, then in edit mode set to each parsed date
        // in turn.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // Until a last date is picked (or loaded), the next date must be today or later.
        lastYear = year;
        lastMonth = month;
        lastDay = day;
        // In edit mode a new next date is checked against the loaded last date, and a new last
        // date against the loaded next date.
        if (isEdit) {
            // If the next-date text does not parse as MM-dd-yyyy, the stack trace is printed and
            // the bound keeps today's date; the same holds for the last date below.
            try {
                c.setTime(new SimpleDateFormat("MM-dd-yyyy").parse(tvNextDate.getText().toString()));
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                c.setTime(new SimpleDateFormat("MM-dd-yyyy").parse(tvLastDate.getText().toString()));
                lastYear = c.get(Calendar.YEAR);
                lastMonth = c.get(Calendar.MONTH);
                lastDay = c.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Adapters post on "select_crop_name", and mReciever turns those posts into toggles, chip
        // removals or the custom-name dialog.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReciever, new IntentFilter("select_crop_name"));

        // For any other type the titles keep their layout text and Done sends nothing.
        if (type.equals("spray")) {
            tvTittle1.setText("Last Spray Date");
            tvTittle2.setText("Chemical Sprayed");
            tvTittle3.setText("Next Spray Date");
            if (isEdit)
                tvTittle.setText("Edit Spray");
            else
                tvTittle.setText("Add Spray");
        }

    }

    @Override
    public void onClick(View view) {
        // Dispatch compares the clicked view with the stored fields; the placeholder text and the
        // add button both open the same equipment dialog.
        if (view == btnBack) {
            getFragmentManager().popBackStack();
        } else if (view == btnDone) {
            // Only the next date and the chemical are required; last date, notes and equipment may
            // be left empty.
            if (TextUtils.isEmpty(tvNextDate.getText())) {
                Toast.makeText(getActivity(), "Please add next date", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(edChemicalName.getText())) {
                Toast.makeText(getActivity(), "Please add chemical name", Toast.LENGTH_SHORT).show();
            } else {
                // Joins the picks with commas and no spaces: ["Disk", "Tractor"] gives
                // "Disk,Tractor", a single pick gives just that name, and none gives "".
                String strEquips = "";
                for (int i = 0; i < selectedEquipments.size(); i++) {
                    if (i == 0)
                        strEquips = selectedEquipments.get(i);
                    else
                        strEquips = strEquips + "," + selectedEquipments.get(i);
                }
                if (type.equals("spray")) {
                    if (isEdit) {
                        callEditSprayApi(strEquips);
                    } else {
                        callAddSprayApi(strEquips);
                    }
                }
            }
        } else if (view == relativeNextDate) {
            isLastDate = false;
            showDatePickerDialog();
        } else if (view == relativeLastDate) {
            isLastDate = true;
            showDatePickerDialog();
        } else if (view == tvEquipments) {
            String strTittle = "Select Equipment(s) ";
            showSelectEquipmentDialog(strTittle);
        } else if (view == btnAddEquipment) {
            String strTittle = "Select Equipment(s) ";
            showSelectEquipmentDialog(strTittle);
        }
    }

    /**
     * Sends the form as a new spray for field_id, which goes both as the path argument and inside
     * the body. Offline, only a toast is shown and nothing is sent. The progress dialog is shown
     * before enqueue and dismissed on every outcome.
     */
    private void callAddSprayApi(String strEquips) {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            ApiAddSpray addSpray = new ApiAddSpray();
            addSpray.setEquipment_required(strEquips);
            addSpray.setChemical_sprayed(edChemicalName.getText().toString());
            addSpray.setLast_spray_date(tvLastDate.getText().toString());
            addSpray.setNext_spray_date(tvNextDate.getText().toString());
            addSpray.setAdd_notes(edNotes.getText().toString());
            addSpray.setField_id(field_id);

            // The call is enqueued, so the callbacks run later on the main thread, possibly after
            // the user has left the screen, which is why the catch below checks getView.
            Call<PojoCommon> call = RestClient.get().apiAddSpray(field_id,addSpray);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    // A missing body makes getSuccess() throw NullPointerException. It is caught
                    // so the progress dialog is still dismissed, and an error is shown while the
                    // view still exists.
                    try {
                        if (response.isSuccessful()) {
                            // A success value other than 1 counts as a rejection: the server's
                            // message appears in a snackbar and the form stays open with its
                            // input.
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
                        if (getView() != null)
                            GeneralFunctions.showRetrofitError(getView());
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    // Network and conversion failures land here; the dialog closes and the form
                    // keeps what was typed.
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as callAddSprayApi, but the request is keyed by the record Id and the body carries
     * no field id.
     */
    private void callEditSprayApi(String strEquips) {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            ApiEditSpray editSpray = new ApiEditSpray();
            editSpray.setEquipment_required(strEquips);
            editSpray.setChemical_sprayed(edChemicalName.getText().toString());
            editSpray.setLast_spray_date(tvLastDate.getText().toString());
            editSpray.setNext_spray_date(tvNextDate.getText().toString());
            editSpray.setAdd_notes(edNotes.getText().toString());

            Call<PojoCommon> call = RestClient.get().apiEditSpray(Id, editSpray);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    // As in the add call, a missing body throws NullPointerException, which is
                    // caught so the progress dialog is still dismissed.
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
                        if (getView() != null)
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onViewCreated; without it the broadcast manager would keep this
        // receiver, and through it this fragment, after the fragment is destroyed.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReciever);
    }

    /**
     * Handles three kinds of broadcast: a chip removal (isRemoveEquipments with a position in
     * selectedEquipments), a tap on the "Other equipment" row, and otherwise a toggle of the name
     * at a position in searchEquipments.
     */
    private BroadcastReceiver mReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.getBoolean("isRemoveEquipments")) {
                    int position = bundle.getInt("position");
                    // Here position indexes selectedEquipments; remove(int) shifts the later chips
                    // one place left.
                    selectedEquipments.remove(position);
                    if (selectedEquipments.size() != 0) {
                        equipmentsAdapter.notifyAdapter(selectedEquipments);
                    } else {
                        // Removing the last chip hides the row and brings back the placeholder
                        // text.
                        linearEquipments.setVisibility(View.GONE);
                        tvEquipments.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(bundle.getBoolean("otherEquipment",false)){
                        showOtherEquipmentDialog();
                    }else {
                        int position = bundle.getInt("position");
                        // A first tap on a name adds it to the end of selectedEquipments and a
                        // second tap removes it; the dialog list is then redrawn with the current
                        // filter.
                        if (selectedEquipments.contains(searchEquipments.get(position))) {
                            selectedEquipments.remove(searchEquipments.get(position));
                        } else {
                            selectedEquipments.add(searchEquipments.get(position));
                        }
                        adapterEquipmentNames.notifyAdapter(searchEquipments, selectedEquipments);
                    }
                }
            }

        }
    };
    /**
     * Builds the searchable picker. Toggles change selectedEquipments at once, so Done only checks
     * the count and refreshes the chips.
     */
    private void showSelectEquipmentDialog(String tittle) {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_crop_names);
        dialog.setCanceledOnTouchOutside(true);
        // An outside tap or Back keeps the toggles made, so the chips are brought up to date.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                tvEquipments.setVisibility(selectedEquipments.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                linearEquipments.setVisibility(selectedEquipments.isEmpty() ? View.GONE : View.VISIBLE);
                equipmentsAdapter.notifyAdapter(selectedEquipments);
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A fresh list each time, so the search and any custom name from an earlier opening start
        // over.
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

        searchEquipments = new ArrayList<>();
        searchEquipments.addAll(eqipmentNames);

        TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(tittle);
        ImageButton btnCancel = (ImageButton) dialog.findViewById(R.id.btnCancel);
        final AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) dialog.findViewById(R.id.autoCompleteText);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);

        // The adapter starts with eqipmentNames; searchEquipments holds the same names in the same
        // order, so broadcast positions line up until the search text filters the list.
        adapterEquipmentNames = new EquipmentNamesAdapter(getActivity(), eqipmentNames, selectedEquipments);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapterEquipmentNames);

        Button btnDone = (Button) dialog.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done refuses to close with no picks; with picks it swaps the placeholder for the
                // chip row.
                if (selectedEquipments.size() == 0) {
                    Toast.makeText(getContext(), "Please add atleast one equipment", Toast.LENGTH_SHORT).show();
                } else {
                    tvEquipments.setVisibility(View.INVISIBLE);
                    linearEquipments.setVisibility(View.VISIBLE);
                    equipmentsAdapter.notifyAdapter(selectedEquipments);
                    dialog.dismiss();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button does not close the dialog: clearing the text fires onTextChanged
                // with length 0, which restores the full list.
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
                // Matching is a case-insensitive substring test that keeps list order; for example
                // "CART" leaves "Air Tank/Cart", "Anhydrous Cart" and "Grain Cart".
                searchEquipments.clear();
                if (charSequence.length() == 0) {
                    searchEquipments.addAll(eqipmentNames);
                } else {
                    for (int j = 0; j < eqipmentNames.size(); j++) {
                        if (eqipmentNames.get(j).toLowerCase().contains(charSequence.toString().toLowerCase()))
                            searchEquipments.add(eqipmentNames.get(j));
                    }
                }
                adapterEquipmentNames.notifyAdapter(searchEquipments, selectedEquipments);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dialog.show();
    }

    /**
     * Asks for a name not in the list; Save with empty text does nothing, and Cancel closes
     * without changes.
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
                if (!TextUtils.isEmpty(edOtherCrop.getText())) {
                    // "Other equipment" is taken out and put back so it stays last: a list ending
                    // "Tractor", "Other equipment" becomes "Tractor", the new name, "Other
                    // equipment". The new name is also selected at once.
                    eqipmentNames.remove("Other equipment");
                    searchEquipments.remove("Other equipment");
                    searchEquipments.add(edOtherCrop.getText().toString());
                    eqipmentNames.add(edOtherCrop.getText().toString());
                    selectedEquipments.add(edOtherCrop.getText().toString());
                    searchEquipments.add("Other equipment");
                    eqipmentNames.add("Other equipment");
                    adapterEquipmentNames.notifyAdapter(searchEquipments, selectedEquipments);
                    dialog.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showDatePickerDialog() {
        // The last-date picker opens at the next-date bound, and the next-date picker opens at the
        // last date, the earliest date onDateSet accepts.
        if (isLastDate) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int pickedYear,
                                              int monthOfYear, int dayOfMonth) {
                            String y = String.valueOf(pickedYear);
                            // The picked last date becomes the lower bound that onDateSet checks
                            // the next date against.
                            lastYear = pickedYear;
                            lastMonth = monthOfYear;
                            lastDay = dayOfMonth;
                            // A next date earlier than the new last date is cleared so it must be picked again.
                            if (pickedYear > year || (pickedYear == year && (monthOfYear > month
                                    || (monthOfYear == month && dayOfMonth > day)))) tvNextDate.setText(null);
                            String m;
                            String d;
                            // monthOfYear is 0-based, so 1 is added before padding: 8 becomes "09"
                            // and 9 becomes "10"; a day below 10 gets a leading zero, giving the
                            // MM-dd-yyyy text that onViewCreated parses.
                            if (monthOfYear < 9) {
                                m = "0" + String.valueOf(monthOfYear + 1);
                            } else {
                                m = String.valueOf(monthOfYear + 1);
                            }
                            if (dayOfMonth < 10) {
                                d = "0" + String.valueOf(dayOfMonth);

                            } else {
                                d = String.valueOf(dayOfMonth);
                            }
                            // Picking a last date moves the lower bound; a next date shown is
                            // checked against it above.
                            tvLastDate.setText(m + "-" + d + "-" + y);
                        }
                    }, year, month, day);

            datePickerDialog.show();
        } else {
            // Passes this fragment as listener, so the pick arrives in onDateSet below.
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, lastYear, lastMonth,
                    lastDay);
            datePickerDialog.show();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int pickedYear, int monthOfYear, int dayOfMonth) {
        boolean isValidDate = false;
        String y = String.valueOf(pickedYear);
        if (pickedYear < lastYear) {
            isValidDate = false;
        } else if (pickedYear == lastYear) {
            if (monthOfYear < lastMonth) {
                isValidDate = false;

            } else if (monthOfYear == lastMonth) {
                if (dayOfMonth < lastDay) {
                    isValidDate = false;
                } else {
                    isValidDate = true;
                }
            } else {
                isValidDate = true;
            }
        } else {
            isValidDate = true;
        }
        if (!isValidDate) {
            Toast.makeText(getContext(), "Selected date is invalid", Toast.LENGTH_SHORT).show();
            // A rejected pick clears the shown next date so Done asks for it again; the stored
            // bound is left unchanged.
            tvNextDate.setText(null);
        } else {
            // The accepted date becomes the bound the last-date picker opens at and checks
            // against.
            year = pickedYear;
            month = monthOfYear;
            day = dayOfMonth;
            String m, d;
            if (monthOfYear < 9) {
                m = "0" + String.valueOf(monthOfYear + 1);
            } else {
                m = String.valueOf(monthOfYear + 1);
            }
            if (dayOfMonth < 10) {
                d = "0" + String.valueOf(dayOfMonth);
            } else {
                d = String.valueOf(dayOfMonth);
            }
            tvNextDate.setText(m + "-" + d + "-" + y);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        GeneralFunctions.hideKeyboard(getActivity());
    }
}
