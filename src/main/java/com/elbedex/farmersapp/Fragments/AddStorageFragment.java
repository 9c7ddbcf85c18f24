/*
 * Lets the user create a new storage record or edit an existing one, collecting name, location,
 * notes, capacity, amount used, a date and time, own-or-rent status and a set of crops, then
 * sending them to the server. onViewCreated binds the form, fills it from a JSON argument when
 * editing, and registers a local broadcast receiver. That receiver, the crop selection dialog and
 * the chip list all read and change the shared selectedCrops list. Tapping the date opens a date
 * picker whose result opens a time picker, and only onTimeSet writes the date and time fields sent
 * in the request. The done button validates the form, then calls the add or the edit endpoint
 * depending on isEdit, and pops the back stack on success.
 */
package com.elbedex.farmersapp.Fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.widget.TimePicker;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.EquipmentNamesAdapter;
import com.elbedex.farmersapp.Adapters.EquipmentsAdapter;
import com.elbedex.farmersapp.Adapters.OptionsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoAddStorage;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoStorageData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiAddStorage;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click, date-set and time-set listener, so every tappable form view and both
 * pickers route back into this class.
 */
public class AddStorageFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener{

    EditText edLocation, edNotes, edName, edTotalCapacity, edStorageUsed;
    Button btnAddCrop;
    /**
     * True only when the arguments carry isEdit=true; on done it chooses callEditStorageApi over
     * callAddStorageApi.
     */
    boolean isEdit;
    Button btnBack;
    Button btnDone;
    RecyclerView recyclerCrops;
    LinearLayout linearCrops;
    EquipmentsAdapter cropsAdapter;
    TextView tvDate, tvRentOrOwn, tvCrops;
    /**
     * date and time are assigned only in onTimeSet, as MM-dd-yyyy and h:mm am/pm text; Id is the
     * server identifier read from the edit data and used only by the edit call.
     */
    String date, time, Id;
    EquipmentNamesAdapter adapterCropNames;

    /**
     * Reassigned each time the crop dialog opens; the broadcast receiver also changes its icon, so
     * it always refers to the most recently opened dialog.
     */
    ImageButton btnSelectAll;

    /**
     * cropNames is the fixed catalogue the dialog rebuilds, selectedCrops holds the chosen names
     * shown as chips and sent to the server, and searchCrops is the filtered view of cropNames
     * whose positions the receiver's toggle broadcasts index into.
     */
    List<String> cropNames = new ArrayList<String>();
    List<String> selectedCrops = new ArrayList<String>();
    List<String> searchCrops = new ArrayList<String>();

    RelativeLayout relativeDate, relativeRentOrOwn;

    /**
     * Tracks the select-all toggle; the dialog button decides what to do from this flag, not from
     * its icon, and any removal resets it to false.
     */
    boolean isAllSelected = false;
    /**
     * Picker state, seeded from the current date and time in onViewCreated and overwritten by
     * onDateSet; month is zero-based, as in Calendar.
     */
    int year,month,day,hours,mins;


    /**
     * Logged-in user loaded from preferences, supplying the referral code for both calls and the
     * user id for the add call.
     */
    UserDetails userDetails;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_add_storage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        btnAddCrop = view.findViewById(R.id.btnAddCrop);

        btnBack = view.findViewById(R.id.btnBack);
        btnDone = view.findViewById(R.id.btnDone);

        edLocation = view.findViewById(R.id.edLocation);
        edNotes = view.findViewById(R.id.edNotes);
        edName = view.findViewById(R.id.edName);
        edTotalCapacity = view.findViewById(R.id.edTotalCapacity);
        edStorageUsed = view.findViewById(R.id.edStorage);

        tvDate = view.findViewById(R.id.tvDate);
        tvRentOrOwn = view.findViewById(R.id.tvRentOrOwn);
        tvCrops = view.findViewById(R.id.tvCrops);

        relativeDate = view.findViewById(R.id.relativeDate);
        relativeRentOrOwn = view.findViewById(R.id.relativeRentOrOwn);

        recyclerCrops = view.findViewById(R.id.recyclerCrops);

        linearCrops = view.findViewById(R.id.linearCrops);

        relativeDate.setOnClickListener(this);
        relativeRentOrOwn.setOnClickListener(this);
        btnAddCrop.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        tvCrops.setOnClickListener(this);

        // The arguments decide the mode: none at all, present without isEdit, or edit mode with
        // the record as JSON under the key data.
        Bundle bundle = getArguments();

        if(bundle!=null){
            if(bundle.getBoolean("isEdit",false)){
                isEdit = true;
                Gson gson = new Gson();
                String Json = bundle.getString("data");
                // The record's fields are copied into the form, but the date and time fields stay
                // unset here, so an edit saved without picking a new date passes null to setDate
                // and setTime.
                PojoStorageData data = gson.fromJson(Json, PojoStorageData.class);
                Id = data.getId();
                edName.setText(data.getName());
                edLocation.setText(data.getLocation());
                edNotes.setText(data.getAddNotes());
                // Shows the stored value as date, comma, time; only the non-empty check on done
                // reads this label back.
                tvDate.setText(data.getDate() + ", " + data.getTime());
                edStorageUsed.setText(data.getStorageUsed());
                edTotalCapacity.setText(data.getTotalCapacity());
                // "1" maps to Own and any other value to Rent, matching the codes the add and edit
                // calls send.
                if(data.getRentOrOwn().equals("1")){
                    tvRentOrOwn.setText("Own");
                }
                else
                    tvRentOrOwn.setText("Rent");
                // Crops arrive as one comma-separated string, so "Oats,Rye" becomes two chips; an
                // empty string leaves selectedCrops empty and shows the tap prompt instead.
                String crops = data.getCrops();
                if(!crops.equals("")){
                    String[] s = crops.split(",");
                    for(int i = 0; i< s.length; i++){
                        selectedCrops.add(s[i]);
                    }
                    if(!selectedCrops.isEmpty()){
                        tvCrops.setVisibility(View.INVISIBLE);
                        linearCrops.setVisibility(View.VISIBLE);
                        recyclerCrops.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
                        cropsAdapter = new EquipmentsAdapter(getActivity(), selectedCrops);
                        recyclerCrops.setAdapter(cropsAdapter);
                    }
                }
                else {
                    tvCrops.setVisibility(View.VISIBLE);
                    linearCrops.setVisibility(View.GONE);
                    recyclerCrops.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
                    cropsAdapter = new EquipmentsAdapter(getActivity(), selectedCrops);
                    recyclerCrops.setAdapter(cropsAdapter);
                }

            }
            else {
                isEdit = false;
            }
        }
        else {
            tvCrops.setVisibility(View.VISIBLE);
            linearCrops.setVisibility(View.GONE);
        }


        // Runs in every mode and replaces any adapter set above, so the chip list always ends up
        // bound to the current selectedCrops.
        recyclerCrops.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.HORIZONTAL));
        cropsAdapter = new EquipmentsAdapter(getActivity(), selectedCrops);
        recyclerCrops.setAdapter(cropsAdapter);

        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);

        // The pickers open on the current date and time until the user picks something else.
        Calendar c = Calendar.getInstance();

        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        hours = c.get(Calendar.HOUR_OF_DAY);
        mins = c.get(Calendar.MINUTE);

        // Listens for chip removals and dialog row toggles; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReciever,
                new IntentFilter("select_crop_name"));

    }

    /**
     * Opens on the last chosen date, or today; onDateSet then chains into the time picker.
     */
    public void showDatePickerDialog() {

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);

        datePickerDialog.show();



    }

    public void showTimePickerDialog(){

        // true selects the 24-hour picker layout; onTimeSet converts the result to am/pm text
        // itself.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), this, hours, mins, true);

        timePickerDialog.show();

    }

    @Override
    public void onClick(View view) {

        if(view == btnBack){
            // Leaves the screen without sending anything.
            getFragmentManager().popBackStack();
        }
        else if(view == tvCrops){
            // Both the prompt text and the add button open the same crop dialog.
            String strTittle = "Select Crop(s) ";
            showSelectCropsDialog(strTittle);
        }
        else if(view == btnAddCrop){
            String strTittle = "Select Crop(s) ";
            showSelectCropsDialog(strTittle);
        }
        else if(view == relativeRentOrOwn){
            // Row 0 means own and row 1 rent; showOptionsDialog maps positions, not these strings,
            // to the Own or Rent label.
            List arr = new ArrayList();
            arr.add("I own the storage");
            arr.add("I rent the storage");
            final String strOption = "Select Option";
            showOptionsDialog(getActivity(), arr, strOption);
        }
        else if(view == btnDone){

            // The checks run in order and stop at the first failure, so only one toast appears;
            // the capacity comparison runs only after both number fields are known to be
            // non-empty.
            if(TextUtils.isEmpty(edName.getText()))
                Toast.makeText(getActivity(), "Please add storage name", Toast.LENGTH_SHORT).show();
            else if(TextUtils.isEmpty(tvDate.getText()))
                Toast.makeText(getActivity(), "Please add  date", Toast.LENGTH_SHORT).show();
            else if(TextUtils.isEmpty(edTotalCapacity.getText()))
                Toast.makeText(getActivity(), "Please add total capacity", Toast.LENGTH_SHORT).show();
            else if(TextUtils.isEmpty(edStorageUsed.getText()))
                Toast.makeText(getActivity(), "Please add storage used", Toast.LENGTH_SHORT).show();
            else if(!isValiddata(edStorageUsed.getText().toString(), edTotalCapacity.getText().toString()))
                Toast.makeText(getActivity(), "Used storage cannot be grater than total", Toast.LENGTH_SHORT).show();
            else if(isEdit){
                callEditStorageApi();
            }
            else {
                callAddStorageApi();
            }

        }
        else if(view == relativeDate){
            showDatePickerDialog();
        }

    }

    /**
     * Parses both strings as floats and rejects only used greater than total: used 50 with total
     * 50 passes, used 50.5 with total 50 fails.
     */
    private boolean isValiddata(String occupied, String total) {

        float occ = Float.parseFloat(occupied);
        float tot = Float.parseFloat(total);

        if(occ > tot)
            return false;

        return true;

    }

    private void callAddStorageApi() {
        // When the device is offline it shows a toast and makes no request.
        if (GeneralFunctions.isOnline(getActivity())) {

            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            // Joins the chosen crops with commas and no spaces, so [Oats, Rye] gives "Oats,Rye";
            // an empty selection sends an empty string.
            String strCrops = "";
            for (int i = 0; i < selectedCrops.size(); i++) {
                if (i == 0) {
                    strCrops = selectedCrops.get(i);
                } else {
                    strCrops = strCrops + "," + selectedCrops.get(i);
                }
            }

            ApiAddStorage addStoragePh = new ApiAddStorage();
            addStoragePh.setAddNotes(edNotes.getText().toString());
            addStoragePh.setLocation(edLocation.getText().toString());
            addStoragePh.setCrops(strCrops);
            addStoragePh.setReferralCode(userDetails.getReferralCode());
            addStoragePh.setName(edName.getText().toString());
            addStoragePh.setStorageUsed(edStorageUsed.getText().toString());
            addStoragePh.setTime(time);
            addStoragePh.setDate(date);
            addStoragePh.setTotalCapacity(edTotalCapacity.getText().toString());

            // Only the exact label "Rent" sends "0"; "Own" or any other text in the label sends
            // "1".
            if(tvRentOrOwn.getText().toString().equals("Rent"))
                addStoragePh.setRentOrOwn("0");
            else
                addStoragePh.setRentOrOwn("1");



            // The user id goes alongside the body; enqueue runs the request asynchronously and
            // reports back through the callbacks below.
            Call<PojoAddStorage> call = RestClient.get().apiAddStorage(userDetails.getId(), addStoragePh);
            call.enqueue(new Callback<PojoAddStorage>() {
                @Override
                public void onResponse(Call<PojoAddStorage> call, Response<PojoAddStorage> response) {

                    try {
                        // Three outcomes: an HTTP success with success==1 closes the form, an HTTP
                        // success with any other code shows the server message, and an HTTP error
                        // shows a generic error.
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
                    }
                }

                @Override
                public void onFailure(Call<PojoAddStorage> call, Throwable t) {
                    // Network-level failures arrive here instead of in onResponse.
                    mProgressDialog.dismiss();
                    Toast.makeText(getActivity(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the same request body as callAddStorageApi but targets the record Id from the edit
     * arguments and expects a PojoCommon reply.
     */
    private void callEditStorageApi() {
        if (GeneralFunctions.isOnline(getActivity())) {

            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getContext());
            mProgressDialog.show();
            String strCrops = "";
            for (int i = 0; i < selectedCrops.size(); i++) {
                if (i == 0) {
                    strCrops = selectedCrops.get(i);
                } else {
                    strCrops = strCrops + "," + selectedCrops.get(i);
                }
            }

            ApiAddStorage addStoragePh = new ApiAddStorage();
            addStoragePh.setAddNotes(edNotes.getText().toString());
            addStoragePh.setLocation(edLocation.getText().toString());
            addStoragePh.setCrops(strCrops);
            addStoragePh.setReferralCode(userDetails.getReferralCode());
            addStoragePh.setName(edName.getText().toString());
            addStoragePh.setStorageUsed(edStorageUsed.getText().toString());
            addStoragePh.setTime(time);
            addStoragePh.setDate(date);
            addStoragePh.setTotalCapacity(edTotalCapacity.getText().toString());

            if(tvRentOrOwn.getText().toString().equals("Rent"))
                addStoragePh.setRentOrOwn("0");
            else
                addStoragePh.setRentOrOwn("1");



            // Keyed by the record Id rather than by the user id.
            Call<PojoCommon> call = RestClient.get().apiEditStorage(Id, addStoragePh);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {

                    try {
                        // Same outcome handling as the add call: success closes the screen, other
                        // codes show the server message, HTTP errors a generic one.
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
     * Generic list dialog whose click handler ignores the item text and treats position 0 as Own
     * and every other position as Rent, so the order of arr matters.
     */
    public void showOptionsDialog(Context context, List arr, String title) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_options);
        dialog.setCanceledOnTouchOutside(true);
        // A transparent window background lets the dialog layout draw its own background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(title);

        OptionsAdapter adapter = new OptionsAdapter(arr);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(i==0){
                    tvRentOrOwn.setText("Own");
                }
                else
                    tvRentOrOwn.setText("Rent");

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

        String h;
        String AmPm;

        // Hours after 12 have 12 subtracted, noon stays 12, and none are zero-padded, while morning hours are
        // padded. For example, 15:05 gives "3:05 pm" and 9:07 gives "09:07 am".
        if(hourOfDay >= 12){
            h = String.valueOf(hourOfDay == 12 ? 12 : hourOfDay - 12);
            AmPm = "pm";
        }
        else {
            if(hourOfDay<10)
                h = "0"+String.valueOf(hourOfDay);
            else
                h = String.valueOf(hourOfDay);
            AmPm = "am";
        }

        // Month is zero-based, so index 2 becomes "03"; the test month<9 pads indices 0 through 8,
        // which become 01 through 09.
        String y = String.valueOf(year);

        String m;
        if(month<9)
            m = "0"+String.valueOf(month+1);
        else
            m = String.valueOf(month+1);

        String min;
        // Minutes and days under 10 are padded, so minute 5 gives "05" and day 7 gives "07".
        if(minute<10)
            min = "0"+String.valueOf(minute);
        else
            min = String.valueOf(minute);

        String d;
        if(day<10)
            d = "0"+String.valueOf(day);
        else
            d = String.valueOf(day);

        // The label puts " ," between date and time; the date and time fields set below are what
        // the add and edit calls send.
        tvDate.setText(m+"-"+d+"-"+y+" ,"+h+":"+min+" "+AmPm);

        date = m+"-"+d+"-"+y;
        time = h+":"+min+" "+AmPm;

    }

    @Override
    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {

        // Keeps the chosen date so a reopened date picker and onTimeSet both use it.
        year = selectedYear;
        month = selectedMonth;
        day = selectedDay;


        // Nothing is shown yet; only completing the time picker updates tvDate and the date and
        // time fields, so cancelling it keeps the previous values.
        showTimePickerDialog();

    }

    /**
     * Builds a new crop picker dialog on every call, with the full catalogue, a search box, a
     * select-all toggle and cancel and done buttons, all acting on the shared selectedCrops list.
     */
    private void showSelectCropsDialog(final String tittle) {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_crop_names);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The catalogue is rebuilt on every open, so its order and size are the same each time for
        // the adapter and the select-all count.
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

        // Starts unfiltered; the receiver looks up the tapped row's position in this list.
        searchCrops = new ArrayList<>();
        searchCrops.addAll(cropNames);

        TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(tittle);
        final ImageButton btnCancel = (ImageButton) dialog.findViewById(R.id.btnCancel);
        btnSelectAll = (ImageButton) dialog.findViewById(R.id.btnSelectAll);
        final AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) dialog.findViewById(R.id.autoCompleteText);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        btnSelectAll.setVisibility(View.VISIBLE);

        // The adapter gets selectedCrops as well so it can mark the rows already chosen.
        adapterCropNames = new EquipmentNamesAdapter(getActivity(), cropNames, selectedCrops);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapterCropNames);

        // Compares counts only, so the tick shows as selected when as many crops are chosen as the
        // catalogue holds.
        if(selectedCrops.size()==cropNames.size()){
            btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_tick_selected));

        }
        else {
            btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_tick_unselected));
        }


        btnSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select-all builds a new list holding every catalogue name, while deselect clears
                // the current list in place; either way the search results reset to the full
                // catalogue so row positions match cropNames again.
                if(!isAllSelected){
                    selectedCrops = new ArrayList<String>();
                    selectedCrops.addAll(cropNames);
                    btnSelectAll.setImageResource(R.drawable.ic_white_tick_selected);
                    isAllSelected = true;
                    searchCrops = new ArrayList<String>();
                    searchCrops.addAll(cropNames);
                }
                else {
                    selectedCrops.clear();
                    btnSelectAll.setImageResource(R.drawable.ic_white_tick_unselected);
                    isAllSelected = false;
                    searchCrops = new ArrayList<String>();
                    searchCrops.addAll(cropNames);
                }

                adapterCropNames.notifyAdapter(cropNames, selectedCrops);
            }
        });

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // searchCrops is refilled in place because the receiver reads it by position.
                searchCrops.clear();

                if (charSequence.length() == 0) {
                    searchCrops.addAll(cropNames);
                } else {

                    for (int j = 0; j < cropNames.size(); j++) {

                        // Case-insensitive substring match: typing "corn" keeps 7 names, from Blue
                        // Corn through Yellow Popcorn.
                        if (cropNames.get(j).toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            searchCrops.add(cropNames.get(j));
                        }
                    }
                }
                adapterCropNames.notifyAdapter(searchCrops, selectedCrops);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        final Button btnDone = (Button) dialog.findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done needs at least one chosen crop; otherwise the dialog stays open.
                if(selectedCrops.size()==0){
                    Toast.makeText(getContext(), "Please add atleast one equipment", Toast.LENGTH_SHORT).show();
                }
                else {

                    tvCrops.setVisibility(View.INVISIBLE);
                    linearCrops.setVisibility(View.VISIBLE);
                    // Hands the chip adapter the current list, which select-all may have replaced
                    // with a new one.
                    cropsAdapter.notifyAdapter(selectedCrops);

                    dialog.dismiss();}
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the search text fires onTextChanged with length 0, which restores the
                // full list; the dialog itself stays open.
                autoCompleteTextView.setText(null);
                GeneralFunctions.hideKeyboard(getActivity());
            }
        });

        dialog.show();

    }

    // Handles crop removal from the chosen list and toggling of crops in the selection dialog
    private BroadcastReceiver mReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A broadcast with isRemoveEquipments=true comes from a chip and carries an index
                // into selectedCrops; without it, the position is a row in the dialog's filtered
                // searchCrops.
                if(bundle.getBoolean("isRemoveEquipments",false)){
                    int position = bundle.getInt("position");
                    // Removes by index; when nothing is left, the chip container is hidden and the
                    // tap prompt comes back.
                    selectedCrops.remove(position);
                    isAllSelected = false;
                    if(selectedCrops.size()!=0){
                        cropsAdapter.notifyAdapter(selectedCrops);
                    }
                    else {
                        linearCrops.setVisibility(View.GONE);
                        tvCrops.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    int position = bundle.getInt("position");
                    // Toggles by name: a chosen crop is removed (its first equal entry) and the
                    // select-all state is cleared, while an unchosen one is added to the end of
                    // the list.
                    if(selectedCrops.contains(searchCrops.get(position))){
                        selectedCrops.remove(searchCrops.get(position));
                        btnSelectAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_white_tick_unselected));
                        isAllSelected = false;
                    }
                    else{
                        selectedCrops.add(searchCrops.get(position));
                    }
                    // Redraws with the current filter so row positions stay aligned with
                    // searchCrops.
                    adapterCropNames.notifyAdapter(searchCrops, selectedCrops);
                }

            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReciever);
    }
}
