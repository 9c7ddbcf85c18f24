/*
 * Lets a user create or edit a crop rotation record for one field: a previous and a next field
 * picked from a name list, a rotation date, a set of equipment and free-text notes, all then sent
 * to the server. The arguments decide the mode: with isEdit they prefill the form and Done sends
 * an edit keyed by the rotation id, otherwise Done sends an add keyed by field_id. Equipment is
 * chosen in a dialog whose toggles arrive as local broadcasts with action select_crop_name. The
 * receiver updates the shared selectedEquipments list, which both the dialog list and the chip
 * grid display. The receiver is registered when the view is created and unregistered in onDestroy.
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
import com.elbedex.farmersapp.Adapters.FieldNameAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.Utils.RecyclerItemClickListener;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddRotation;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiEditRotation;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles every click on the form's own views and receives the date chosen in the picker, so
 * onClick and onDateSet are the entry points for input besides the two field lists, the dialog and
 * the broadcast receiver.
 */
public class AddRotationFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    TextView tvPreviousField, tvEquipments, tvNextField, tvRotationDate;
    EditText edNotes;
    Button btnBack, btnDone, btnAddEquipment;
    RecyclerView recyclerNext, recyclerPrevious, recyclerEquipments;
    RelativeLayout relativeNext, relativePrevious, relativeRotationDate;
    LinearLayout linearEquipments;
    /**
     * Names shown in both field pickers; it is replaced by the field_names argument list, so item
     * positions in either picker index into it.
     */
    ArrayList<String> fieldNames = new ArrayList<>();
    /**
     * selectedEquipments is the one list of chosen equipment shared by the chip adapter, the
     * dialog adapter and the receiver. searchEquipments holds the dialog's current filtered view,
     * and broadcast positions index into it. equipmentNames is the full list the filter reads
     * from.
     */
    List<String> searchEquipments, selectedEquipments, equipmentNames;
    /**
     * field_id comes from the arguments and is the key for adding; Id is the rotation id from the
     * arguments and is the key for editing.
     */
    String field, field_id, Id;
    EquipmentNamesAdapter adapterEquipmentNames;
    EquipmentsAdapter equipmentsAdapter;
    /**
     * Date the picker opens on, with the zero-based month that Calendar and DatePicker use; set to
     * today when the view is created and then to the last date picked.
     */
    int day, month, year;
    FieldNameAdapter adapterFieldNext, adapterFieldPrevious;
    /**
     * Chooses between the edit and the add request when Done is pressed.
     */
    boolean isEdit = false;

    UserDetails userDetails;

    /**
     * Creates the three equipment lists up front so the adapters and the receiver have a list to
     * work on, even before the dialog is first opened.
     */
    public AddRotationFragment() {
        equipmentNames = new ArrayList<>();
        searchEquipments = new ArrayList<>();
        selectedEquipments = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_rotation, container, false);
    }

    /**
     * Binds the views, fills the form from the arguments, sets up both field pickers and the chip
     * grid, and registers the receiver that applies equipment changes.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvPreviousField = (TextView) view.findViewById(R.id.tvPreviousField);
        tvEquipments = (TextView) view.findViewById(R.id.tvEquipments);
        edNotes = (EditText) view.findViewById(R.id.edNotes);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);
        tvNextField = (TextView) view.findViewById(R.id.tvNextField);
        tvRotationDate = (TextView) view.findViewById(R.id.tvRotationDate);
        recyclerEquipments = (RecyclerView) view.findViewById(R.id.recyclerEquipments);
        relativeNext = (RelativeLayout) view.findViewById(R.id.relativeNext);
        relativePrevious = (RelativeLayout) view.findViewById(R.id.relativePrevious);
        relativeRotationDate = (RelativeLayout) view.findViewById(R.id.relativeRotationDate);
        linearEquipments = (LinearLayout) view.findViewById(R.id.linearEquipments);
        btnAddEquipment = (Button) view.findViewById(R.id.btnAddEquipment);
        recyclerNext = (RecyclerView) view.findViewById(R.id.recyclerNext);
        recyclerPrevious = (RecyclerView) view.findViewById(R.id.recyclerPrevious);

        relativeNext.setOnClickListener(this);
        relativePrevious.setOnClickListener(this);
        relativeRotationDate.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnAddEquipment.setOnClickListener(this);
        tvEquipments.setOnClickListener(this);

        // getArguments is used without a null check, so this fragment expects its arguments to be
        // set before it is shown.
        Bundle bundle = getArguments();
        field_id = bundle.getString("field_id");

        fieldNames = new ArrayList<>();
        fieldNames = bundle.getStringArrayList("field_names");

        // In edit mode the form starts with the stored values; the equipments argument is a
        // comma-joined string, the same format the requests send.
        if (bundle.getBoolean("isEdit", false))  {
            isEdit = true;
            btnDone.setText("Edit");
            String eqipments = bundle.getString("equipments");
            Id = bundle.getString("rotation_id");
            tvPreviousField.setText(bundle.getString("previous_field"));
            tvNextField.setText(bundle.getString("next_field"));
            tvRotationDate.setText(bundle.getString("rotation_date"));
            edNotes.setText(bundle.getString("notes"));

            // An empty equipments string keeps the list empty and shows the placeholder instead of
            // the chips; otherwise "Baler,Disk" splits into two entries appended in order.
            if (!eqipments.equals("")) {
                String[] s = eqipments.split(",");
                for (int j = 0; j < s.length; j++) {
                    selectedEquipments.add(s[j]);
                }
                // Three rows laid out side by side and scrolled sideways, so the chips fill
                // columns of three.
                recyclerEquipments.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
                equipmentsAdapter = new EquipmentsAdapter(getActivity(), selectedEquipments);
                recyclerEquipments.setAdapter(equipmentsAdapter);
                // INVISIBLE rather than GONE keeps the placeholder's space in the layout while the
                // chips are shown.
                if (!selectedEquipments.isEmpty()) {
                    tvEquipments.setVisibility(View.INVISIBLE);
                    linearEquipments.setVisibility(View.VISIBLE);
                }
            } else {
                tvEquipments.setVisibility(View.VISIBLE);
                linearEquipments.setVisibility(View.GONE);
                recyclerEquipments.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
                equipmentsAdapter = new EquipmentsAdapter(getActivity(), selectedEquipments);
                recyclerEquipments.setAdapter(equipmentsAdapter);
            }
        } else {
            // New records start with no equipment, so only the placeholder is visible; the adapter
            // still gets the shared list so later additions can be shown through notifyAdapter.
            isEdit = false;
            tvEquipments.setVisibility(View.VISIBLE);
            linearEquipments.setVisibility(View.GONE);
            recyclerEquipments.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
            equipmentsAdapter = new EquipmentsAdapter(getActivity(), selectedEquipments);
            recyclerEquipments.setAdapter(equipmentsAdapter);
        }


        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);


        // The picker defaults to today even in edit mode, since these values are not taken from
        // the rotation_date text.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // Both pickers are backed by the same fieldNames list and start hidden until their row is
        // tapped.
        adapterFieldPrevious = new FieldNameAdapter(getActivity(), fieldNames, field);
        recyclerPrevious.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerPrevious.setAdapter(adapterFieldPrevious);

        adapterFieldNext = new FieldNameAdapter(getActivity(), fieldNames, field);
        recyclerNext.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerNext.setAdapter(adapterFieldNext);

        recyclerNext.setVisibility(View.GONE);
        recyclerPrevious.setVisibility(View.GONE);

        // A tap copies the chosen name into the next-field text and closes the list; the position
        // is read from fieldNames, the list this adapter was given.
        recyclerNext.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                tvNextField.setText(fieldNames.get(position));
                recyclerNext.setVisibility(View.GONE);
            }
        }));

        // Same as the next-field list, but fills the previous-field text.
        recyclerPrevious.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                tvPreviousField.setText(fieldNames.get(position));
                recyclerPrevious.setVisibility(View.GONE);
            }
        }));
        // Equipment toggles and removals arrive as broadcasts with this action and are applied by
        // mReciever.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReciever, new IntentFilter("select_crop_name"));
    }

    @Override
    public void onClick(View view) {
        // Each branch closes the open field pickers, except the two rows that open one picker and
        // close the other, so at most one list is ever shown.
        if (view == btnBack) {
            getFragmentManager().popBackStack();
            recyclerNext.setVisibility(View.GONE);
            recyclerPrevious.setVisibility(View.GONE);

        } else if (view == tvEquipments) {
            // The placeholder text and the add button open the same dialog with the same title.
            String strTittle = "Select Equipment(s) ";
            showSelectEquipmentDialog(strTittle);
            recyclerNext.setVisibility(View.GONE);
            recyclerPrevious.setVisibility(View.GONE);

        } else if (view == btnAddEquipment) {
            String strTittle = "Select Equipment(s) ";
            showSelectEquipmentDialog(strTittle);
            recyclerNext.setVisibility(View.GONE);
            recyclerPrevious.setVisibility(View.GONE);

        } else if (view == btnDone) {
            recyclerNext.setVisibility(View.GONE);
            recyclerPrevious.setVisibility(View.GONE);
            // Only the next field and the date are required; the previous field, equipment and
            // notes may be empty and are then sent as empty strings.
            if (TextUtils.isEmpty(tvNextField.getText())) {
                Toast.makeText(getActivity(), "Please add next rotation field", Toast.LENGTH_SHORT).show();

            } else if (TextUtils.isEmpty(tvRotationDate.getText())) {
                    Toast.makeText(getActivity(), "Please add rotation date", Toast.LENGTH_SHORT).show();
            } else if (isEdit) {
                callEditRotationApi();
            } else {
                callAddRotationApi();
            }

        } else if (view == relativePrevious) {
            recyclerNext.setVisibility(View.GONE);
            recyclerPrevious.setVisibility(View.VISIBLE);

        } else if (view == relativeNext) {
            recyclerNext.setVisibility(View.VISIBLE);
            recyclerPrevious.setVisibility(View.GONE);

        } else if (view == relativeRotationDate) {
            recyclerNext.setVisibility(View.GONE);
            recyclerPrevious.setVisibility(View.GONE);
            showDatePickerDialog();
        }
    }

    /**
     * Sends the edited rotation keyed by Id. The call runs asynchronously under a progress dialog,
     * and only a success value of 1 closes the page.
     */
    private void callEditRotationApi() {
        // When offline, no request is made and a toast is shown instead.
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            // Joins the chosen equipment with commas and no spaces, for example ["Baler","Disk"]
            // gives "Baler,Disk"; an empty list gives "".
            String strEquips = "";
            for (int i = 0; i < selectedEquipments.size(); i++) {
                if (i == 0) {
                    strEquips = selectedEquipments.get(i);
                } else {
                    strEquips = strEquips + "," + selectedEquipments.get(i);
                }
            }

            // Every value is read from the views, so the request carries whatever the form
            // displays when Done is pressed.
            ApiEditRotation editRotation = new ApiEditRotation();
            editRotation.setAdd_notes(edNotes.getText().toString());
            editRotation.setPrevious_rotation(tvPreviousField.getText().toString());
            editRotation.setFuture_rotation(tvNextField.getText().toString());
            editRotation.setDate_of_rotation(tvRotationDate.getText().toString());
            editRotation.setEquipment_required(strEquips);

            // The rotation id goes in the call's first argument and the form in the body; no field
            // id is set on the edit body.
            Call<PojoCommon> call = RestClient.get().apiEditRotation(Id, editRotation);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    // On success the page pops back. On success != 1 the server's message is
                    // shown. A non-2xx response shows the generic error. Every branch dismisses
                    // the progress dialog, and a null body lands in the catch, which dismisses it
                    // too and shows an error.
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

                // Covers requests that never got a response, such as no connection, and dismisses
                // the progress dialog as well.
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
     * Same steps as callEditRotationApi, but the record is created for field_id, which goes both
     * into the call's first argument and into the body.
     */
    private void callAddRotationApi() {

        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            // Same comma join as in the edit request.
            String strEquips = "";
            for (int i = 0; i < selectedEquipments.size(); i++) {
                if (i == 0) {
                    strEquips = selectedEquipments.get(i);
                } else {
                    strEquips = strEquips + "," + selectedEquipments.get(i);
                }
            }

            ApiAddRotation addRotation = new ApiAddRotation();
            addRotation.setAdd_notes(edNotes.getText().toString());
            addRotation.setPrevious_rotation(tvPreviousField.getText().toString());
            addRotation.setFuture_rotation(tvNextField.getText().toString());
            addRotation.setDate_of_rotation(tvRotationDate.getText().toString());
            addRotation.setField_id(field_id);
            addRotation.setEquipment_required(strEquips);

            Call<PojoCommon> call = RestClient.get().apiAddRotation(field_id, addRotation);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    // Response handling mirrors the edit request: success 1 pops back, and any
                    // other result leaves the form open with its values intact.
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
     * Builds a fresh dialog on each call. The full equipment list is rebuilt and the search list
     * reset, while selectedEquipments persists, so earlier choices are passed to the new adapter
     * again.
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

        // The fixed catalogue of equipment names in display order; the search filters this list.
        equipmentNames = new ArrayList<>();
        equipmentNames.add("Air Drill");
        equipmentNames.add("Air Seeder");
        equipmentNames.add("Air Tank/Cart");
        equipmentNames.add("Anhydrous Applicator");
        equipmentNames.add("Anhydrous Cart");
        equipmentNames.add("Auger");
        equipmentNames.add("Baler");
        equipmentNames.add("Blades");
        equipmentNames.add("Bucket");
        equipmentNames.add("Combine");
        equipmentNames.add("Cultivator");
        equipmentNames.add("Disk");
        equipmentNames.add("Ditcher");
        equipmentNames.add("Drill");
        equipmentNames.add("Fertilizer Tank");
        equipmentNames.add("Floater");
        equipmentNames.add("Grain Cart");
        equipmentNames.add("Grain Bagger");
        equipmentNames.add("Harrow Bar");
        equipmentNames.add("Hay Rake");
        equipmentNames.add("Hay Cutter");
        equipmentNames.add("Mower");
        equipmentNames.add("Planter");
        equipmentNames.add("Semi/Truck");
        equipmentNames.add("Swather");
        equipmentNames.add("Sprayer");
        equipmentNames.add("Spreader");
        equipmentNames.add("Tractor");
        equipmentNames.add("Other equipment");

        // The filtered list starts as the full catalogue, so a broadcast position sent before any
        // search indexes the catalogue directly.
        searchEquipments = new ArrayList<>();
        searchEquipments.addAll(equipmentNames);


        final TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(tittle);
        ImageButton btnCancel = (ImageButton) dialog.findViewById(R.id.btnCancel);
        final AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) dialog.findViewById(R.id.autoCompleteText);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);

        // The adapter gets the same selectedEquipments instance, so the receiver's changes reach
        // it once it is notified.
        adapterEquipmentNames = new EquipmentNamesAdapter(getActivity(), equipmentNames, selectedEquipments);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapterEquipmentNames);

        Button btnDone = (Button) dialog.findViewById(R.id.btnDone);

        // Done keeps the dialog open until at least one item is chosen; once it is, the chips are
        // shown and refreshed and the dialog is closed.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Clears the search text rather than closing the dialog; the cleared text fires
        // onTextChanged with length zero, which restores the full list.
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

                // Rebuilds searchEquipments in place with a case-insensitive substring match on
                // each name, so typing "dri" keeps "Air Drill" and "Drill". Positions sent later
                // index this filtered list, so it is updated before the adapter is notified.
                searchEquipments.clear();
                if (charSequence.length() == 0) {
                    searchEquipments.addAll(equipmentNames);
                } else {
                    for (int i3 = 0; i3 < equipmentNames.size(); i3++) {
                        if (equipmentNames.get(i3).toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            searchEquipments.add(equipmentNames.get(i3));
                        }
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
     * Opens on the last picked date, or on today before any pick; the result comes back through
     * onDateSet.
     */
    public void showDatePickerDialog() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        datePickerDialog.show();
    }

    /**
     * Stores the pick for the next opening and writes it as month-day-year with a two-digit month
     * and day, joined by dashes.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
        year = selectedYear;
        month = selectedMonth;
        day = selectedDay;

        String y = String.valueOf(selectedYear);
        String m = null;
        // DatePicker months are zero-based, so the test is against 9: selectedMonth 8 becomes "09"
        // and selectedMonth 9 becomes "10".
        if (selectedMonth < 9) {
            m = "0" + String.valueOf(selectedMonth + 1);
        } else {
            m = String.valueOf(selectedMonth + 1);
        }
        String d = null;
        // Days are one-based, so 7 becomes "07" and 10 stays "10".
        if (selectedDay < 10) {
            d = "0" + String.valueOf(selectedDay);
        } else {
            d = String.valueOf(selectedDay);
        }

        tvRotationDate.setText(m + "-" + d + "-" + y);
    }

    /**
     * Applies equipment broadcasts. isRemoveEquipments chooses between removing an item by its
     * position in selectedEquipments and toggling a dialog item by its position in
     * searchEquipments.
     */
    private BroadcastReceiver mReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.getBoolean("isRemoveEquipments")) {
                    // When the last item is removed the chips are hidden and the placeholder
                    // shown; the adapter is only notified while items remain.
                    int position = bundle.getInt("position");
                        selectedEquipments.remove(position);
                        if (selectedEquipments.size() != 0) {
                            equipmentsAdapter.notifyAdapter(selectedEquipments);
                        } else {
                            linearEquipments.setVisibility(View.GONE);
                            tvEquipments.setVisibility(View.VISIBLE);
                        }

                } else {
                    // Toggles by value: a name already chosen is removed, otherwise it is
                    // appended, so choosing it twice cancels out. With the search "dri" showing
                    // ["Air Drill","Drill"], position 1 toggles "Drill".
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
     * Unregisters the receiver that onViewCreated registered, ending equipment broadcasts for this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReciever);
    }

    /**
     * Hides any open keyboard, such as one from the search field, when the fragment leaves the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        GeneralFunctions.hideKeyboard(getActivity());
    }
}
