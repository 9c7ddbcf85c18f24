/*
 * Presents a form for recording a field's fertilizer application, either creating a new record or
 * editing one passed in through the fragment arguments. Chosen equipment lives in
 * selectedEquipments, a list shared by the chip row under the form, the picker dialog's list and
 * the broadcast receiver that applies toggles and removals to it. On submit, the required fields
 * are checked and the selection is joined into one comma-separated string. The form is then sent
 * through RestClient to either the add or the edit endpoint, and the fragment pops itself off the
 * back stack when the server reports success. The receiver is registered in onViewCreated and
 * unregistered in onDestroy, and it updates the lists only while registered.
 */
package com.elbedex.farmersapp.Fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.EquipmentNamesAdapter;
import com.elbedex.farmersapp.Adapters.EquipmentsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddFertilizer;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for all four form controls, telling them apart by reference in
 * onClick.
 */
public class AddFertilityFragment extends Fragment implements View.OnClickListener {
    Button btnDone, btnAddEquipment, btnBack;
    EditText edPrePlant, edStarter, edSideDress, edTotalFertility, edNotes;
    TextView tvEquipments, tvTittle, tvTittle1, tvTittle2, tvTittle3;
    RecyclerView recyclerEquipments;
    EquipmentsAdapter equipmentsAdapter;
    /**
     * selectedEquipments is the one list handed to both adapters, so a change to it reaches each
     * of them once that adapter is notified. searchEquipments holds the names visible under the
     * current search text, and the receiver's toggle positions index into it rather than into
     * eqipmentNames.
     */
    List<String> eqipmentNames = new ArrayList<>(), selectedEquipments = new ArrayList<>()
            , searchEquipments = new ArrayList<>();
    EquipmentNamesAdapter adapterEquipmentNames;
    UserDetails userDetails;
    LinearLayout linearEquipments;
    /**
     * Chooses between the edit and add endpoints when Done is pressed; it is set only from the
     * isEdit argument.
     */
    boolean isEdit = false;
    /**
     * field_id addresses the add request and Id addresses the edit request; both are read from the
     * arguments.
     */
    String field_id, Id, type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_fertilize, container, false);

    }

    /**
     * Binds the views, then fills the form from the arguments. getArguments must return a bundle
     * here, since field_id is read from it without a check.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        edTotalFertility = (EditText) view.findViewById(R.id.edTotalFertility);
        tvEquipments = (TextView) view.findViewById(R.id.tvEquipments);
        edNotes = (EditText) view.findViewById(R.id.edNotes);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnDone = (Button) view.findViewById(R.id.btnDone);
        edPrePlant = (EditText) view.findViewById(R.id.edPrePlant);
        edStarter = (EditText) view.findViewById(R.id.edStarter);
        edSideDress = (EditText) view.findViewById(R.id.edSideDress);
        recyclerEquipments = (RecyclerView) view.findViewById(R.id.recyclerEquipments);
        linearEquipments = (LinearLayout) view.findViewById(R.id.linearEquipments);
        btnAddEquipment = (Button) view.findViewById(R.id.btnAddEquipment);
        tvTittle=(TextView)view.findViewById(R.id.tvTittle);
        tvTittle1=(TextView)view.findViewById(R.id.tvTittle1);
        tvTittle2=(TextView)view.findViewById(R.id.tvTittle2);
        tvTittle3=(TextView)view.findViewById(R.id.tvTittle3);

        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnAddEquipment.setOnClickListener(this);
        tvEquipments.setOnClickListener(this);


        Bundle bundle = getArguments();
        field_id=bundle.getString("field_id");
        type=bundle.getString("type");

        // In edit mode the arguments carry the stored values, including the equipment as one
        // comma-separated string, and the submit button is relabelled Edit.
        if (bundle.getBoolean("isEdit", false)) {
            isEdit = true;
            btnDone.setText("Edit");
            String eqipments = bundle.getString("equipments");
            Id = bundle.getString("id");
            edPrePlant.setText(bundle.getString("prePlant"));
            edStarter.setText(bundle.getString("starter"));
            edTotalFertility.setText(bundle.getString("totalFertility"));
            edSideDress.setText(bundle.getString("sideDress"));
            edNotes.setText(bundle.getString("notes"));

            // Splitting undoes the join done in onClick: "Disk,Auger" becomes the two chips Disk
            // and Auger. An empty string leaves the selection empty and shows the placeholder
            // instead.
            if (!eqipments.equals("")) {
                String s[] = eqipments.split(",");
                for (int j = 0; j < s.length; j++) {
                    selectedEquipments.add(s[j]);
                }
                // Lays the chips out in three rows that scroll sideways, with the adapter given
                // selectedEquipments itself.
                recyclerEquipments.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
                equipmentsAdapter = new EquipmentsAdapter(getActivity(), selectedEquipments);
                recyclerEquipments.setAdapter(equipmentsAdapter);
                if (!selectedEquipments.isEmpty()) {

                    // INVISIBLE keeps the placeholder's space in the layout while the chip row is
                    // shown.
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
            isEdit = false;
            // New records start with no equipment, so only the placeholder shows.
            tvEquipments.setVisibility(View.VISIBLE);
            linearEquipments.setVisibility(View.GONE);
            recyclerEquipments.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
            equipmentsAdapter = new EquipmentsAdapter(getActivity(), selectedEquipments);
            recyclerEquipments.setAdapter(equipmentsAdapter);
        }

        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        // Registered here and removed in onDestroy, so adapter broadcasts can change the lists
        // above for as long as the fragment exists.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReciever, new IntentFilter("select_crop_name"));

    }


    /**
     * Routes clicks by comparing the view with the stored fields; the placeholder text and the Add
     * button open the same picker.
     */
    @Override
    public void onClick(View view) {
        if (view == btnBack) {
            getFragmentManager().popBackStack();

        } else if (view == btnDone) {

            // Only starter and total fertility are required; pre-plant, side-dress and notes may
            // be sent as empty strings.
            if (TextUtils.isEmpty(edStarter.getText())) {
                Toast.makeText(getActivity(), "Please add starter", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(edTotalFertility.getText())) {
                Toast.makeText(getActivity(), "Please add total fertility", Toast.LENGTH_SHORT).show();
            } else {
                // Joins the selection with commas and no spaces, so ["Disk", "Auger", "Tractor"]
                // gives "Disk,Auger,Tractor". No selection gives an empty string, which edit mode
                // later reads back as no equipment.
                String strEquips = "";
                for (int i = 0; i < selectedEquipments.size(); i++) {
                    if (i == 0) {
                        strEquips = selectedEquipments.get(i);
                    } else {
                        strEquips = (strEquips + "," + selectedEquipments.get(i));
                    }
                }
                if (isEdit) {
                    callEditFertilizerApi(strEquips);
                } else {
                    callAddFertilizerApi(strEquips);
                }
            }
        } else if (view == tvEquipments) {
            String strTittle = "Select Equipment(s) ";
            showSelectEquipmentDialog(strTittle);

        } else if (view == btnAddEquipment) {
            String strTittle = "Select Equipment(s) ";
            showSelectEquipmentDialog(strTittle);
        }

    }

    /**
     * Creates a record for field_id. Nothing is sent while offline; otherwise a progress dialog
     * stays up until the callback dismisses it on every outcome.
     */
    private void callAddFertilizerApi(String strEquips) {

        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            ApiAddFertilizer addFertilizer = new ApiAddFertilizer();
            addFertilizer.setAdd_notes(edNotes.getText().toString());
            addFertilizer.setStarter(edStarter.getText().toString());
            addFertilizer.setPrePlant(edPrePlant.getText().toString());
            addFertilizer.setTotalFertility(edTotalFertility.getText().toString());
            addFertilizer.setSideDress(edSideDress.getText().toString());
            addFertilizer.setEquipment_required(strEquips);


            // The request runs asynchronously, and the callback calls getFragmentManager and
            // getView only when the response arrives.
            Call<PojoCommon> call = RestClient.get().apiAddFertilizer(field_id,addFertilizer);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    // Every branch dismisses the progress dialog. A NullPointerException, such as
                    // from a missing body, also ends in dismissal and an error message, with the
                    // form left as it was.
                    try {
                        if (response.isSuccessful()) {
                            // An HTTP success alone does not close the form: the body's success
                            // flag must also be 1, otherwise the server's message is shown and the
                            // entries stay in place.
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
                    } catch (NullPointerException ex) {
                        mProgressDialog.dismiss();
                        ex.printStackTrace();
                        GeneralFunctions.showRetrofitError(getView());
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    // Reached when the request could not complete, such as on a dropped
                    // connection, even though isOnline passed before sending.
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });


        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the same body as callAddFertilizerApi but sends it to the edit endpoint keyed by Id,
     * the record id from the arguments. Responses are handled the same way, and success likewise
     * pops the fragment.
     */
    private void callEditFertilizerApi(String strEquips) {

        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            ApiAddFertilizer addFertilizer = new ApiAddFertilizer();
            addFertilizer.setAdd_notes(edNotes.getText().toString());
            addFertilizer.setStarter(edStarter.getText().toString());
            addFertilizer.setPrePlant(edPrePlant.getText().toString());
            addFertilizer.setTotalFertility(edTotalFertility.getText().toString());
            addFertilizer.setSideDress(edSideDress.getText().toString());
            addFertilizer.setEquipment_required(strEquips);


            Call<PojoCommon> call = RestClient.get().apiEditFertilizer(Id,addFertilizer);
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
                    } catch (NullPointerException ex) {
                        mProgressDialog.dismiss();
                        ex.printStackTrace();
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
     * Opens the picker over selectedEquipments. Each opening rebuilds the fixed name list, so
     * custom names added through showOtherEquipmentDialog are not offered again next time, though
     * they stay selected.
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
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Twenty-nine fixed names, with Other equipment last; showOtherEquipmentDialog removes and
        // re-adds that entry so custom names land just before it.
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


        // Starts unfiltered, so list positions match eqipmentNames until text is typed.
        searchEquipments = new ArrayList<>();
        searchEquipments.addAll(eqipmentNames);

        TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(tittle);

        ImageButton btnCancel = (ImageButton) dialog.findViewById(R.id.btnCancel);
        final AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) dialog.findViewById(R.id.autoCompleteText);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        adapterEquipmentNames = new EquipmentNamesAdapter(getActivity(), eqipmentNames, selectedEquipments);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapterEquipmentNames);

        Button btnDone = (Button) dialog.findViewById(R.id.btnDone);


        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done refuses to close with nothing selected. The outside-tap or Back path has no
                // such check, so the selection can still end up empty that way.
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
                // full list; the dialog itself stays open.
                autoCompleteTextView.setText(null);
                GeneralFunctions.hideKeyboard(getActivity());


            }
        });

        // Filters the equipment list by the typed text, case-insensitively
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Rebuilt from eqipmentNames on every change: typing "cart" leaves Air Tank/Cart,
                // Anhydrous Cart and Grain Cart, in list order.
                searchEquipments.clear();
                if (charSequence.length() == 0) {
                    searchEquipments.addAll(eqipmentNames);
                } else {
                    for (int j = 0; j < eqipmentNames.size(); j++) {
                        if (eqipmentNames.get(j).toLowerCase()
                                .contains(charSequence.toString().toLowerCase())) {
                            searchEquipments.add(eqipmentNames.get(j));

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

    // Handles equipment removal, "other equipment" requests and selection toggles from the adapters
    private BroadcastReceiver mReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The extras decide the action: isRemoveEquipments removes a chip, otherEquipment
            // opens the custom-name dialog, and anything else toggles a name in the picker.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {

                if (bundle.getBoolean("isRemoveEquipments")) {
                    // Here position indexes selectedEquipments, the list shown as chips.
                    int position = bundle.getInt("position");
                    selectedEquipments.remove(position);

                    // When the last chip goes, the row is hidden and the placeholder shown
                    // instead; the chip adapter is not notified in that case.
                    if (selectedEquipments.size() != 0) {
                        equipmentsAdapter.notifyAdapter(selectedEquipments);
                    } else {
                        linearEquipments.setVisibility(View.GONE);
                        tvEquipments.setVisibility(View.VISIBLE);

                    }
                } else {

                    if (bundle.getBoolean("otherEquipment", false)) {
                        showOtherEquipmentDialog();

                    } else {
                        // Here position indexes searchEquipments, the filtered list, so after
                        // typing "cart" position 0 means Air Tank/Cart, not Air Drill.
                        int position = bundle.getInt("position");

                        // Toggles by name: a chosen name is removed, and any other name is added
                        // at the end of the selection, which sets the chip and submit order.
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
     * Asks for a custom equipment name. An empty field makes Save do nothing, and Cancel or an
     * outside tap closes without any change.
     */
    private void showOtherEquipmentDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_other_equipment);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final EditText edOtherCrop = (EditText) dialog.findViewById(R.id.edOther);
        Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(edOtherCrop.getText())) {

                    // Keep "Other equipment" as the last entry after adding the custom one
                    eqipmentNames.remove("Other equipment");
                    // Other equipment is appended to searchEquipments even if the current filter
                    // had hidden it, so it ends that list after every save.
                    searchEquipments.remove("Other equipment");

                    // The custom name is selected at once. Adding Plow to the full list, for
                    // example, gives 30 names, with Plow at index 28 and Other equipment at 29.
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
     * Unregisters the receiver registered in onViewCreated, so broadcasts stop reaching this
     * fragment's lists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReciever);

    }

    /**
     * Hides the soft keyboard whenever the fragment leaves the foreground, such as after a
     * successful save pops it.
     */
    @Override
    public void onPause() {
        super.onPause();
        GeneralFunctions.hideKeyboard(getActivity());
    }

}
