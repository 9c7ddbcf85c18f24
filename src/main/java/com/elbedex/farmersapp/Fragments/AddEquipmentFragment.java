/*
 * Shows one form that creates or edits a farm item, sends it through a Retrofit service and then
 * returns to an earlier screen. onViewCreated reads the fragment arguments once. "type" fixes
 * equipmentType and which panels show, "isEdit" picks the edit path, and in edit mode "id" and the
 * JSON in "data" are stored and copied into the inputs. A tap on Done runs the required-field
 * checks for that type in onClick, then one of eight call methods. Each call method builds a new
 * request object from the current inputs instead of reusing the parsed one. Add calls also append
 * the new server id to the user record cached in Prefs under "user_data", while edit calls send
 * the stored id instead.
 */
package com.elbedex.farmersapp.Fragments;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.OptionsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddEquipment;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddMiscellaneous;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddEquipment;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddMiscellaneous;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddTractor;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One form that adds or edits one of four item kinds, chosen from the fragment arguments. Which
 * panels show, which fields Done checks and which endpoint is called all follow from
 * equipmentType and isEdit.
 */
public class AddEquipmentFragment extends Fragment implements View.OnClickListener {
    Button btnBack;
    Button btnDone;
    EditText edDate;
    EditText edEngineSize;
    EditText edEngineType;
    EditText edEquipmentName;
    EditText edItemDesc;
    EditText edLocation;
    EditText edMaintenance;
    EditText edMake;
    EditText edMileage;
    EditText edModel;
    EditText edNotes;
    EditText edPlateNum;
    EditText edPrice;
    /**
     * Shared input. A tractor keeps its fuel filter part number here and a vehicle its serial
     * number; for vehicles the hint and tvTittle5 relabel it as a VIN.
     */
    EditText edSerialNum;
    EditText edTransmissionSize;
    EditText edTransmissionType;
    /**
     * Shared input. A tractor keeps its oil filter part number here and a vehicle its type. The
     * vehicle setup changes the hint and tvTittle1 to match, and Done requires it for both kinds.
     */
    EditText edType;
    EditText edWhere;
    EditText edYear;
    /**
     * The relative panels are switched as groups by item type. Tractors show 1 to 4, vehicles show
     * 1 and 4, and attachments and miscellaneous items show only 5. The maintenance panel shows
     * for tractors and vehicles, and the plate number panel shows only for vehicles.
     */
    RelativeLayout relative1;
    RelativeLayout relative2;
    RelativeLayout relative3;
    RelativeLayout relative4;
    RelativeLayout relative5;
    RelativeLayout relativeMaintenance;
    RelativeLayout relativeNotes;
    RelativeLayout relativeOwnership;
    RelativeLayout relativePlateNum;
    /**
     * Not typed into. Its text comes from the ownership dialog or, in edit mode, from the parsed
     * data, and it is sent as the ownership value on tractor and vehicle submits. Done does not
     * check it, so the server receives whatever text the view holds.
     */
    TextView tvOwnership;
    TextView tvTittle;
    TextView tvTittle1;
    TextView tvTittle5;
    /**
     * Read from the "isEdit" argument with a default of false. After validation passes, it decides
     * whether the edit call or the add call runs; it also picks the title wording.
     */
    Boolean isEdit = false;
    // 1 = tractor, 2 = tractor attachment, 3 = vehicle, 4 = miscellaneous
    int equipmentType = 0;
    /**
     * Server id of the item being edited, set from the "id" argument only in edit mode. Every edit
     * call passes it as its first argument. On an add it stays null and is never read.
     */
    String id;
    /**
     * In edit mode this holds the tractor parsed from "data", used only to fill the inputs. Both
     * tractor calls overwrite it with a new object built from the current inputs before sending.
     */
    ApiAddTractor addTractor;
    /**
     * Works like addTractor but for vehicles. It is filled from "data" for editing, then replaced
     * by a fresh object in callAddVehicleApi and callEditVehicleApi.
     */
    ApiAddEquipment addEquipment;
    /**
     * Only the edit setup for attachments and miscellaneous items assigns this field. The four
     * attachment and miscellaneous calls build their request in a local variable of the same name,
     * which shadows it.
     */
    ApiAddMiscellaneous addMiscellaneous;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself, so the view must come back without a parent.
        return inflater.inflate(R.layout.fragment_add_equipments, container, false);
    }

    /**
     * Binds the views, then sets up the form from the arguments. With no arguments,
     * equipmentType stays 0 and the layout's default visibility is kept, so Done ignores taps.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.tvTittle1 = view.findViewById(R.id.tvTittle1);
        this.tvTittle = view.findViewById(R.id.tvTittle);
        this.tvTittle5 = view.findViewById(R.id.tvTittle5);
        this.edWhere = view.findViewById(R.id.edWhere);
        this.edMake = view.findViewById(R.id.edMake);
        this.edType = view.findViewById(R.id.edType);
        this.edSerialNum = view.findViewById(R.id.edSerialNum);
        this.edPlateNum = view.findViewById(R.id.edPlateNum);
        this.edModel = view.findViewById(R.id.edModel);
        this.edMileage = view.findViewById(R.id.edMileage);
        this.tvOwnership = view.findViewById(R.id.tvOwnership);
        this.edEngineSize = view.findViewById(R.id.edEngineSize);
        this.edTransmissionSize = view.findViewById(R.id.edTransmissionSize);
        this.edEquipmentName = view.findViewById(R.id.edEquipmentName);
        this.edYear = view.findViewById(R.id.edYear);
        this.edDate = view.findViewById(R.id.edDate);
        this.edPrice = view.findViewById(R.id.edPrice);
        this.edEngineType = view.findViewById(R.id.edEngineType);
        this.edTransmissionType = view.findViewById(R.id.edTransmissionType);
        this.edMaintenance = view.findViewById(R.id.edMaintenance);
        this.relativeMaintenance = view.findViewById(R.id.relativeMaintenance);
        this.relativeOwnership = view.findViewById(R.id.relativeOwnership);
        this.relativePlateNum = view.findViewById(R.id.relativePlateNum);
        this.edNotes = view.findViewById(R.id.edNotes);
        this.edItemDesc = view.findViewById(R.id.edItemDesc);
        this.edLocation = view.findViewById(R.id.edLocation);
        this.relative1 = view.findViewById(R.id.relative1);
        this.relative2 = view.findViewById(R.id.relative2);
        this.relative3 = view.findViewById(R.id.relative3);
        this.relative4 = view.findViewById(R.id.relative4);
        this.relative5 = view.findViewById(R.id.relative5);
        this.relativeNotes = view.findViewById(R.id.relativeNotes);
        this.btnBack = view.findViewById(R.id.btnBack);
        this.btnDone = view.findViewById(R.id.btnDone);
        // Back, the ownership row, the ownership text and Done all route to this fragment's
        // onClick, which tells them apart by comparing the clicked view with these fields.
        this.btnBack.setOnClickListener(this);
        this.relativeOwnership.setOnClickListener(this);
        this.tvOwnership.setOnClickListener(this);
        this.btnDone.setOnClickListener(this);
        Bundle extras = getArguments();
        if (extras != null) {
            this.isEdit = extras.getBoolean("isEdit", false);
            if (this.isEdit) {
                // Stored before the type is checked, so every edit branch can send it. A missing
                // "id" leaves it null.
                this.id = extras.getString("id");
                // Each test calls equals on getString("type"), so the arguments must carry a
                // "type" string. The match is exact and case-sensitive, and any other value falls
                // through to the miscellaneous branch. For example, "Tractor" with a capital T is
                // set up as miscellaneous.
                if (extras.getString("type").equals("tractor")) {
                    this.tvTittle.setText("Edit Tractor");
                    this.equipmentType = 1;
                    // A tractor shows relative1 to relative4 and the maintenance panel, and hides
                    // relative5 and the plate number panel.
                    this.relative5.setVisibility(View.GONE);
                    this.relative1.setVisibility(View.VISIBLE);
                    this.relative2.setVisibility(View.VISIBLE);
                    this.relative3.setVisibility(View.VISIBLE);
                    this.relative4.setVisibility(View.VISIBLE);
                    this.relativePlateNum.setVisibility(View.GONE);
                    this.relativeMaintenance.setVisibility(View.VISIBLE);
                    // Gson maps the JSON in "data" onto ApiAddTractor. Fields absent from the JSON
                    // leave the getters returning the object's defaults, so edit mode needs both
                    // "type" and a parseable "data".
                    this.addTractor = new Gson().fromJson(extras.getString("data"), ApiAddTractor.class);
                    this.edEngineSize.setText(this.addTractor.getEngineSize());
                    this.edEngineType.setText(this.addTractor.getEngineType());
                    this.edEquipmentName.setText(this.addTractor.getName());
                    this.edMake.setText(this.addTractor.getMake());
                    this.edMileage.setText(this.addTractor.getMileagePerHour());
                    this.edModel.setText(this.addTractor.getModel());
                    // Ownership goes into the same TextView that the Own, Rent and Lease dialog
                    // writes.
                    this.tvOwnership.setText(this.addTractor.getOwnership());
                    // The plate number is filled even though the tractor layout hides its panel.
                    // The tractor submit reads edPlateNum again, so the stored value survives an
                    // edit unchanged.
                    this.edPlateNum.setText(this.addTractor.getPlateNumber());
                    // For a tractor, the serial number box carries the fuel filter part number and
                    // the type box carries the oil filter part number. The tractor submit methods
                    // read them back in the same pairing, so changing only one side would move
                    // values between fields.
                    this.edSerialNum.setText(this.addTractor.getFuelFilterPartno());
                    this.edTransmissionType.setText(this.addTractor.getTransimissionType());
                    this.edTransmissionSize.setText(this.addTractor.getTransimissionSize());
                    this.edType.setText(this.addTractor.getOilFilterPartno());
                    this.edWhere.setText(this.addTractor.getWhere());
                    this.edYear.setText(this.addTractor.getYear());
                    this.edDate.setText(this.addTractor.getDate());
                    this.edPrice.setText(this.addTractor.getPrice());
                    this.edNotes.setText(this.addTractor.getAddNotes());
                } else if (extras.getString("type").equals("tractor attachment")) {
                    // Attachments use the reduced form: name, location, description and notes.
                    // Every tractor and vehicle panel is hidden.
                    this.equipmentType = 2;
                    this.tvTittle.setText("Edit Attachment");
                    this.relative1.setVisibility(View.GONE);
                    this.relative2.setVisibility(View.GONE);
                    this.relative3.setVisibility(View.GONE);
                    this.relative4.setVisibility(View.GONE);
                    this.relativePlateNum.setVisibility(View.GONE);
                    // Only the name hint changes; the input is the same one tractors and vehicles
                    // use for their name.
                    this.edEquipmentName.setHint("Enter Attachment Name");
                    this.relative5.setVisibility(View.VISIBLE);
                    this.relativeMaintenance.setVisibility(View.GONE);
                    // Attachments are parsed into ApiAddMiscellaneous, the same model the
                    // miscellaneous branch uses. Only the endpoints called on Done differ.
                    this.addMiscellaneous = new Gson().fromJson(extras.getString("data"), ApiAddMiscellaneous.class);
                    this.edEquipmentName.setText(this.addMiscellaneous.getName());
                    this.edLocation.setText(this.addMiscellaneous.getLocation());
                    this.edItemDesc.setText(this.addMiscellaneous.getDescription());
                    this.edNotes.setText(this.addMiscellaneous.getAddNotes());
                } else if (extras.getString("type").equals("vehicle")) {
                    // Vehicles reuse the tractor inputs. The type and serial boxes get new hints
                    // and labels, relative2 and relative3 are hidden, and the plate number panel
                    // is shown.
                    this.tvTittle.setText("Edit Vehicle");
                    this.equipmentType = 3;
                    this.edType.setHint("Enter type");
                    this.edSerialNum.setHint("Enter VIN Number");
                    this.tvTittle1.setText("Type");
                    this.tvTittle5.setText("VIN Number");
                    this.relative5.setVisibility(View.GONE);
                    this.relative1.setVisibility(View.VISIBLE);
                    this.relative2.setVisibility(View.GONE);
                    this.relative3.setVisibility(View.GONE);
                    this.relative4.setVisibility(View.VISIBLE);
                    this.relativeMaintenance.setVisibility(View.VISIBLE);
                    this.relativePlateNum.setVisibility(View.VISIBLE);
                    // The vehicle data is read as ApiAddEquipment. Its getType and getSerialNumber
                    // fill the shared boxes that a tractor uses for filter part numbers.
                    this.addEquipment = new Gson().fromJson(extras.getString("data"), ApiAddEquipment.class);
                    this.edEngineSize.setText(this.addEquipment.getEngineSize());
                    this.edEngineType.setText(this.addEquipment.getEngineType());
                    this.edEquipmentName.setText(this.addEquipment.getName());
                    this.edMake.setText(this.addEquipment.getMake());
                    this.edMileage.setText(this.addEquipment.getMileagePerHour());
                    this.edModel.setText(this.addEquipment.getModel());
                    this.tvOwnership.setText(this.addEquipment.getOwnership());
                    this.edPlateNum.setText(this.addEquipment.getPlateNumber());
                    this.edSerialNum.setText(this.addEquipment.getSerialNumber());
                    this.edTransmissionType.setText(this.addEquipment.getTransimissionType());
                    this.edTransmissionSize.setText(this.addEquipment.getTransimissionSize());
                    this.edType.setText(this.addEquipment.getType());
                    this.edWhere.setText(this.addEquipment.getWhere());
                    this.edYear.setText(this.addEquipment.getYear());
                    this.edDate.setText(this.addEquipment.getDate());
                    this.edPrice.setText(this.addEquipment.getPrice());
                    this.edNotes.setText(this.addEquipment.getAddNotes());
                } else {
                    // Reached for any type string other than the three above, not only for a
                    // miscellaneous item, and the data is parsed as ApiAddMiscellaneous.
                    this.tvTittle.setText("Edit Miscellaneous");
                    this.equipmentType = 4;
                    this.relative1.setVisibility(View.GONE);
                    this.relative2.setVisibility(View.GONE);
                    this.relative3.setVisibility(View.GONE);
                    this.relative4.setVisibility(View.GONE);
                    this.relativePlateNum.setVisibility(View.GONE);
                    this.edEquipmentName.setHint("Enter Name");
                    this.relative5.setVisibility(View.VISIBLE);
                    this.relativeMaintenance.setVisibility(View.GONE);
                    this.addMiscellaneous = new Gson().fromJson(extras.getString("data"), ApiAddMiscellaneous.class);
                    this.edEquipmentName.setText(this.addMiscellaneous.getName());
                    this.edLocation.setText(this.addMiscellaneous.getLocation());
                    this.edItemDesc.setText(this.addMiscellaneous.getDescription());
                    this.edNotes.setText(this.addMiscellaneous.getAddNotes());
                }
            } else if (extras.getString("type").equals("tractor")) {
                this.tvTittle.setText("Add Tractor");
                this.equipmentType = 1;
                this.relative5.setVisibility(View.GONE);
                this.relative1.setVisibility(View.VISIBLE);
                this.relative2.setVisibility(View.VISIBLE);
                this.relative3.setVisibility(View.VISIBLE);
                this.relative4.setVisibility(View.VISIBLE);
                this.relativePlateNum.setVisibility(View.GONE);
                this.relativeMaintenance.setVisibility(View.VISIBLE);
            } else if (extras.getString("type").equals("tractor attachment")) {
                this.tvTittle.setText("Add Attachment");
                this.equipmentType = 2;
                this.relative1.setVisibility(View.GONE);
                this.relative2.setVisibility(View.GONE);
                this.relative3.setVisibility(View.GONE);
                this.relative4.setVisibility(View.GONE);
                this.relativePlateNum.setVisibility(View.GONE);
                this.relative5.setVisibility(View.VISIBLE);
                this.relativeMaintenance.setVisibility(View.GONE);
            } else if (extras.getString("type").equals("vehicle")) {
                this.tvTittle.setText("Add Vehicle");
                this.equipmentType = 3;
                this.edType.setHint("Enter type");
                this.edSerialNum.setHint("Enter VIN Number");
                this.tvTittle1.setText("Type");
                this.tvTittle5.setText("VIN Number");
                this.relative5.setVisibility(View.GONE);
                this.relative1.setVisibility(View.VISIBLE);
                this.relative2.setVisibility(View.GONE);
                this.relative3.setVisibility(View.GONE);
                this.relative4.setVisibility(View.VISIBLE);
                this.relativePlateNum.setVisibility(View.VISIBLE);
                this.relativeMaintenance.setVisibility(View.VISIBLE);
            } else {
                this.tvTittle.setText("Add Miscellaneous");
                this.equipmentType = 4;
                this.relative1.setVisibility(View.GONE);
                this.relative2.setVisibility(View.GONE);
                this.relative3.setVisibility(View.GONE);
                this.relative4.setVisibility(View.GONE);
                this.relative5.setVisibility(View.VISIBLE);
                this.relativePlateNum.setVisibility(View.GONE);
                this.relativeMaintenance.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == this.btnBack) {
            // Leaves without sending anything; nothing typed is kept.
            getFragmentManager().popBackStack();
        } else if (view == this.relativeOwnership || view == this.tvOwnership) {
            // These are the three ownership choices. A pick writes the chosen string to
            // tvOwnership as it is, so the next submit sends exactly "Own", "Rent" or "Lease".
            List<String> arr = new ArrayList<>();
            arr.add("Own");
            arr.add("Rent");
            arr.add("Lease");
            // The title is also the key that the item click handler checks before it writes to
            // tvOwnership.
            String title = "Select Ownership";
            showOptionsDialog(getActivity(), arr, title);
        } else if (view == this.btnDone) {
            // Checks run top to bottom and stop at the first empty required field with a toast.
            // Only when all pass does isEdit choose the call. Attachments and miscellaneous items
            // need only a name and a location.
            if (this.equipmentType == 2) {
                // TextUtils.isEmpty is true only for null or zero length, so a name of just spaces
                // passes: "  " has length 2.
                if (TextUtils.isEmpty(this.edEquipmentName.getText())) {
                    Toast.makeText(getActivity(), "Please add equipment name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(this.edLocation.getText())) {
                    Toast.makeText(getActivity(), "Please add location", Toast.LENGTH_SHORT).show();
                } else if (this.isEdit) {
                    callEditAttachmentApi();
                } else {
                    callAddAttachmentApi();
                }
            } else if (this.equipmentType == 1) {
                if (TextUtils.isEmpty(this.edEquipmentName.getText())) {
                    Toast.makeText(getActivity(), "Please add tractor name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(this.edType.getText())) {
                    Toast.makeText(getActivity(), "Please add oil filter number", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(this.edYear.getText())) {
                    Toast.makeText(getActivity(), "Please add year of manufacturing", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(this.edMake.getText())) {
                    Toast.makeText(getActivity(), "Please add manufacturer", Toast.LENGTH_SHORT).show();
                } else if (this.isEdit) {
                    callEditTractorApi();
                } else {
                    callAddTractorApi();
                }
            } else if (this.equipmentType == 4) {
                if (TextUtils.isEmpty(this.edEquipmentName.getText())) {
                    Toast.makeText(getActivity(), "Please add equipment name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(this.edLocation.getText())) {
                    Toast.makeText(getActivity(), "Please add location", Toast.LENGTH_SHORT).show();
                } else if (this.isEdit) {
                    callEditMiscellaneousApi();
                } else {
                    callAddMiscellaneousApi();
                }
            } else if (this.equipmentType == 3) {
                if (TextUtils.isEmpty(this.edEquipmentName.getText())) {
                    Toast.makeText(getActivity(), "Please add vehicle name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(this.edType.getText())) {
                    Toast.makeText(getActivity(), "Please add type", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(this.edYear.getText())) {
                    Toast.makeText(getActivity(), "Please add year of manufacturing", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(this.edMake.getText())) {
                    Toast.makeText(getActivity(), "Please add manufacturer", Toast.LENGTH_SHORT).show();
                } else if (this.isEdit) {
                    callEditVehicleApi();
                } else {
                    callAddVehicleApi();
                }
            }
        }
    }

    /**
     * Builds a new list dialog on every call. arr is a raw List, so any element type works, and
     * the picked element's toString is what lands in tvOwnership.
     */
    public void showOptionsDialog(Context context, final List arr, final String title) {
        final Dialog dialog = new Dialog(context);
        // FEATURE_NO_TITLE has to be requested before setContentView, or the call throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_options);
        // Tapping outside closes the dialog with no pick, leaving tvOwnership unchanged.
        dialog.setCanceledOnTouchOutside(true);
        // The window background is made transparent, so only what dialog_options draws itself
        // shows around the list.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.tVDialogTitle)).setText(title);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        listView.setAdapter(new OptionsAdapter(arr));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only a title containing "Select Ownership" writes a value. With any other title,
                // a tap just closes the dialog.
                if (title.contains("Select Ownership")) {
                    AddEquipmentFragment.this.tvOwnership.setText(arr.get(position).toString());
                }
                // Dismissed after every tap, so one dialog yields at most one choice.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sends a new tractor for the logged-in user. On success it records the new id locally and
     * leaves the form.
     */
    private void callAddTractorApi() {
        // When isOnline returns false, no dialog or request is made and only the toast at the end
        // of the method shows. The return after enqueue keeps that toast off the online path.
        if (GeneralFunctions.isOnline(getActivity())) {
            // Shown before the request and dismissed on every callback branch, including the catch
            // and onFailure.
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            // A fresh object replaces the field, so every value sent comes from the inputs as they
            // are now, hidden ones included.
            this.addTractor = new ApiAddTractor();
            this.addTractor.setName(this.edEquipmentName.getText().toString());
            this.addTractor.setOilFilterPartno(this.edType.getText().toString());
            this.addTractor.setMake(this.edMake.getText().toString());
            this.addTractor.setYear(this.edYear.getText().toString());
            this.addTractor.setMileagePerHour(this.edMileage.getText().toString());
            this.addTractor.setModel(this.edModel.getText().toString());
            this.addTractor.setFuelFilterPartno(this.edSerialNum.getText().toString());
            // The plate number panel is hidden for tractors, yet its box is still read and sent.
            this.addTractor.setPlateNumber(this.edPlateNum.getText().toString());
            this.addTractor.setEngineSize(this.edEngineSize.getText().toString());
            this.addTractor.setEngineType(this.edEngineType.getText().toString());
            this.addTractor.setTransimissionType(this.edTransmissionType.getText().toString());
            this.addTractor.setTransimissionSize(this.edTransmissionSize.getText().toString());
            this.addTractor.setPrice(this.edPrice.getText().toString());
            this.addTractor.setDate(this.edDate.getText().toString());
            this.addTractor.setOwnership(this.tvOwnership.getText().toString());
            this.addTractor.setWhere(this.edWhere.getText().toString());
            this.addTractor.setAddNotes(this.edNotes.getText().toString());
            // The user id comes from the UserDetails stored under "user_data". Without a stored
            // object, the getId call throws here, before any request is made.
            String userId = Prefs.with(getContext()).getObject("user_data", UserDetails.class).getId();
            // enqueue runs the request off the main thread. Retrofit on Android delivers
            // onResponse and onFailure back on the main thread, where the dialog and views can be
            // touched.
            Call<PojoAddEquipment> call = RestClient.get().apiAddTractor(userId, this.addTractor);
            call.enqueue(new Callback<PojoAddEquipment>() {
                @Override
                public void onResponse(Call<PojoAddEquipment> call, Response<PojoAddEquipment> res) {
                    try {
                        // There are three outcomes. HTTP success with success equal to 1 finishes
                        // the add. HTTP success with any other success value shows the server's
                        // msg in a snackbar and keeps the form. A non-2xx reply shows the generic
                        // Retrofit error.
                        if (res.isSuccessful()) {
                            if (res.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                UserDetails userData = Prefs.with(AddEquipmentFragment.this.getContext()).getObject("user_data", UserDetails.class);
                                // Reads the cached user again, appends the new tractor id from
                                // data and saves it back under the same key, so later reads of
                                // "user_data" list the tractor without fetching the user again.
                                userData.getTractor().add(res.body().getData().getId());
                                Prefs.with(AddEquipmentFragment.this.getContext()).save("user_data", userData);
                                // Pops one entry, back to the screen that opened the form.
                                AddEquipmentFragment.this.getFragmentManager().popBackStack();
                                return;
                            }
                            mProgressDialog.dismiss();
                            GeneralFunctions.showSnack(AddEquipmentFragment.this.getView(), res.body().getMsg(), false);
                            return;
                        }
                        mProgressDialog.dismiss();
                        GeneralFunctions.showRetrofitError(AddEquipmentFragment.this.getView());
                    } catch (NullPointerException ne) {
                        mProgressDialog.dismiss();
                        ne.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoAddEquipment> call, Throwable t) {
                    // Called when no usable HTTP reply arrived, for example a network error or a
                    // body that cannot be converted. The form stays filled so the user can try
                    // again.
                    mProgressDialog.dismiss();
                    Toast.makeText(AddEquipmentFragment.this.getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the edited tractor under the stored id. The request is built exactly as in
     * callAddTractorApi but needs no user id, and success only pops the form, leaving "user_data"
     * as it was.
     */
    private void callEditTractorApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            this.addTractor = new ApiAddTractor();
            this.addTractor.setName(this.edEquipmentName.getText().toString());
            this.addTractor.setOilFilterPartno(this.edType.getText().toString());
            this.addTractor.setMake(this.edMake.getText().toString());
            this.addTractor.setYear(this.edYear.getText().toString());
            this.addTractor.setMileagePerHour(this.edMileage.getText().toString());
            this.addTractor.setModel(this.edModel.getText().toString());
            this.addTractor.setFuelFilterPartno(this.edSerialNum.getText().toString());
            this.addTractor.setPlateNumber(this.edPlateNum.getText().toString());
            this.addTractor.setEngineSize(this.edEngineSize.getText().toString());
            this.addTractor.setEngineType(this.edEngineType.getText().toString());
            this.addTractor.setTransimissionType(this.edTransmissionType.getText().toString());
            this.addTractor.setTransimissionSize(this.edTransmissionSize.getText().toString());
            this.addTractor.setPrice(this.edPrice.getText().toString());
            this.addTractor.setDate(this.edDate.getText().toString());
            this.addTractor.setOwnership(this.tvOwnership.getText().toString());
            this.addTractor.setWhere(this.edWhere.getText().toString());
            this.addTractor.setAddNotes(this.edNotes.getText().toString());
            // this.id selects the record to update; no id is set on the request object here.
            Call<PojoCommon> call = RestClient.get().apiEditTractor(this.id, this.addTractor);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> res) {
                    try {
                        if (res.isSuccessful()) {
                            if (res.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                AddEquipmentFragment.this.getFragmentManager().popBackStack();
                                return;
                            }
                            mProgressDialog.dismiss();
                            GeneralFunctions.showSnack(AddEquipmentFragment.this.getView(), res.body().getMsg(), false);
                            return;
                        }
                        mProgressDialog.dismiss();
                        GeneralFunctions.showRetrofitError(AddEquipmentFragment.this.getView());
                    } catch (NullPointerException ne) {
                        mProgressDialog.dismiss();
                        ne.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(AddEquipmentFragment.this.getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds a tractor attachment. The four reduced-form fields go to the attachment endpoint under
     * the user's id.
     */
    private void callAddAttachmentApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            // This is a local variable, not the field of the same name, so the edit data parsed in
            // onViewCreated is never sent.
            ApiAddMiscellaneous addMiscellaneous = new ApiAddMiscellaneous();
            addMiscellaneous.setName(this.edEquipmentName.getText().toString());
            addMiscellaneous.setLocation(this.edLocation.getText().toString());
            addMiscellaneous.setDescription(this.edItemDesc.getText().toString());
            addMiscellaneous.setAddNotes(this.edNotes.getText().toString());
            // The user id is read as in the tractor add, so a missing "user_data" object fails
            // here before any request.
            String userId = Prefs.with(getContext()).getObject("user_data", UserDetails.class).getId();
            Call<PojoAddMiscellaneous> call = RestClient.get().apiAddTractorAttachment(userId, addMiscellaneous);
            call.enqueue(new Callback<PojoAddMiscellaneous>() {
                @Override
                public void onResponse(Call<PojoAddMiscellaneous> call, Response<PojoAddMiscellaneous> res) {
                    try {
                        if (res.isSuccessful()) {
                            if (res.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                UserDetails userData = Prefs.with(AddEquipmentFragment.this.getContext()).getObject("user_data", UserDetails.class);
                                // The new id is appended to the cached user's getAttatchment list
                                // and saved, following the same steps as the tractor add.
                                userData.getAttatchment().add(res.body().getData().getId());
                                Prefs.with(AddEquipmentFragment.this.getContext()).save("user_data", userData);
                                // Two pops remove two back stack entries, where the tractor and
                                // vehicle adds remove one. The screen shown afterwards is
                                // therefore the one below the screen that opened this form.
                                AddEquipmentFragment.this.getFragmentManager().popBackStack();
                                AddEquipmentFragment.this.getFragmentManager().popBackStack();
                                return;
                            }
                            mProgressDialog.dismiss();
                            GeneralFunctions.showSnack(AddEquipmentFragment.this.getView(), res.body().getMsg(), false);
                            return;
                        }
                        mProgressDialog.dismiss();
                        GeneralFunctions.showRetrofitError(AddEquipmentFragment.this.getView());
                    } catch (NullPointerException ne) {
                        mProgressDialog.dismiss();
                        ne.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoAddMiscellaneous> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(AddEquipmentFragment.this.getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves an edited attachment under the stored id with the same four fields. Success pops only
     * one entry and leaves "user_data" as it was.
     */
    private void callEditAttachmentApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            ApiAddMiscellaneous addMiscellaneous = new ApiAddMiscellaneous();
            addMiscellaneous.setName(this.edEquipmentName.getText().toString());
            addMiscellaneous.setLocation(this.edLocation.getText().toString());
            addMiscellaneous.setDescription(this.edItemDesc.getText().toString());
            addMiscellaneous.setAddNotes(this.edNotes.getText().toString());
            Call<PojoCommon> call = RestClient.get().apiEditTractorAttachment(this.id, addMiscellaneous);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> res) {
                    try {
                        if (res.isSuccessful()) {
                            if (res.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                AddEquipmentFragment.this.getFragmentManager().popBackStack();
                                return;
                            }
                            mProgressDialog.dismiss();
                            GeneralFunctions.showSnack(AddEquipmentFragment.this.getView(), res.body().getMsg(), false);
                            return;
                        }
                        mProgressDialog.dismiss();
                        GeneralFunctions.showRetrofitError(AddEquipmentFragment.this.getView());
                    } catch (NullPointerException ne) {
                        mProgressDialog.dismiss();
                        ne.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(AddEquipmentFragment.this.getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds a vehicle. The full form goes into ApiAddEquipment, with the shared boxes read as type
     * and serial number instead of filter part numbers.
     */
    private void callAddVehicleApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            this.addEquipment = new ApiAddEquipment();
            this.addEquipment.setName(this.edEquipmentName.getText().toString());
            // Here edType and edSerialNum feed setType and setSerialNumber, while the tractor
            // calls feed the same boxes to the filter part number setters.
            this.addEquipment.setType(this.edType.getText().toString());
            this.addEquipment.setMake(this.edMake.getText().toString());
            this.addEquipment.setYear(this.edYear.getText().toString());
            this.addEquipment.setMileagePerHour(this.edMileage.getText().toString());
            this.addEquipment.setModel(this.edModel.getText().toString());
            this.addEquipment.setSerialNumber(this.edSerialNum.getText().toString());
            this.addEquipment.setPlateNumber(this.edPlateNum.getText().toString());
            this.addEquipment.setEngineSize(this.edEngineSize.getText().toString());
            this.addEquipment.setEngineType(this.edEngineType.getText().toString());
            this.addEquipment.setTransimissionType(this.edTransmissionType.getText().toString());
            this.addEquipment.setTransimissionSize(this.edTransmissionSize.getText().toString());
            this.addEquipment.setPrice(this.edPrice.getText().toString());
            this.addEquipment.setDate(this.edDate.getText().toString());
            this.addEquipment.setOwnership(this.tvOwnership.getText().toString());
            this.addEquipment.setWhere(this.edWhere.getText().toString());
            this.addEquipment.setAddNotes(this.edNotes.getText().toString());
            String userId = Prefs.with(getContext()).getObject("user_data", UserDetails.class).getId();
            // Vehicles go to the general equipment endpoint, and the returned id is recorded in
            // the cached user's getAddEquipment list below.
            Call<PojoAddEquipment> call = RestClient.get().apiAddEquipment(userId, this.addEquipment);
            call.enqueue(new Callback<PojoAddEquipment>() {
                @Override
                public void onResponse(Call<PojoAddEquipment> call, Response<PojoAddEquipment> res) {
                    try {
                        if (res.isSuccessful()) {
                            if (res.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                UserDetails userData = Prefs.with(AddEquipmentFragment.this.getContext()).getObject("user_data", UserDetails.class);
                                userData.getAddEquipment().add(res.body().getData().getId());
                                Prefs.with(AddEquipmentFragment.this.getContext()).save("user_data", userData);
                                // One pop, as for tractors.
                                AddEquipmentFragment.this.getFragmentManager().popBackStack();
                                return;
                            }
                            mProgressDialog.dismiss();
                            GeneralFunctions.showSnack(AddEquipmentFragment.this.getView(), res.body().getMsg(), false);
                            return;
                        }
                        mProgressDialog.dismiss();
                        GeneralFunctions.showRetrofitError(AddEquipmentFragment.this.getView());
                    } catch (NullPointerException ne) {
                        mProgressDialog.dismiss();
                        ne.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoAddEquipment> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(AddEquipmentFragment.this.getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves an edited vehicle under the stored id, with the request built as in callAddVehicleApi.
     * Success leaves "user_data" untouched.
     */
    private void callEditVehicleApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            this.addEquipment = new ApiAddEquipment();
            this.addEquipment.setName(this.edEquipmentName.getText().toString());
            this.addEquipment.setType(this.edType.getText().toString());
            this.addEquipment.setMake(this.edMake.getText().toString());
            this.addEquipment.setYear(this.edYear.getText().toString());
            this.addEquipment.setMileagePerHour(this.edMileage.getText().toString());
            this.addEquipment.setModel(this.edModel.getText().toString());
            this.addEquipment.setSerialNumber(this.edSerialNum.getText().toString());
            this.addEquipment.setPlateNumber(this.edPlateNum.getText().toString());
            this.addEquipment.setEngineSize(this.edEngineSize.getText().toString());
            this.addEquipment.setEngineType(this.edEngineType.getText().toString());
            this.addEquipment.setTransimissionType(this.edTransmissionType.getText().toString());
            this.addEquipment.setTransimissionSize(this.edTransmissionSize.getText().toString());
            this.addEquipment.setPrice(this.edPrice.getText().toString());
            this.addEquipment.setDate(this.edDate.getText().toString());
            this.addEquipment.setOwnership(this.tvOwnership.getText().toString());
            this.addEquipment.setWhere(this.edWhere.getText().toString());
            this.addEquipment.setAddNotes(this.edNotes.getText().toString());
            Call<PojoCommon> call = RestClient.get().apiEditEquipment(this.id, this.addEquipment);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> res) {
                    try {
                        if (res.isSuccessful()) {
                            if (res.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                AddEquipmentFragment.this.getFragmentManager().popBackStack();
                                return;
                            }
                            mProgressDialog.dismiss();
                            GeneralFunctions.showSnack(AddEquipmentFragment.this.getView(), res.body().getMsg(), false);
                            return;
                        }
                        mProgressDialog.dismiss();
                        GeneralFunctions.showRetrofitError(AddEquipmentFragment.this.getView());
                    } catch (NullPointerException ne) {
                        mProgressDialog.dismiss();
                        ne.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(AddEquipmentFragment.this.getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Adds a miscellaneous item with the four reduced-form fields. It records the returned id in
     * the cached user's getMiscellaneous list and, like the attachment add, pops two entries.
     */
    private void callAddMiscellaneousApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            ApiAddMiscellaneous addMiscellaneous = new ApiAddMiscellaneous();
            addMiscellaneous.setName(this.edEquipmentName.getText().toString());
            addMiscellaneous.setLocation(this.edLocation.getText().toString());
            addMiscellaneous.setDescription(this.edItemDesc.getText().toString());
            addMiscellaneous.setAddNotes(this.edNotes.getText().toString());
            String userId = Prefs.with(getContext()).getObject("user_data", UserDetails.class).getId();
            Call<PojoAddMiscellaneous> call = RestClient.get().apiAddMiscellaneousEquipment(userId, addMiscellaneous);
            call.enqueue(new Callback<PojoAddMiscellaneous>() {
                @Override
                public void onResponse(Call<PojoAddMiscellaneous> call, Response<PojoAddMiscellaneous> res) {
                    try {
                        if (res.isSuccessful()) {
                            if (res.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                UserDetails userData = Prefs.with(AddEquipmentFragment.this.getContext()).getObject("user_data", UserDetails.class);
                                userData.getMiscellaneous().add(res.body().getData().getId());
                                Prefs.with(AddEquipmentFragment.this.getContext()).save("user_data", userData);
                                AddEquipmentFragment.this.getFragmentManager().popBackStack();
                                AddEquipmentFragment.this.getFragmentManager().popBackStack();
                                return;
                            }
                            mProgressDialog.dismiss();
                            GeneralFunctions.showSnack(AddEquipmentFragment.this.getView(), res.body().getMsg(), false);
                            return;
                        }
                        mProgressDialog.dismiss();
                        GeneralFunctions.showRetrofitError(AddEquipmentFragment.this.getView());
                    } catch (NullPointerException ne) {
                        mProgressDialog.dismiss();
                        ne.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoAddMiscellaneous> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(AddEquipmentFragment.this.getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves an edited miscellaneous item under the stored id. Apart from the endpoint it matches
     * callEditAttachmentApi, popping one entry on success.
     */
    private void callEditMiscellaneousApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            ApiAddMiscellaneous addMiscellaneous = new ApiAddMiscellaneous();
            addMiscellaneous.setName(this.edEquipmentName.getText().toString());
            addMiscellaneous.setLocation(this.edLocation.getText().toString());
            addMiscellaneous.setDescription(this.edItemDesc.getText().toString());
            addMiscellaneous.setAddNotes(this.edNotes.getText().toString());
            Call<PojoCommon> call = RestClient.get().apiEditMiscellaneousEquipment(this.id, addMiscellaneous);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> res) {
                    try {
                        if (res.isSuccessful()) {
                            if (res.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();
                                AddEquipmentFragment.this.getFragmentManager().popBackStack();
                                return;
                            }
                            mProgressDialog.dismiss();
                            GeneralFunctions.showSnack(AddEquipmentFragment.this.getView(), res.body().getMsg(), false);
                            return;
                        }
                        mProgressDialog.dismiss();
                        GeneralFunctions.showRetrofitError(AddEquipmentFragment.this.getView());
                    } catch (NullPointerException ne) {
                        mProgressDialog.dismiss();
                        ne.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(AddEquipmentFragment.this.getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        // Offline path: no request and no progress dialog, and the inputs stay as typed.
        Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
    }
}
