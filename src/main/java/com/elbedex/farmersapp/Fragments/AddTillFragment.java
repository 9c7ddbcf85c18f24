/*
 * Records a new field-preparation ("till") entry for a field, or edits an existing one, and
 * submits it to the REST client. The user fills in preparation, condition and notes, picks a
 * planting date, and chooses equipment in a searchable dialog. The chosen equipment lives in
 * selectedEquipments, a list shared by the chip recycler, the picker dialog and a local broadcast
 * receiver. Broadcasts with the action "select_crop_name" carry toggles, removals and "other"
 * requests; the receiver changes that list and refreshes the adapter that shows it. On submit the
 * list is joined with commas, the same format that is split when an entry is loaded for editing.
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
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddTill;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the form's buttons and as the date picker's callback, so
 * onClick and onDateSet both write into this fragment's views and fields.
 */
public class AddTillFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    Button btnBack, btnDone;
    TextView tvTittle, tvTittle1, tvTittle2, tvTittle3;
    UserDetails userDetails;
    TextView tvPlantingDate, tvEquipments;
    EditText edNotes, edFieldPrep, edFieldCondition;
    LinearLayout linearEquipments;
    RelativeLayout relativePlantingDate;
    Button btnAddEquipment;
    /**
     * Holds the date the picker opens on. It starts as today from Calendar and is overwritten by
     * each picked date. month is 0-based, as Calendar and DatePicker use it.
     */
    int year, month, day;
    RecyclerView recyclerEquipments;
    EquipmentsAdapter equipmentsAdapter;
    /**
     * Full name list for the picker dialog. showSelectEquipmentDialog rebuilds it each time, and
     * custom names from the "other" dialog are appended before its last entry.
     */
    List<String> eqipmentNames = new ArrayList<>();
    /**
     * Equipment chosen for the entry, in the order picked. One list instance is handed to both
     * adapters, and every add and remove goes through it.
     */
    List<String> selectedEquipments = new ArrayList<>();
    /**
     * Filtered copy of eqipmentNames that the dialog shows. Positions in select broadcasts are
     * looked up in this list, not in eqipmentNames.
     */
    List<String> searchEquipments = new ArrayList<>();
    EquipmentNamesAdapter adapterEquipmentNames;
    String field_id;
    String type;
    String Id;
    /**
     * Chooses between the edit and add calls on Done, and the title text for the "till" type.
     */
    boolean isEdit = false;
    /**
     * Handles the three kinds of "select_crop_name" broadcast, told apart by the extras: a chip
     * removal, a request for a custom name, or a toggle in the picker.
     */
    private BroadcastReceiver mReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.getBoolean("isRemoveEquipments")) {
                    // Here position indexes selectedEquipments itself, and remove(int) drops that
                    // chip.
                    int position = bundle.getInt("position");
                    selectedEquipments.remove(position);
                    // When the last chip is removed, the chip row is hidden and the placeholder
                    // text is shown again, so the user can reopen the picker.
                    if (selectedEquipments.size() != 0) {
                        equipmentsAdapter.notifyAdapter(selectedEquipments);
                    } else {
                        linearEquipments.setVisibility(View.GONE);
                        tvEquipments.setVisibility(View.VISIBLE);
                    }
                } else if (bundle.getBoolean("otherEquipment", false)) {
                    // Opens a second dialog on top of the picker to type a custom name.
                    showOtherEquipmentDialog();
                } else {
                    // Here position indexes searchEquipments, the filtered list on screen. For
                    // example, after typing "hay" the list is Hay Rake, Hay Cutter, so position 1
                    // toggles "Hay Cutter".
                    int position = bundle.getInt("position");
                    if (selectedEquipments.contains(searchEquipments.get(position))) {
                        selectedEquipments.remove(searchEquipments.get(position));
                    } else {
                        selectedEquipments.add(searchEquipments.get(position));
                    }
                    // Only the dialog list is refreshed here. The chips under the form are updated
                    // when the dialog's Done button is pressed or the dialog is cancelled.
                    adapterEquipmentNames.notifyAdapter(searchEquipments, selectedEquipments);
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is only inflated here; lookups and listeners are set up in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_add_till, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvPlantingDate = (TextView) view.findViewById(R.id.tvPlantingDate);
        tvEquipments = (TextView) view.findViewById(R.id.tvEquipments);
        edNotes = (EditText) view.findViewById(R.id.edNotes);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);
        edFieldPrep = (EditText) view.findViewById(R.id.edFieldPreparation);
        edFieldCondition = (EditText) view.findViewById(R.id.edFieldCondition);
        recyclerEquipments = (RecyclerView) view.findViewById(R.id.recyclerEquipments);
        relativePlantingDate = (RelativeLayout) view.findViewById(R.id.relativePlantingDate);
        linearEquipments = (LinearLayout) view.findViewById(R.id.linearEquipments);
        btnAddEquipment = (Button) view.findViewById(R.id.btnAddEquipment);
        tvTittle = (TextView) view.findViewById(R.id.tvTittle);
        tvTittle1 = (TextView) view.findViewById(R.id.tvTittle1);
        tvTittle2 = (TextView) view.findViewById(R.id.tvTittle2);
        tvTittle3 = (TextView) view.findViewById(R.id.tvTittle3);

        relativePlantingDate.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnAddEquipment.setOnClickListener(this);
        tvEquipments.setOnClickListener(this);

        // Arguments must be present and must hold "type", because the bundle is dereferenced
        // directly and type is compared with equals below.
        Bundle bundle = getArguments();
        field_id = bundle.getString("field_id");
        type = bundle.getString("type");
        // In edit mode the "equipments" extra must be non-null, since equals is called on it. The
        // other extras fill the form as given.
        if (bundle.getBoolean("isEdit", false)) {
            isEdit = true;
            btnDone.setText("Edit");
            String eqipments = bundle.getString("equipments");
            Id = bundle.getString("id");
            edFieldPrep.setText(bundle.getString("fieldPrep"));
            edFieldCondition.setText(bundle.getString("fieldCondition"));
            tvPlantingDate.setText(bundle.getString("plantingDate"));
            edNotes.setText(bundle.getString("notes"));

            // A stored string such as "Disk,Tractor" splits into two chips. Names are kept exactly
            // as split, including any spaces around the commas.
            if (!eqipments.equals("")) {
                String[] s = eqipments.split(",");
                for (int j = 0; j < s.length; j++) {
                    selectedEquipments.add(s[j]);
                }
                // Chips are laid out in three horizontal rows. The adapter gets selectedEquipments
                // itself, so later changes show after notifyAdapter.
                recyclerEquipments.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
                equipmentsAdapter = new EquipmentsAdapter(getActivity(), selectedEquipments);
                recyclerEquipments.setAdapter(equipmentsAdapter);
                // The list can still be empty here when the string held only commas: for example,
                // "," splits to a zero-length array because trailing empty strings are dropped. In
                // that case neither chips nor placeholder are changed from the layout's own
                // visibility.
                if (!selectedEquipments.isEmpty()) {
                    tvEquipments.setVisibility(View.INVISIBLE);
                    linearEquipments.setVisibility(View.VISIBLE);
                }
            } else {
                // An empty stored string is treated like a new entry: placeholder shown, chip row
                // hidden.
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

        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // Registered every time the view is created and unregistered in onDestroy. Broadcasts are
        // only handled from this point on.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReciever, new IntentFilter("select_crop_name"));

        // Titles are only set for the "till" type; for other types the layout's own text stays.
        if (type.equals("till")) {
            tvTittle1.setText("Field Preparation");
            tvTittle2.setText("Field Condition");
            tvTittle3.setText("Planting Date");

            if (isEdit) {
                tvTittle.setText("Edit Field Preparation");
            } else {
                tvTittle.setText("Add Edit Field Preparation");
            }
        }
    }

    @Override
    public void onClick(View view) {

        if (view == btnBack) {
            // Leaves without saving. Nothing typed is kept.
            getFragmentManager().popBackStack();
        } else if (view == btnDone) {
            // Only preparation and condition are required. Notes, planting date and equipment may
            // be empty, and the date is sent as whatever text the view holds.
            if (TextUtils.isEmpty(edFieldPrep.getText())) {
                Toast.makeText(getActivity(), "Please add field preparation", Toast.LENGTH_SHORT).show();

            } else if (TextUtils.isEmpty(edFieldCondition.getText())) {
                Toast.makeText(getActivity(), "Please add field condition", Toast.LENGTH_SHORT).show();
            } else {
                // Joins the chips with commas and no spaces. For example, ["Disk", "Tractor"]
                // gives "Disk,Tractor" and an empty list gives "". This matches the split done
                // when editing.
                String strEquips = "";
                for (int i = 0; i < selectedEquipments.size(); i++) {
                    if (i == 0) {
                        strEquips = selectedEquipments.get(i);
                    } else {
                        strEquips = strEquips + "," + selectedEquipments.get(i);
                    }
                }
                if (isEdit) {
                    callEditTillApi(strEquips);
                } else {
                    callAddTillApi(strEquips);
                }
            }

        } else if (view == relativePlantingDate) {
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
     * Sends the form as a new entry under field_id. A progress dialog is shown before the call and
     * dismissed on each response or failure path, and only a success flag of 1 closes the screen.
     */
    private void callAddTillApi(String strEquips) {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            ApiAddTill addTill = new ApiAddTill();
            addTill.setAdd_notes(edNotes.getText().toString());
            addTill.setFieldPreparation(edFieldPrep.getText().toString());
            addTill.setFieldCondition(edFieldCondition.getText().toString());
            addTill.setPlantingDate(tvPlantingDate.getText().toString());
            addTill.setEquipment_required(strEquips);

            Call<PojoCommon> call = null;
            // The call is asynchronous, so the callbacks below run after the user may already have
            // left the fragment.
            call = RestClient.get().apiAddTill(field_id, addTill);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            // A successful HTTP response with a null body throws here and is
                            // handled by the catch below.
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                // Returns to the previous screen, which is expected to reload its
                                // list.
                                getFragmentManager().popBackStack();
                            } else {
                                mProgressDialog.dismiss();
                                // A success flag other than 1 shows the server's message and keeps
                                // the form so the user can retry.
                                GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                            }

                        } else {
                            mProgressDialog.dismiss();
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    } catch (NullPointerException e) {
                        mProgressDialog.dismiss();
                        e.printStackTrace();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Could not confirm the record was saved, please check the list", Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    // Any transport or parsing failure is reported with the same connectivity
                    // message.
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // No request is made while offline, and the form stays filled.
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as callAddTillApi, but it posts to the edit endpoint keyed by the record Id from
     * the arguments, using the same ApiAddTill body.
     */
    private void callEditTillApi(String strEquips) {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            ApiAddTill addTill = new ApiAddTill();
            addTill.setAdd_notes(edNotes.getText().toString());
            addTill.setFieldPreparation(edFieldPrep.getText().toString());
            addTill.setFieldCondition(edFieldCondition.getText().toString());
            addTill.setPlantingDate(tvPlantingDate.getText().toString());
            addTill.setEquipment_required(strEquips);

            Call<PojoCommon> call = null;
            // Id is only set in edit mode, which is the only way this method is reached.
            call = RestClient.get().apiEditTill(Id, addTill);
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
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Could not confirm the changes were saved, please check the list", Toast.LENGTH_SHORT).show();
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
     * Builds a fresh picker each time it opens. It resets the name list and filter but keeps
     * selectedEquipments, so earlier picks show as selected.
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
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The list is rebuilt from this fixed set on each opening, so custom names added in
        // earlier sessions are not offered again, though they stay selected until removed. "Other
        // equipment" must stay last; the "other" dialog relies on that.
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

        // A separate list, so filtering can clear and refill it without touching the master names.
        searchEquipments = new ArrayList<>();
        searchEquipments.addAll(eqipmentNames);

        TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(tittle);
        ImageButton btnCancel = (ImageButton) dialog.findViewById(R.id.btnCancel);
        final AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) dialog.findViewById(R.id.autoCompleteText);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        // The adapter starts with eqipmentNames. Its positions still match searchEquipments,
        // because both hold the same names in the same order until the filter text changes.
        adapterEquipmentNames = new EquipmentNamesAdapter(getActivity(), eqipmentNames, selectedEquipments);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapterEquipmentNames);
        Button btnDone = (Button) dialog.findViewById(R.id.btnDone);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done refuses an empty selection. Closing with dismiss() does not fire the cancel
                // listener, so the chips are refreshed here.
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
                // The list is filtered in place with a case-insensitive substring match. For
                // example, "air" keeps Air Drill, Air Seeder and Air Tank/Cart, plus any custom
                // name containing those letters.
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
                // Selected state is passed along so that toggled names stay marked after
                // filtering.
                adapterEquipmentNames.notifyAdapter(searchEquipments, selectedEquipments);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        dialog.show();
    }

    /**
     * Asks for a free-text equipment name. Saving adds it to the picker and selects it at once.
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
                // Empty input does nothing, and the dialog stays open.
                if (!TextUtils.isEmpty(edOtherCrop.getText())) {
                    // keep "Other equipment" as the last entry after the custom one
                    eqipmentNames.remove("Other equipment");
                    searchEquipments.remove("Other equipment");
                    // With a custom name "Roller", both lists go from "..., Tractor, Other
                    // equipment" to "..., Tractor, Roller, Other equipment". The name is not
                    // checked against existing entries, so saving the same text twice selects it
                    // twice.
                    searchEquipments.add(edOtherCrop.getText().toString());
                    eqipmentNames.add(edOtherCrop.getText().toString());
                    selectedEquipments.add(edOtherCrop.getText().toString());
                    searchEquipments.add("Other equipment");
                    eqipmentNames.add("Other equipment");

                    // The custom name is appended to the shown list even if it does not match the
                    // current filter text. The picker dialog underneath stays open.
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

        // Opens on the last picked date, or today if none has been picked.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
        String m;
        String y = String.valueOf(i);
        // Stored so the next opening of the picker starts on this date.
        year = i;
        month = i1;
        day = i2;
        if (i1 < 9) {
            m = "0" + (String.valueOf(i1 + 1));
        } else {
            m = (String.valueOf(i1 + 1));
        }
        String d;
        if (i2 < 10) {
            d = "0" + String.valueOf(i2);
        } else {
            d = String.valueOf(i2);
        }

        tvPlantingDate.setText(m + "-" + d + "-" + y);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated, so broadcasts stop reaching the fragment
        // once it is destroyed.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReciever);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any open keyboard when the screen is left or covered, so it does not stay over the
        // next screen.
        GeneralFunctions.hideKeyboard(getActivity());
    }
}
