/*
 * Runs a form screen that creates or edits one harvest record for a field. It collects crop,
 * yield, plan, notes, a date and a list of equipment. The arguments bundle picks the mode and,
 * when editing, fills the form. The selectedEquipments list is the state shared by the chip list,
 * the selection dialog and a local broadcast receiver, which toggles or removes entries by
 * position. On Done the form is checked and the equipment is joined into a comma string. It is
 * then posted through Retrofit, to the field id when adding or to the record id when editing, and
 * success pops the back stack.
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
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddHarvest;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks and date picks, so one onClick dispatches on view identity and onDateSet
 * receives the picker result.
 */
public class AddHarvestFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    EditText edCrop, edHarvestPlan, edYield, edNotes;
    Button btnBack, btnDone, btnAddEquipment;
    RelativeLayout relativeDate;
    TextView tvDate, tvEquipments, tvTittle, tvTittle1, tvTittle2, tvTittle3;
    RecyclerView recyclerEquipments;
    UserDetails userDetails;
    /**
     * Picker start date, seeded with today in onViewCreated and overwritten in onDateSet so the
     * picker reopens on the last chosen day; month is 0-based as in Calendar.
     */
    int year, month, day;
    /**
     * field_id and type come from the arguments in both modes; Id is set only in edit mode and is
     * the key that callEditHarvestApi posts to.
     */
    String field_id, type, Id;
    /**
     * Rebuilt from scratch each time the selection dialog opens, so names typed into the
     * other-equipment dialog stay in this list only until the next open.
     */
    List<String> eqipmentNames = new ArrayList<>();
    /**
     * Single list handed to both adapters and changed by the dialogs and the receiver; its order
     * is the order of the comma string sent to the server.
     */
    List<String> selectedEquipments = new ArrayList<>();
    /**
     * Filtered subset of eqipmentNames shown in the dialog; row positions from broadcasts index
     * into this list, so it must stay in step with what the dialog adapter displays.
     */
    List<String> searchEquipments = new ArrayList<>();
    EquipmentNamesAdapter adapterEquipmentNames;
    EquipmentsAdapter equipmentsAdapter;
    LinearLayout linearEquipments;
    /**
     * Chooses the button text, the title and which API call Done makes.
     */
    boolean isEdit = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_add_harvest,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        edHarvestPlan = (EditText)view.findViewById(R.id.edHarvestPlan);
        tvEquipments = (TextView)view.findViewById(R.id.tvEquipments);
        edNotes = (EditText)view.findViewById(R.id.edNotes);
        edYield = (EditText)view.findViewById(R.id.edYield);
        btnBack = (Button)view.findViewById(R.id.btnBack);
        btnDone = (Button)view.findViewById(R.id.btnDone);
        edCrop = (EditText)view.findViewById(R.id.edCrop);
        tvDate = (TextView)view.findViewById(R.id.tvDate);
        recyclerEquipments = (RecyclerView)view.findViewById(R.id.recyclerEquipments);
        relativeDate = (RelativeLayout)view.findViewById(R.id.relativeDate);
        linearEquipments = (LinearLayout)view.findViewById(R.id.linearEquipments);
        btnAddEquipment = (Button)view.findViewById(R.id.btnAddEquipment);
        tvTittle = (TextView)view.findViewById(R.id.tvTittle);
        tvTittle1 = (TextView)view.findViewById(R.id.tvTittle1);
        tvTittle2 = (TextView)view.findViewById(R.id.tvTittle2);
        tvTittle3 = (TextView)view.findViewById(R.id.tvTittle3);

        // All five views route to this fragment's onClick, which tells them apart by reference.
        relativeDate.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnAddEquipment.setOnClickListener(this);
        tvEquipments.setOnClickListener(this);

        // getArguments must not be null here; the caller has to supply at least field_id and type,
        // and in edit mode also id, equipments and the form values.
        Bundle bundle = getArguments();
        field_id = bundle.getString("field_id");
        type = bundle.getString("type");

        // Edit mode copies the bundled strings into the form; the date text is shown as given,
        // while the picker still starts at today.
        if (bundle.getBoolean("isEdit", false))
        {
            isEdit = true;
            btnDone.setText("Edit");
            String eqipments = bundle.getString("equipments");
            Id = bundle.getString("id");
            edCrop.setText(bundle.getString("crop"));
            tvDate.setText(bundle.getString("date"));
            edYield.setText(bundle.getString("yield"));
            edHarvestPlan.setText(bundle.getString("harvestPlan"));
            edNotes.setText(bundle.getString("notes"));

            // The equipments string must be non-null in edit mode; "Tractor,Combine" splits into
            // two chips, and an empty string means no equipment.
            if (!eqipments.equals("")) {
                String[] equipmentArray = eqipments.split(",");
                for (int j = 0; j < equipmentArray.length; j++) {
                    selectedEquipments.add(equipmentArray[j]);
                }
                // Chips are laid out in three rows that scroll sideways.
                recyclerEquipments.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
                equipmentsAdapter = new EquipmentsAdapter(getActivity(),selectedEquipments);
                recyclerEquipments.setAdapter(equipmentsAdapter);
                // Needed because a string such as "," splits into an empty array, so a non-empty
                // string can still leave no chips and the placeholder visible.
                if (!selectedEquipments.isEmpty())
                {
                    tvEquipments.setVisibility(View.INVISIBLE);
                    linearEquipments.setVisibility(View.VISIBLE);
                }
            }
            else {
                // The chip adapter is created even with nothing selected, so later notifyAdapter
                // calls from the dialog and receiver always have a target.
                tvEquipments.setVisibility(View.VISIBLE);
                linearEquipments.setVisibility(View.GONE);
                recyclerEquipments.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
                equipmentsAdapter = new EquipmentsAdapter(getActivity(),selectedEquipments);
                recyclerEquipments.setAdapter(equipmentsAdapter);
            }
        }
        else {
            isEdit=false;
            tvEquipments.setVisibility(View.VISIBLE);
            linearEquipments.setVisibility(View.GONE);
            recyclerEquipments.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
            equipmentsAdapter = new EquipmentsAdapter(getActivity(),selectedEquipments);
            recyclerEquipments.setAdapter(equipmentsAdapter);
        }

        // Reads the stored user object saved under the key "user_data".
        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);

        // Today's date is the picker's starting point until the user picks one.
        final Calendar c = Calendar.getInstance();

        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // Intents with this action carry a position and flags that mReciever uses to toggle,
        // remove or add equipment; the registration is undone in onDestroy.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReciever, new IntentFilter("select_crop_name"));

        if (isEdit) {
            tvTittle.setText("Edit Harvest");
        }
        else {
            tvTittle.setText("Add Harvest");
        }

    }

    @Override
    public void onClick(View view) {

        // Views are compared by identity against the fields bound in onViewCreated.
        if (view== btnBack)
        {
            getFragmentManager().popBackStack();
        }
        else if (view == btnDone)
        {
            // Only the date and the harvest plan are required, checked in that order, so an empty
            // date is reported first; crop, yield, notes and equipment may be blank.
            if (TextUtils.isEmpty(tvDate.getText())) {
                Toast.makeText(getActivity(), "Please add next date", Toast.LENGTH_SHORT).show();
            }
            else if (TextUtils.isEmpty(edHarvestPlan.getText()))
            {
                Toast.makeText(getActivity(),"Please add chemical name", Toast.LENGTH_SHORT).show();
            }
            else {
                // Joins the selection with commas and no spaces, e.g. ["Tractor","Combine"] gives
                // "Tractor,Combine" and an empty list gives ""; this is the same format split back
                // in edit mode.
                String strEquips = "";
                for (int i = 0; i < selectedEquipments.size(); i++) {
                    if (i == 0) {
                        strEquips = selectedEquipments.get(i);
                    } else {
                        strEquips = strEquips + "," + selectedEquipments.get(i);
                    }
                }
                if (isEdit) {
                    callEditHarvestApi(strEquips);
                } else {
                    callAddHarvestApi(strEquips);
                }
            }
        }
        else if (view == relativeDate)
        {
            showDatePickerDialog();
        }
        else if (view== tvEquipments)
        {
            String strTittle = "Select Equipment(s) ";
            showSelectEquipmentDialog(strTittle);
        }
        else if (view == btnAddEquipment)
        {
            String strTittle = "Select Equipment(s) ";
            showSelectEquipmentDialog(strTittle);
        }

    }

    /**
     * Checks connectivity first and shows a toast without sending anything when offline; otherwise
     * it shows a progress dialog and sends the current form text asynchronously.
     */
    private void callAddHarvestApi(String strEquips) {

        if (GeneralFunctions.isOnline(getActivity()))
        {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            ApiAddHarvest addHarvest = new ApiAddHarvest();
            addHarvest.setAdd_notes(edNotes.getText().toString());
            addHarvest.setPostHarvestPlan(edHarvestPlan.getText().toString());
            addHarvest.setCrop(edCrop.getText().toString());
            addHarvest.setYeild(edYield.getText().toString());
            addHarvest.setDate(tvDate.getText().toString());
            addHarvest.setEquipment_required(strEquips);

            // Posts a new record under field_id; enqueue returns at once and Retrofit on Android
            // runs the callback on the main thread, so views can be touched there.
            Call<PojoCommon> call = RestClient.get().apiAddHarvest(field_id, addHarvest);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try
                    {
                        if (response.isSuccessful())
                        {
                            // A success value of 1 means the record was saved and the screen
                            // closes; any other value shows the server's message and keeps the
                            // form for another try.
                            if (response.body().getSuccess() == 1)
                            {
                                mProgressDialog.dismiss();
                                getFragmentManager().popBackStack();
                            }
                            else {
                                mProgressDialog.dismiss();
                                GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                            }
                        }
                        else {
                            mProgressDialog.dismiss();
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    } catch (NullPointerException e)
                    {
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
        }
        else {
            Toast.makeText(getActivity(),"Please check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same steps as callAddHarvestApi, but it posts to the edit endpoint keyed by Id from the
     * arguments instead of field_id.
     */
    private void callEditHarvestApi(String strEquips) {

        if (GeneralFunctions.isOnline(getActivity()))
        {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            ApiAddHarvest addHarvest = new ApiAddHarvest();
            addHarvest.setAdd_notes(edNotes.getText().toString());
            addHarvest.setPostHarvestPlan(edHarvestPlan.getText().toString());
            addHarvest.setCrop(edCrop.getText().toString());
            addHarvest.setYeild(edYield.getText().toString());
            addHarvest.setDate(tvDate.getText().toString());
            addHarvest.setEquipment_required(strEquips);

            // Id is only set in edit mode, which is the only mode that reaches this call.
            Call<PojoCommon> call = RestClient.get().apiEditharvest(Id, addHarvest);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try
                    {
                        if (response.isSuccessful())
                        {
                            if (response.body().getSuccess() == 1)
                            {
                                mProgressDialog.dismiss();
                                getFragmentManager().popBackStack();
                            }
                            else {
                                mProgressDialog.dismiss();
                                GeneralFunctions.showSnack(getView(), response.body().getMsg(), false);
                            }
                        }
                        else {
                            mProgressDialog.dismiss();
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    } catch (NullPointerException e)
                    {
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
        }
        else {
            Toast.makeText(getActivity(),"Please check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds a search-and-toggle dialog over a fixed name list; taps on its rows come back as
     * broadcasts to mReciever, which updates selectedEquipments while the dialog stays open.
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

        // "Other equipment" is kept as the last entry; the receiver opens the free-text dialog for
        // it instead of toggling it.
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

        // Starts unfiltered so that row positions match eqipmentNames until the user types.
        searchEquipments = new ArrayList<>();
        searchEquipments.addAll(eqipmentNames);

        TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(tittle);
        ImageButton btnCancel = (ImageButton) dialog.findViewById(R.id.btnCancel);
        final AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) dialog.findViewById(R.id.autoCompleteText);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);

        // Gets the shared selection so rows can show which names are already chosen.
        adapterEquipmentNames = new EquipmentNamesAdapter(getActivity(), eqipmentNames, selectedEquipments);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapterEquipmentNames);

        Button btnDone = (Button) dialog.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done refuses an empty selection, but cancelling the dialog does not, so an empty
                // list can still reach the Done button of the form.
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

        // Only clears the search box and leaves the dialog open; clearing triggers onTextChanged
        // with length 0, which restores the full list.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // Case-insensitive substring filter, e.g. typing "cart" leaves "Air Tank/Cart",
                // "Anhydrous Cart" and "Grain Cart".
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
                // Pushing the filtered list back to the adapter keeps the row positions it
                // broadcasts aligned with searchEquipments indices.
                adapterEquipmentNames.notifyAdapter(searchEquipments, selectedEquipments);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dialog.show();
    }

    /**
     * Opened by the receiver when the "Other equipment" row is tapped; it lets the user type a
     * name that is not in the fixed list.
     */
    private void showOtherEquipmentDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_other_equipment);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText edOtherCrop = (EditText) dialog.findViewById(R.id.edOther);
        Button btnSave = (Button)dialog.findViewById(R.id.btnSave);
        Button btnCancel = (Button)dialog.findViewById(R.id.btnCancel);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank input is ignored and the dialog stays open.
                if (!TextUtils.isEmpty(edOtherCrop.getText())) {
                    // "Other equipment" is taken out and re-added so the typed name lands just
                    // before it, e.g. "…, Tractor, Other equipment" becomes "…, Tractor, Grader,
                    // Other equipment". The new name is also selected at once. Entering a name
                    // that already exists adds a second copy to each list.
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

    /**
     * Opens on year, month and day, which hold today or the last picked date; results arrive in
     * onDateSet.
     */
    public void showDatePickerDialog() {
        DatePickerDialog pickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        pickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

        // Stores the pick so the next picker opens on it, then formats it as MM-dd-yyyy.
        final String y = String.valueOf(selectedYear);
        year = selectedYear;
        month = selectedMonth;
        day = selectedDay;

        String m;
        // Calendar months run 0 to 11, so 1 is added and values below 9 get a leading zero; month
        // 2 and day 5 give "03-05-" followed by the year.
        if(selectedMonth < 9)
            m = "0" + String.valueOf(selectedMonth + 1);
        else
            m = String.valueOf(selectedMonth + 1);
        String d;
        if(selectedDay < 10)
            d = "0" + String.valueOf(selectedDay);
        else
            d = String.valueOf(selectedDay);

        // This text is sent unchanged as the harvest date and is also what the Done check tests
        // for emptiness.
        tvDate.setText( m + "-" + d + "-" + y);

    }

    /**
     * Handles three kinds of "select_crop_name" broadcast: removing a chip, opening the
     * other-equipment dialog, or toggling a dialog row; an intent without extras is ignored.
     */
    private BroadcastReceiver mReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                // Here position is an index into selectedEquipments, the chip list. When the last
                // chip goes, the chip container is hidden and the placeholder is shown instead of
                // refreshing the adapter.
                if (bundle.getBoolean("isRemoveEquipments")) {
                    int position = bundle.getInt("position");
                    selectedEquipments.remove(position);
                    if (selectedEquipments.size() != 0) {
                        equipmentsAdapter.notifyAdapter(selectedEquipments);
                    }
                    else {
                        linearEquipments.setVisibility(View.GONE);
                        tvEquipments.setVisibility(View.VISIBLE);
                    }
                }
                else if (bundle.getBoolean("otherEquipment", false)) {
                    showOtherEquipmentDialog();
                }
                else {
                    // Here position indexes searchEquipments, so a tap on a filtered row maps to
                    // the right name. Tapping a selected name removes its first equal entry, and
                    // tapping an unselected one appends it.
                    int position = bundle.getInt("position");
                    if (selectedEquipments.contains(searchEquipments.get(position))) {
                        selectedEquipments.remove(searchEquipments.get(position));
                    } else {
                        selectedEquipments.add(searchEquipments.get(position));
                    }
                    adapterEquipmentNames.notifyAdapter(searchEquipments, selectedEquipments);
                }
            }
        }
    };

    /**
     * Paired with the registration in onViewCreated so the receiver stops getting broadcasts once
     * the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReciever);
    }

    /**
     * Closes any open soft keyboard when the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        GeneralFunctions.hideKeyboard(getActivity());
    }
}
