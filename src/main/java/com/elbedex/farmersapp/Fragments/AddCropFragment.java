/*
 * Screen for adding a crop to a field, or editing one, whose fields are filled through dialogs and
 * pickers and then sent to the server with Retrofit. The crop name comes from a searchable
 * single-choice list, and equipment from a searchable multi-choice list that can also take a typed
 * name. Dates come from two date pickers, and the yield unit from an options dialog that opens
 * when the yield box gains focus. List adapters report taps as local broadcasts with the action
 * "select_crop_name", which mReciever handles by changing the shared crop, selectedEquipments and
 * searchEquipments state; it is registered in onViewCreated and unregistered in onDestroy. Done
 * validates the required fields and calls the add or the edit endpoint, chosen by the "isEdit"
 * argument, and pops the back stack on success.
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
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.CropNameAdapter;
import com.elbedex.farmersapp.Adapters.EquipmentNamesAdapter;
import com.elbedex.farmersapp.Adapters.EquipmentsAdapter;
import com.elbedex.farmersapp.Adapters.OptionsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddCrop;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiEditCrop;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for every tappable view and as the listener for the harvest date
 * picker; the sowing picker uses its own anonymous listener instead.
 */
public class AddCropFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    TextView tvCropName, tvSowingDate, tvHarvestDate, tvEquipments;
    Button btnBack, btnDone, btnAddEquipment;
    EditText edYield, edNotes, edNextCrop;

    RelativeLayout relativeYield, relativeSowingDate, relativeHarvestDate;
    RecyclerView recyclerEquipments;

    /**
     * Tells showDatePickerDialog which picker to open; onClick sets it just before each call.
     */
    boolean isSowingDate = true;

    LinearLayout linearEquipments;
    EquipmentsAdapter equipmentsAdapter;

    UserDetails userDetails;

    List<String> cropNames = new ArrayList<>();
    /**
     * Rebuilt from the fixed list each time the equipment dialog opens, so a name typed through
     * showOtherEquipmentDialog stays here only until the next open, while selectedEquipments keeps
     * it.
     */
    List<String> eqipmentNames = new ArrayList<>();
    /**
     * Shared by the chip adapter and the dialog adapter; items keep the order they were selected
     * in and are joined with commas for the API. In edit mode it starts as the "equipments"
     * argument split on commas.
     */
    List<String> selectedEquipments = new ArrayList<>();
    EquipmentNamesAdapter adapterEquipmentNames;

    /**
     * Last accepted harvest date, with a zero-based month, or today's date when none has been
     * accepted yet.
     */
    int year, month, day;
    /**
     * Sowing date with a zero-based month; starts at today, or at the loaded sowing date in edit
     * mode, until the sowing picker sets it. Harvest dates are checked against it and the add call builds its sowing date
     * from it.
     */
    int sowYear, sowMonth, sowDay;
    /**
     * Stays null until a unit is picked, and is then appended after a space to the yield text; for
     * example "40" with the first option becomes "40 bushels/acre".
     */
    String yieldType;

    TextView tvTittle;
    /**
     * Required argument; it is sent with the add request and put in the broadcast that follows a
     * successful edit.
     */
    String field_id;
    /**
     * crop holds the pending pick inside the crop dialog, with "none" meaning nothing picked;
     * cropId comes from the arguments and is used only as the key of the edit call.
     */
    String crop, cropId;
    /**
     * Filtered copies of the name lists. Positions in equipment toggle broadcasts index
     * searchEquipments, so it must match what the dialog adapter was last given.
     */
    List<String> searchEquipments = new ArrayList<>();
    List<String> searchCrops = new ArrayList<>();
    CropNameAdapter adapterCrop;
    boolean isEdit = false;

    /**
     * True between onPause and onResume, so focus that returns to the yield box on resume does not
     * reopen the unit dialog or clear the yield.
     */
    boolean chkPause = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_add_crops, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvCropName = view.findViewById(R.id.tvCropName);
        edYield = view.findViewById(R.id.edYield);
        edNotes = view.findViewById(R.id.edNotes);
        edNextCrop = view.findViewById(R.id.edNextCrop);

        btnBack = view.findViewById(R.id.btnBack);
        btnDone = view.findViewById(R.id.btnDone);

        tvSowingDate = view.findViewById(R.id.tvSowingDate);
        tvHarvestDate = view.findViewById(R.id.tvHarvestDate);

        relativeHarvestDate = view.findViewById(R.id.relativeHarvest);
        relativeSowingDate = view.findViewById(R.id.relativeSowingDate);
        relativeYield = view.findViewById(R.id.relativeYield);
        tvEquipments = view.findViewById(R.id.tvEquipments);
        recyclerEquipments = view.findViewById(R.id.recyclerEquipments);
        linearEquipments = view.findViewById(R.id.linearEquipments);
        btnAddEquipment = view.findViewById(R.id.btnAddEquipment);
        tvTittle = view.findViewById(R.id.tvTittle);

        relativeHarvestDate.setOnClickListener(this);
        relativeSowingDate.setOnClickListener(this);
        relativeYield.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnAddEquipment.setOnClickListener(this);
        tvCropName.setOnClickListener(this);
        tvEquipments.setOnClickListener(this);

        // The arguments bundle must be present; field_id is read unconditionally.
        Bundle bundle = getArguments();
        field_id = bundle.getString("field_id");



        // Edit mode relabels the title and button and prefills every field from the arguments.
        if (bundle.getBoolean("isEdit",false)){

            isEdit = true;
            tvTittle.setText("Edit Crop");
            btnDone.setText("Edit");
            tvCropName.setText(bundle.getString("crop_name"));

            String str = bundle.getString("sowing_date");

            // The quoted Z is read as a literal, so the text is parsed in the device's default
            // time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            Date d = null;
            try {
                d = sdf.parse(str);
            } catch (ParseException e) {
            }
            // The same month-day-year form the pickers write, which lets the harvest text be
            // parsed back later with the same pattern.
            SimpleDateFormat mysdf = new SimpleDateFormat("MM-dd-yyyy");

            tvSowingDate.setText(mysdf.format(d));
            Calendar sc = Calendar.getInstance();
            sc.setTime(d);
            sowYear = sc.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, the same as DatePicker months, so sowMonth can be
            // passed straight to a picker.
            sowMonth = sc.get(Calendar.MONTH);
            sowDay = sc.get(Calendar.DAY_OF_MONTH);
            // Shown exactly as given. It must be in MM-dd-yyyy form for the parse below to seed
            // year, month and day; otherwise they stay at today.
            tvHarvestDate.setText(bundle.getString("harvest_date"));
            edYield.setText(bundle.getString("yield"));
            edNotes.setText(bundle.getString("notes"));
            edNextCrop.setText(bundle.getString("next_crop"));

            tvCropName.setText(bundle.getString("crop_name"));
            cropId = bundle.getString("crop_id");
            crop = bundle.getString("crop_name");

            // Expected in the same comma-joined form that the add and edit calls send.
            String eqipments = bundle.getString("equipments");
            if (eqipments != null && !eqipments.equals("")) {
                String[] s = eqipments.split(",");
                for (int j = 0; j < s.length; j++) {
                    selectedEquipments.add(s[j]);
                }

                // Chips are laid out three rows high and scroll horizontally.
                recyclerEquipments.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
                equipmentsAdapter = new EquipmentsAdapter(getActivity(), selectedEquipments);
                recyclerEquipments.setAdapter(equipmentsAdapter);
                // Needed even after the non-empty check, because a string of only commas, such as
                // ",", splits into an empty array and leaves no chips to show.
                if (!selectedEquipments.isEmpty()) {
                    tvEquipments.setVisibility(View.INVISIBLE);
                    linearEquipments.setVisibility(View.VISIBLE);
                }
            } else {
                // No equipment: the placeholder text is shown and the chip row removed. The
                // adapter is still bound to selectedEquipments so that later selections can
                // appear.
                tvEquipments.setVisibility(View.VISIBLE);
                linearEquipments.setVisibility(View.GONE);
                recyclerEquipments.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
                equipmentsAdapter = new EquipmentsAdapter(getActivity(), selectedEquipments);
                recyclerEquipments.setAdapter(equipmentsAdapter);
            }
        }else {
            // Add mode starts with every field empty and the equipment placeholder showing.
            isEdit = false;
            tvEquipments.setVisibility(View.VISIBLE);
            linearEquipments.setVisibility(View.GONE);
            recyclerEquipments.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
            equipmentsAdapter = new EquipmentsAdapter(getActivity(), selectedEquipments);
            recyclerEquipments.setAdapter(equipmentsAdapter);
        }


        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);


        // Both dates start at today, except the sowing date in edit mode, which keeps the loaded
        // value; before any pick a harvest date earlier than the sowing date is rejected.
        final Calendar c = Calendar.getInstance();
        // Today, with a zero-based month.
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        if (!isEdit) {
            sowYear = year;
            sowMonth = month;
            sowDay = day;
        } else {
            // A new sowing date is checked against the loaded harvest date.
            try {
                // Parses the harvest text that was filled from the arguments above.
                c.setTime(new SimpleDateFormat("MM-dd-yyyy").parse(tvHarvestDate.getText().toString()));
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

            // A single action carries four kinds of message: crop picks, equipment toggles, chip
            // removals and requests for a typed equipment name.
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReciever, new IntentFilter("select_crop_name"));

            edYield.clearFocus();
            // Each time the yield box gains focus while the fragment is resumed, its text is
            // cleared and the unit choice is shown, so a number is always entered after its unit
            // is chosen.
            edYield.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus && !chkPause) {
                        List arr = new ArrayList();
                        // Order matters: showOptionsDialog maps position 0 to bushels/acre and any
                        // other position to quintals/hectare.
                        String strAcres = "Bushels per Acre";
                        String strHectares = "Quintals per Hectare";
                        arr.add(strAcres);
                        arr.add(strHectares);

                        edYield.setText(null);
                        String strOption = "Enter Yield in";
                        showOptionsDialog(getActivity(), arr, strOption);

                    }
                }
            });

    }


    @Override
    public void onClick(View view) {

        // Leaves without saving; nothing typed is kept.
        if (view == btnBack) {
            getFragmentManager().popBackStack();
        } else if (view == tvCropName) {
            String strTittle = "Select Crop Name";
            showSelectCropDialog(strTittle);
        } else if (view == tvEquipments) {
            String strTittle = "Select Equipment(s) ";
            showSelectEquipmentDialog(strTittle);
        } else if (view == btnAddEquipment) {
            String strTittle = "Select Equipment(s) ";
            showSelectEquipmentDialog(strTittle);
        }
        else if (view == btnDone) {
            if (TextUtils.isEmpty(tvCropName.getText())) {
                Toast.makeText(getActivity(), "Please add crop name", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(tvSowingDate.getText())) {
                Toast.makeText(getActivity(), "Please add sowing date", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(tvHarvestDate.getText())) {
                Toast.makeText(getActivity(), "Please add harvest date", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(edYield.getText())) {
                Toast.makeText(getActivity(), "Please add estimated yield", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(edNextCrop.getText())) {
                Toast.makeText(getActivity(), "Please add next crop", Toast.LENGTH_SHORT).show();
            } else {
                // Edit mode sends the edit call keyed by cropId; otherwise the add call keyed by
                // field_id is sent.
                if (isEdit){
                 callEditCropApi();
                }else {
                    callAddCropApi();
                }
            }
        } else if (view == relativeHarvestDate) {
            // The harvest picker reports to this fragment's onDateSet; the sowing picker has its
            // own listener.
            isSowingDate = false;
            showDatePickerDialog();
        } else if (view == relativeSowingDate) {
            isSowingDate = true;
            showDatePickerDialog();
        } else if (view == relativeYield) {

        }
    }

    /**
     * Each open rebuilds the list and resets crop to "none", so Done needs a fresh pick. Picks
     * arrive through mReciever, which sets crop; Done then copies it into tvCropName.
     */
    private void showSelectCropDialog(String tittle) {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_crop_names);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The insertion order below is the order shown in the list.
        cropNames = new ArrayList<>();

        cropNames.add("Adzuki");
        cropNames.add("Africa Wheat");
        cropNames.add("Alfalfa");
        cropNames.add("Almonds");
        cropNames.add("Apples");
        cropNames.add("Apricots");
        cropNames.add("Asparagus");
        cropNames.add("Australian Wheat");
        cropNames.add("Barley");
        cropNames.add("Black Beans");
        cropNames.add("Black Turtle Beans");
        cropNames.add("Blue Corn");
        cropNames.add("Blueberries");
        cropNames.add("Broccoli");
        cropNames.add("Buckwheat");
        cropNames.add("Cabbage");
        cropNames.add("Camelina");
        cropNames.add("Canada Prairie Spring Red Wheat");
        cropNames.add("Canada Western Extra Strong Wheat");
        cropNames.add("Canola");
        cropNames.add("Cantaloupe");
        cropNames.add("Carrots");
        cropNames.add("Cauliflower");
        cropNames.add("Celery");
        cropNames.add("Cherries");
        cropNames.add("Chick Peas");
        cropNames.add("Citrus");
        cropNames.add("Clover");
        cropNames.add("Corn");
        cropNames.add("Cotton");
        cropNames.add("Cranberries");
        cropNames.add("Cranberry Beans");
        cropNames.add("Cucumbers");
        cropNames.add("Dark Red Kidney Beans");
        cropNames.add("Dry Beans");
        cropNames.add("Durum Wheat");
        cropNames.add("Egglant");
        cropNames.add("Flax");
        cropNames.add("Forage Sorghum");
        cropNames.add("Foxtail Millet");
        cropNames.add("Garbanzo Beans");
        cropNames.add("Garlic");
        cropNames.add("Gourds");
        cropNames.add("Grain Sorghum");
        cropNames.add("Grapes");
        cropNames.add("Great Northern Beans");
        cropNames.add("Green Beans");
        cropNames.add("Greens");
        cropNames.add("Hard Red Spring Wheat");
        cropNames.add("Hard White Wheat");
        cropNames.add("Hard White Winter Wheat");
        cropNames.add("Hay");
        cropNames.add("Honeydew");
        cropNames.add("Hops");
        cropNames.add("Japanese Millet");
        cropNames.add("Lentils");
        cropNames.add("Lettuce");
        cropNames.add("Light Red Kidney Beans");
        cropNames.add("Lima Beans");
        cropNames.add("Long Rice");
        cropNames.add("Medium Rice");
        cropNames.add("Millet");
        cropNames.add("Mint");
        cropNames.add("Mustard");
        cropNames.add("Navy Beans");
        cropNames.add("Necrarines");
        cropNames.add("Oats");
        cropNames.add("Olives");
        cropNames.add("Onions");
        cropNames.add("Oranges");
        cropNames.add("Otebo Beans");
        cropNames.add("Pasture");
        cropNames.add("Peaches");
        cropNames.add("Peanuts");
        cropNames.add("Pearl Millet");
        cropNames.add("Pears");
        cropNames.add("Pecans");
        cropNames.add("Peppers");
        cropNames.add("Pink Beans");
        cropNames.add("Pinto Beans");
        cropNames.add("Pistachios");
        cropNames.add("Plums");
        cropNames.add("Pomegranate");
        cropNames.add("Potatoes");
        cropNames.add("Proso Millet");
        cropNames.add("Prunes");
        cropNames.add("Pumpkins");
        cropNames.add("Radishes");
        cropNames.add("Rapeseed");
        cropNames.add("Red Wheat");
        cropNames.add("Rice");
        cropNames.add("Rye");
        cropNames.add("Safflowers");
        cropNames.add("Short Rice");
        cropNames.add("Small Red Beans");
        cropNames.add("Small White Beans");
        cropNames.add("Snap Beans");
        cropNames.add("Soft Red Winter Wheat");
        cropNames.add("Soft White Spring Wheat");
        cropNames.add("Soft White Wheat");
        cropNames.add("Soft White Winter Wheat");
        cropNames.add("Sorghum");
        cropNames.add("South America Wheat");
        cropNames.add("Soybeans");
        cropNames.add("Spelt");
        cropNames.add("Squash");
        cropNames.add("Strawberries");
        cropNames.add("Sugar Beets");
        cropNames.add("Sugarcane");
        cropNames.add("Sunflowers");
        cropNames.add("Sweet Corn");
        cropNames.add("Sweet Potatoes");
        cropNames.add("Sweet Sorghum");
        cropNames.add("Switchgrass");
        cropNames.add("Tobacco");
        cropNames.add("Tomatoes");
        cropNames.add("Triticale");
        cropNames.add("Vetch");
        cropNames.add("Walnuts");
        cropNames.add("Watermelon");
        cropNames.add("Wheat");
        cropNames.add("White Beans");
        cropNames.add("White Corn");
        cropNames.add("White kidney");
        cropNames.add("White Popcorn");
        cropNames.add("White Wheat");
        cropNames.add("Wild Rice");
        cropNames.add("Yellow Corn");
        cropNames.add("Yellow Popcorn");
        cropNames.add("Yellow Wax Beans");
        cropNames.add("Yellow Eye Beans");


        // The filter starts out unfiltered.
        searchCrops = new ArrayList<>();
        searchCrops.addAll(cropNames);

        TextView textView = dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(tittle);
        ImageButton btnCancel = dialog.findViewById(R.id.btnCancel);
        final AutoCompleteTextView autoCompleteTextView = dialog.findViewById(R.id.autoCompleteText);

        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        // Also overwrites the crop name loaded in edit mode. tvCropName keeps its text, so closing
        // the dialog without Done changes nothing on screen.
        crop = "none";
        adapterCrop = new CropNameAdapter(getActivity(), cropNames, crop);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapterCrop);

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Case-insensitive substring match; for example "bean" keeps "Black Beans" and
                // "Lima Beans". An empty query restores the full list.
                searchCrops = new ArrayList<>();
                searchCrops.clear();

                if (charSequence.length() == 0) {
                    searchCrops.addAll(cropNames);

                } else {
                    for (int j = 0; j < cropNames.size(); j++) {
                        if (cropNames.get(j).toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            searchCrops.add(cropNames.get(j));
                        }
                    }
                }
                // The current pick is passed along so the adapter can keep marking it while the
                // list is filtered.
                adapterCrop.notifyAdapter(searchCrops, crop);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        Button btnDone = dialog.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "none" is the sentinel set when the dialog opened, meaning no row has been
                // tapped yet.
                if (crop.equals("none")) {
                    Toast.makeText(getContext(), "Please select your crop", Toast.LENGTH_SHORT).show();
                } else {
                    tvCropName.setText(crop);
                    dialog.dismiss();
                }
            }
        });


        // Clears the search rather than closing the dialog. Setting the text to null fires
        // onTextChanged with length 0, which restores the full list.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                autoCompleteTextView.setText(null);
                GeneralFunctions.hideKeyboard(getActivity());
            }
        });


        dialog.show();
    }

    /**
     * Unlike the crop dialog, the selection persists across opens. The adapter receives
     * selectedEquipments to mark checked rows, and toggles come back through mReciever.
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

        // The list order here is the display order; "Other equipment" is kept last.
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

        TextView textView = dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(tittle);
        ImageButton btnCancel = dialog.findViewById(R.id.btnCancel);
        final AutoCompleteTextView autoCompleteTextView = dialog.findViewById(R.id.autoCompleteText);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);

        // Shows eqipmentNames at first; positions still match searchEquipments because that list
        // is an unfiltered copy of it.
        adapterEquipmentNames = new EquipmentNamesAdapter(getActivity(), eqipmentNames, selectedEquipments);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapterEquipmentNames);


        Button btnDone = dialog.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done needs at least one item; closing the dialog any other way goes through the
                // cancel listener, which also handles an empty selection.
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
                // Clearing the text fires the watcher and restores the full list.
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
                // Filtered in place on the same list object, so positions that mReciever reads by
                // index refer to the list the adapter was last given.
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

                // The selection is passed again so checked marks survive filtering.
                adapterEquipmentNames.notifyAdapter(searchEquipments, selectedEquipments);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        dialog.show();

    }

    /**
     * Branches are checked in order: "isCrop", then "isRemoveEquipments", then "otherEquipment";
     * any other message is treated as an equipment toggle.
     */
    private BroadcastReceiver mReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.getBoolean("isCrop", false)) {
                    String cropName = bundle.getString("cropName");
                    crop = cropName;
                    // Refreshes with the current filter so the list does not jump back to the full
                    // set after a pick.
                    adapterCrop.notifyAdapter(searchCrops, crop);

                }else if (bundle.getBoolean("isRemoveEquipments", false)){
                    // Here position indexes selectedEquipments, the chip list; remove(int) shifts
                    // later chips down by one.
                    int position = bundle.getInt("position");
                    selectedEquipments.remove(position);
                    if (selectedEquipments.size() != 0){
                    equipmentsAdapter.notifyAdapter(selectedEquipments);
                    }else{
                        // When the last chip is removed, the chip row is hidden and the
                        // placeholder text shown.
                        linearEquipments.setVisibility(View.GONE);
                        tvEquipments.setVisibility(View.VISIBLE);
                    }

                }
                else if(bundle.getBoolean("otherEquipment", false)){
                    showOtherEquipmentDialog();
                }
                else {
                    // Here position indexes the filtered searchEquipments. For example the query
                    // "tr" leaves ["Semi/Truck", "Tractor"], so position 1 toggles "Tractor".
                    int position = bundle.getInt("position");

                    // Toggles by value: a selected name is removed and an unselected one is added,
                    // so a tap never adds the same name twice.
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
     * An empty entry is ignored. A typed name is added to both name lists and selected at once,
     * and "Other equipment" is removed and re-appended so it stays last.
     */
    private void showOtherEquipmentDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_other_equipment);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final EditText edOtherCrop = dialog.findViewById(R.id.edOther);
        Button btnSave = dialog.findViewById(R.id.btnSave);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(edOtherCrop.getText())){

                    eqipmentNames.remove("Other equipment");
                    searchEquipments.remove("Other equipment");

                    // Appended to both lists at the same spot, so positions in searchEquipments
                    // stay the same as in the adapter's list.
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
     * Sends only when the device reports a connection; a progress dialog covers the request and is
     * dismissed on every outcome.
     */
    private void callAddCropApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            // Joins with commas; for example ["Tractor", "Baler"] gives "Tractor,Baler", and an
            // empty selection gives "".
            String strEquips = "";
            for (int i = 0; i < selectedEquipments.size(); i++) {
                if (i == 0) {
                    strEquips = selectedEquipments.get(i);
                } else {
                    strEquips = strEquips + "," + selectedEquipments.get(i);
                }
            }

            ApiAddCrop addCrop = new ApiAddCrop();
            addCrop.setField_id(field_id);
            addCrop.setCrop_name(tvCropName.getText().toString());

            // Builds a year-month-day string from the sow fields, adding one to the zero-based
            // month and padding to two digits; for example sowMonth 8 gives "09", sowMonth 9 gives
            // "10", and sowDay 7 gives "07".
            String y = String.valueOf(sowYear);

            String m;
            if (sowMonth < 9) {
                m = "0" + String.valueOf(sowMonth + 1);
            } else {
                m = String.valueOf(sowMonth + 1);
            }
            String d;
            if (sowDay < 10) {
                d = "0" + String.valueOf(sowDay);
            } else {
                d = String.valueOf(sowDay);
            }

            addCrop.setShowing_date(y + "-" + m + "-" + d);

            // Yield text followed by its unit when one was chosen.
            addCrop.setEstimated_yield(edYield.getText().toString() + (yieldType == null ? "" : " " + yieldType));
            // Sent in its displayed month-day-year form, unlike the sowing date above.
            addCrop.setEstimated_harvest_date(tvHarvestDate.getText().toString());
            addCrop.setEquipment_required(strEquips);
            addCrop.setAdd_notes(edNotes.getText().toString());
            addCrop.setNextCrop(edNextCrop.getText().toString());

            // field_id goes both as the call argument and inside the body.
            Call<PojoCommon> call = RestClient.get().apiAddCrop(field_id, addCrop);

            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    // The catch turns a missing response body into the generic error instead of a
                    // crash.
                    try {
                        if (response.isSuccessful()) {
                            // A success value of 1 means the crop was stored, and the screen
                            // closes; any other value shows the server's message.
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
                    // Any transport or conversion failure ends up here, and a connection message
                    // is shown.
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Differs from the add call in three ways: it is keyed by cropId, it sends the sowing date in
     * its displayed month-day-year form, and on success it broadcasts "field_to_show" with
     * field_id before closing.
     */
    private void callEditCropApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();

            String strEquips = "";
            for (int i = 0; i < selectedEquipments.size(); i++) {
                if (i == 0) {
                    strEquips = selectedEquipments.get(i);
                } else {
                    strEquips = strEquips + "," + selectedEquipments.get(i);
                }
            }

            ApiEditCrop editCrop = new ApiEditCrop();
            editCrop.setCrop_name(tvCropName.getText().toString());
            editCrop.setShowing_date(tvSowingDate.getText().toString());
            editCrop.setEstimated_yield(edYield.getText().toString() + (yieldType == null ? "" : " " + yieldType));
            editCrop.setEstimated_harvest_date(tvHarvestDate.getText().toString());
            editCrop.setEquipment_required(strEquips);
            editCrop.setAdd_notes(edNotes.getText().toString());
            editCrop.setNextCrop(edNextCrop.getText().toString());

            Call<PojoCommon> call = RestClient.get().apiEditCrop(cropId, editCrop);

            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        if (response.isSuccessful()) {
                            if (response.body().getSuccess() == 1) {
                                mProgressDialog.dismiss();

                                // Sent before popping, for whatever listens for that action, to
                                // learn which field was changed.
                                Intent intent = new Intent("field_to_show");
                                intent.putExtra("field_id", field_id);

                                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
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
     * Position 0 selects bushels/acre and every other position quintals/hectare, so the caller's
     * list order decides the unit.
     */
    public void showOptionsDialog(Context context, final List arr, String title) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_options);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textView = dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(title);
        OptionsAdapter adapter = new OptionsAdapter(arr);
        ListView listView = dialog.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                if (pos == 0) {
                    yieldType = "bushels/acre";
                } else {
                    yieldType = "quintals/hectare";
                }
                // Moves focus back to the yield box so the number can be typed straight after the
                // unit is chosen.
                edYield.requestFocus();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showDatePickerDialog() {
        // Chooses between the two pickers using isSowingDate, which onClick set just before.
        if (isSowingDate) {
            // Opens at year, month and day, which hold the last accepted (or loaded) harvest date or
            // today. A harvest date earlier than a newly picked sowing date is cleared.
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                    String y = String.valueOf(selectedYear);

                    sowYear = selectedYear;
                    sowMonth = selectedMonth;
                    sowDay = selectedDay;
                    // Clears the harvest date only when the new sowing date is strictly later than
                    // it. For example, with harvest held at month 5 day 10 of the same year,
                    // sowing day 11 clears it and day 10 keeps it. When year, month and day still
                    // hold today, any future sowing date clears the field.
                    if (selectedYear > year || (selectedYear == year && (selectedMonth > month
                            || (selectedMonth == month && selectedDay > day)))) tvHarvestDate.setText(null);

                    String m;
                    // Pads to two digits after adding one to the zero-based month: index 8 gives
                    // "09", index 9 gives "10", and day 7 gives "07".
                    if (selectedMonth < 9) {
                        m = "0" + String.valueOf(selectedMonth + 1);
                    } else {
                        m = String.valueOf(selectedMonth + 1);
                    }
                    String d;
                    if (selectedDay < 10) {
                        d = "0" + String.valueOf(selectedDay);
                    } else {
                        d = String.valueOf(selectedDay);
                    }
                    // Written in month-day-year form, the same form the edit call sends and the
                    // edit-mode parse reads back.
                    tvSowingDate.setText(m + "-" + d + "-" + y);
                }
            }, year, month, day);
            datePickerDialog.show();

        } else {
            // Opens at the sowing date. No minimum date is set on the picker, so earlier dates can
            // be picked and are rejected in onDateSet.
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, sowYear, sowMonth, sowDay);
            datePickerDialog.show();
        }
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        String y = String.valueOf(year);


        boolean chkDOB = false;
        // Compares year, then month, then day against the sowing date; the same day is accepted.
        // For example, with sowing at month 3 day 15, a pick of month 3 day 14 is rejected and day
        // 15 is accepted.
        if (year < sowYear) {
            chkDOB = false;
        } else if (year == sowYear) {
            if (month < sowMonth) {
                chkDOB = false;
            } else if (month == sowMonth) {
                if (day < sowDay) {
                    chkDOB = false;
                } else {
                    chkDOB = true;
                }
            } else {
                chkDOB = true;
            }
        } else {
            chkDOB = true;
        }

        // A rejected pick also clears any earlier harvest text, while year, month and day keep
        // their previous values.
        if (!chkDOB) {
            Toast.makeText(getContext(), "Selected date is invalid", Toast.LENGTH_SHORT).show();
            tvHarvestDate.setText(null);
        } else {

            // Stored so that the sowing picker opens here and compares new sowing dates against
            // it.
            this.year = year;
            this.month = month;
            this.day = day;

            String m;
            if (month < 9) {
                m = "0" + String.valueOf(month + 1);
            } else {
                m = String.valueOf(month + 1);
            }
            String d;
            if (day < 10) {
                d = "0" + String.valueOf(day);
            } else {
                d = String.valueOf(day);
            }
            tvHarvestDate.setText(m + "-" + d + "-" + y);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReciever);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the yield box open the unit dialog again once the screen is back in front.
        chkPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before the keyboard is hidden, so focus changes during pause and resume do not open
        // the unit dialog or clear the yield.
        chkPause = true;
        GeneralFunctions.hideKeyboard(getActivity());
    }
}
