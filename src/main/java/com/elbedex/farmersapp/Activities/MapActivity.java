/*
 * Lets the user register a new farm or edit the one stored in preferences. The user searches for a
 * place, sees it on a satellite map, and enters the farm's name, area and address. Typed text goes
 * to the place autocomplete service, which fills the list and the parallel place_ids array.
 * Tapping a row fetches that place's details, which set lat, lon and the address field and move
 * the camera. Done checks the fields and then either registers or updates the farm, saves the
 * returned farm under "user_farms" and leaves the screen. The isEdit flag, set once in onCreate,
 * drives the back button, the area lock, the map camera and which call Done makes; chkPause gates
 * every network callback.
 */
package com.elbedex.farmersapp.Activities;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.LocationsListAdapter;
import com.elbedex.farmersapp.Adapters.OptionsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.LockableScrollView;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.Utils.RecyclerItemClickListener;
import com.elbedex.farmersapp.Utils.TouchSupportMapFragment;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFarmData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoRegisterFarm;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoGoogleApis.pojoGooglePlaces;
import com.elbedex.farmersapp.WebServices.Pojo.pojoGoogleApis.pojoGoogleSelectedPlace;
import com.elbedex.farmersapp.WebServices.WebUtils.Apis;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements OnMapReadyCallback so that getMapAsync(this) in onCreate hands the map to onMapReady.
 */
public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * A new progress dialog is created for each submit, and every response branch handled while
     * resumed dismisses it.
     */
    Dialog mProgressDialog;
    AutoCompleteTextView autoCompleteTextView;
    RecyclerView recyclerLocations;
    Prefs mPrefs;
    LocationsListAdapter adapter;
    /**
     * Parallel to the predictions in the current list adapter: entry i holds the place id of row
     * i, so a tapped row position indexes straight into it.
     */
    String[] place_ids;
    /**
     * Holds "unknown" until a place-details response sets it to the chosen place's name, which is
     * then written into the address field.
     */
    String location = "unknown";
    /**
     * True while the activity is resumed and false after onPause; every network callback checks it
     * before touching views or preferences.
     */
    Boolean chkPause = true;
    /**
     * Coordinates stay null until a saved farm is loaded in onCreate or a place is picked; Done
     * refuses to submit while either is null.
     */
    Double lat = null;
    Double lon = null;
    EditText edFarmAddress, edFarmArea, edFarmName;
    TextView tvFarmArea;
    Button btnDone;
    Button btnFarmArea;
    /**
     * Records the label of the last option chosen in the unit dialog.
     */
    String strAreaType = null;
    /**
     * areaType is "Acres" or "Hectares" and is appended to the area number sent to the server;
     * farmId is set only in edit mode and is the target of the update call.
     */
    String areaType, user_id, farmId;
    RelativeLayout relativeMap;
    LockableScrollView scrollView;
    boolean isScrollBlocked = false;
    /**
     * Loaded from preferences in onCreate; only the first element is used.
     */
    List<PojoFarmData> farmDataList = new ArrayList<>();
    ImageButton btnLogout;
    /**
     * Becomes true when preferences already hold at least one farm; it switches Done to the update
     * call and the top button to plain back navigation.
     */
    boolean isEdit = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        autoCompleteTextView = findViewById(R.id.autoCompleteLocation);
        recyclerLocations = findViewById(R.id.recyclerLocations);
        edFarmAddress = findViewById(R.id.edFarmAddress);
        edFarmArea = findViewById(R.id.edFarmArea);
        tvFarmArea = findViewById(R.id.tvFarmArea);
        btnFarmArea = findViewById(R.id.btnFarmArea);
        edFarmName = findViewById(R.id.edFarmName);
        relativeMap = findViewById(R.id.relativeMapView);
        scrollView = findViewById(R.id.scrollView);
        btnLogout = findViewById(R.id.btnLogout);

        // Obtain the map fragment and get notified when the map is ready to be used.
        TouchSupportMapFragment mapFragment =
                (TouchSupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
        // mMap stays null until onMapReady runs, so later code that moves the camera checks it
        // first.
        mapFragment.getMapAsync(this);

        btnDone = findViewById(R.id.btnDone);

        // The id of the stored user is sent both as a call argument and as a form field when
        // registering, and as a form field when updating.
        UserDetails userDetails = Prefs.with(getBaseContext()).getObject("user_data", UserDetails.class);
        user_id = userDetails.getId();

        mPrefs = Prefs.with(this);

        // The label and the button open the same unit dialog, and both put Acres at index 0 and
        // Hectares at index 1, the order showOptionsDialog maps positions to.
        tvFarmArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                List arr = new ArrayList();
                String strAcres = "Acres";
                String strHectares = "Hectares";

                arr.add(strAcres);
                arr.add(strHectares);

                String strOption = "Enter Area in ";

                showOptionsDialog(MapActivity.this, arr, strOption);
            }
        });

        btnFarmArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                List arr = new ArrayList();
                String strAcres = "Acres";
                String strHectares = "Hectares";

                arr.add(strAcres);
                arr.add(strHectares);

                String strOption = "Enter Area in ";

                showOptionsDialog(MapActivity.this, arr, strOption);
            }
        });

        // Whether any farm is stored decides between register mode and edit mode for the whole
        // lifetime of the activity.
        farmDataList = Prefs.with(this).getFarmData("user_farms");
        if (farmDataList == null || farmDataList.size() == 0) {
            // Register mode starts with Acres as the default unit, so a farm can be submitted
            // without opening the unit dialog.
            isEdit = false;

            edFarmArea.setHint("Enter area in Acres");
            tvFarmArea.setText("Farm Area (in Acres)");
            areaType = "Acres";
        } else {
            // Edit mode works on the first stored farm; the unit controls stop responding and
            // removing the key listener makes the area field read-only, so the area and unit stay
            // as saved.
            farmId = farmDataList.get(0).getId();
            isEdit = true;
            tvFarmArea.setClickable(false);
            btnFarmArea.setClickable(false);
            edFarmArea.setKeyListener(null);

            // Saved coordinates are stored as strings; parsing them here lets Done pass its
            // location check without a new search, and lets onMapReady centre on the farm.
            lat = Double.parseDouble(farmDataList.get(0).getFarmLat());
            lon = Double.parseDouble(farmDataList.get(0).getFarmLong());

            // The logout icon becomes a back arrow, because in edit mode the button only finishes
            // the activity.
            btnLogout.setImageResource(R.drawable.ic_white_arrow_back);

            // The stored area has the form "number unit". For example, "12.5 Acres" splits on the
            // space into "12.5", which goes into the field; the unit is restored below.
            String[] strArea = String.valueOf(farmDataList.get(0).getFarmArea()).split(" ");

            edFarmArea.setText(strArea[0]);
            edFarmAddress.setText(farmDataList.get(0).getFarmAddress());
            edFarmName.setText(farmDataList.get(0).getFarmName());

            // Any stored area without "Acre" in it is treated as Hectares.
            if (farmDataList.get(0).getFarmArea().contains("Acre")) {
                edFarmArea.setHint("Enter area in Acres");
                tvFarmArea.setText("Farm Area (in Acres)");
                areaType = "Acres";
            } else {
                edFarmArea.setHint("Enter area in Hectares");
                tvFarmArea.setText("Farm Area (in Hectares)");
                areaType = "Hectares";
            }
        }

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode the button closes this screen with a slide-back animation; in
                // register mode it asks before logging out.
                if (isEdit) {
                    MapActivity.this.finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    showlogoutDialog();
                }
            }
        });

        recyclerLocations.setLayoutManager(new LinearLayoutManager(this));
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // Each text change at two or more characters builds a new Retrofit client and
                // sends a fresh request; whichever response is handled last decides the list
                // contents.
                if (charSequence.length() >= 2) {
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(RestClient.url("https://maps.googleapis.com/", "google/"))
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();

                    Apis restapi = retrofit.create(Apis.class);
                    // The request carries the Maps key from resources and the raw typed text as
                    // the query.
                    Call<pojoGooglePlaces> placesCall = restapi.google_places(getResources().getString(R.string.google_maps_key), String.valueOf(charSequence));
                    placesCall.enqueue(new Callback<pojoGooglePlaces>() {
                        @Override
                        public void onResponse(Call<pojoGooglePlaces> call, Response<pojoGooglePlaces> response) {

                            // Responses that arrive while the activity is paused, or without a
                            // body, are dropped, not queued, so the list only changes while the
                            // screen is in front.
                            if (chkPause && response.body() != null) {
                                recyclerLocations.setVisibility(View.VISIBLE);
                                // The id array is rebuilt at the same size as the predictions. For
                                // example, five predictions give ids[0] to ids[4], matching rows 0
                                // to 4 of the new adapter.
                                place_ids = new String[response.body().getPredictions().size()];
                                adapter = new LocationsListAdapter(MapActivity.this, response.body().getPredictions());
                                for (int i = 0; i < response.body().getPredictions().size(); i++) {
                                    place_ids[i] = response.body().getPredictions().get(i).getPlaceId();
                                }
                                recyclerLocations.setAdapter(adapter);
                            }

                        }

                        @Override
                        public void onFailure(Call<pojoGooglePlaces> call, Throwable t) {
                            // Failures are only logged, and only while the activity is resumed;
                            // the list keeps whatever it last showed.
                            if (chkPause) {
                                Log.d("error: ", t.getMessage());
                            }

                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Tapping a suggestion hides the keyboard and asks the place-details service about the id
        // stored at the tapped row's position.
        recyclerLocations.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        GeneralFunctions.hideKeyboard(MapActivity.this);
                        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl(RestClient.url("https://maps.googleapis.com/", "google/"))
                                .addConverterFactory(GsonConverterFactory.create())
                                .build();

                        Apis placerestapi = retrofit.create(Apis.class);
                        Call<pojoGoogleSelectedPlace> placesCall = placerestapi.google_my_place(getResources().getString(R.string.google_maps_key), place_ids[position]);
                        placesCall.enqueue(new Callback<pojoGoogleSelectedPlace>() {
                            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                            @Override
                            public void onResponse(Call<pojoGoogleSelectedPlace> call, Response<pojoGoogleSelectedPlace> response) {

                                // The details are used only when the activity is resumed and both
                                // the body and its result exist; otherwise lat, lon and the
                                // address keep their earlier values.
                                if (chkPause && response.body() != null && response.body().getResult() != null) {

                                    lat = response.body().getResult().getGeometry().getLocation().getLat();
                                    lon = response.body().getResult().getGeometry().getLocation().getLng();
                                    location = response.body().getResult().getName();

                                    Log.d("location: ", location);
                                    Log.d("latitude: ", String.valueOf(lat));
                                    Log.d("longitude: ", String.valueOf(lon));

                                    // The list is hidden once a place is chosen and shown again by
                                    // the next autocomplete response.
                                    recyclerLocations.setVisibility(View.INVISIBLE);

                                    LatLng myplace = new LatLng(lat, lon);

                                    // If the map is not ready yet the coordinates are still kept,
                                    // and Done can submit them even though the camera has not
                                    // moved.
                                    if (mMap != null) {
                                        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                                        mMap.getUiSettings().setRotateGesturesEnabled(true);
                                        // The camera is first centred on the place, then animated
                                        // from there to zoom level 16.
                                        mMap.moveCamera(CameraUpdateFactory.newLatLng(myplace));
                                        mMap.animateCamera(CameraUpdateFactory.zoomTo(16));
                                    }

                                    // The place name replaces whatever the address field held, and
                                    // the user can still edit it before pressing Done.
                                    edFarmAddress.setText(location);
                                }

                            }

                            @Override
                            public void onFailure(Call<pojoGoogleSelectedPlace> call, Throwable t) {

                                if (chkPause) {
                                    Log.d("error: ", t.getMessage());
                                }

                            }
                        });

                    }
                })
        );

        // A finger down on the map turns off scrolling in the surrounding scroll view so drags pan
        // the map; lifting the finger turns scrolling back on. Other actions leave the scroll
        // state unchanged.
        mapFragment.setNonConsumingTouchListener(new TouchSupportMapFragment.NonConsumingTouchListener() {
            @Override
            public boolean onTouch(MotionEvent ev) {
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        scrollView.setScrollingEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        scrollView.setScrollingEnabled(true);
                        break;
                }
                return true;
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in a fixed order (name, area, address, location), and only the
                // first failing one shows a toast. Typing an address alone does not set lat and
                // lon; a place must be picked or a farm already saved.
                if (TextUtils.isEmpty(edFarmName.getText())) {
                    Toast.makeText(getBaseContext(), "Please enter farm name", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edFarmArea.getText())) {
                    Toast.makeText(getBaseContext(), "Please enter farm area", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edFarmAddress.getText())) {
                    Toast.makeText(getBaseContext(), "Please enter farm address", Toast.LENGTH_SHORT).show();
                } else if (lat == null || lon == null) {
                    Toast.makeText(getBaseContext(), "Please search and select your farm", Toast.LENGTH_SHORT).show();
                } else {
                    // The mode fixed in onCreate picks the call: update the saved farm, or
                    // register a new one.
                    if (isEdit) {
                        callUpdateFarmApi();
                    } else {
                        callRegisterFarmApi();
                    }
                }
            }
        });
    }

    /**
     * Shows a list dialog of arr under the given title. Choosing position 0 sets Acres and
     * position 1 sets Hectares, updating the hint, label and areaType together; any other position
     * only hides the button, stores its label and closes the dialog.
     */
    public void showOptionsDialog(Context context, final List arr, String title) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_options);
        dialog.setCanceledOnTouchOutside(true);
        // The transparent window background leaves only the dialog layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView textView = dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(title);

        OptionsAdapter adapter = new OptionsAdapter(arr);
        ListView listView = dialog.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                if (position == 0) {
                    edFarmArea.setHint("Enter area in Acres");
                    tvFarmArea.setText("Farm Area (in Acres)");
                    areaType = "Acres";
                } else if (position == 1) {
                    edFarmArea.setHint("Enter area in Hectares");
                    tvFarmArea.setText("Farm Area (in Hectares)");
                    areaType = "Hectares";
                }

                // The button is hidden after the first choice; the unit can still be changed
                // through the tvFarmArea label.
                btnFarmArea.setVisibility(View.GONE);

                // Stores the chosen label as text, for example "Hectares" for position 1.
                strAreaType = String.valueOf(arr.get(position));
                edFarmArea.requestFocus();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Asks for confirmation before logging out; No only closes the dialog.
     */
    private void showlogoutDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_logout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnYes = dialog.findViewById(R.id.btnYes);
        Button btnNo = dialog.findViewById(R.id.btnNo);

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears every stored preference, including the user details and saved farms, and
                // then starts StartingActivity. NEW_TASK together with CLEAR_TASK empties the back
                // stack, so back cannot return here.
                Prefs.with(getBaseContext()).removeAll();
                Intent intent = new Intent(MapActivity.this, StartingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                MapActivity.this.finish();
            }
        });

        dialog.show();
    }

    /**
     * When the device is online, sends the farm fields to the register endpoint and shows a
     * progress dialog until the response. When offline, only a toast appears and nothing is sent.
     */
    private void callRegisterFarmApi() {

        if (GeneralFunctions.isOnline(this)) {

            mProgressDialog = GeneralFunctions.createProgressDialog(this);
            mProgressDialog.show();

            HashMap<String, RequestBody> hashMap = new HashMap<>();

            hashMap.put("farm_name", RestClient.StringToRequestBody(edFarmName.getText().toString()));
            hashMap.put("user_id", RestClient.StringToRequestBody(String.valueOf(user_id)));
            // The number and unit travel as one field. For example, "12.5" with areaType "Acres"
            // is sent as "12.5 Acres", the same form onCreate splits when it reloads the farm.
            hashMap.put("farm_area", RestClient.StringToRequestBody(edFarmArea.getText().toString() + " " + areaType));
            // Coordinates are sent as the decimal text of the Double, for example 18.52 becomes
            // "18.52".
            hashMap.put("farm_lat", RestClient.StringToRequestBody(String.valueOf(lat)));
            hashMap.put("farm_long", RestClient.StringToRequestBody(String.valueOf(lon)));
            hashMap.put("farm_address", RestClient.StringToRequestBody(edFarmAddress.getText().toString()));

            Call<PojoRegisterFarm> call = RestClient.get().apiRegisterFarm(user_id, hashMap);
            call.enqueue(new Callback<PojoRegisterFarm>() {
                @Override
                public void onResponse(Call<PojoRegisterFarm> call, retrofit2.Response<PojoRegisterFarm> response) {
                    // A response that arrives while paused is ignored entirely, so the progress
                    // dialog is not dismissed and nothing is saved.
                    if (chkPause) {

                        try {
                            if (response.isSuccessful()) {
                                PojoRegisterFarm farmDetails = response.body();

                                // The saved farm list is replaced by a one-item list holding the
                                // returned farm, when the reply reports success with data.
                                if (farmDetails.getSuccess() == 1 && farmDetails.getData() != null) {
                                    List<PojoFarmData> farmDataList = new ArrayList<>();
                                    farmDataList.add(farmDetails.getData());
                                    mPrefs.save("user_farms", farmDataList);
                                }

                                // The temperature unit is reset to celsius on every successful
                                // HTTP reply that has a body, whatever its success flag says.
                                mPrefs.save("celsius_or_fahrenheit", "celsius");

                                // Success with data opens HomeActivity as a fresh task. Success
                                // without data only closes the progress dialog and stays here. Any
                                // other success value shows the server's message.
                                if (farmDetails.getSuccess() == 1) {
                                    if (farmDetails.getData() != null) {

                                        mProgressDialog.dismiss();

                                        Intent intent = new Intent(MapActivity.this, HomeActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    } else {
                                        mProgressDialog.dismiss();
                                    }
                                } else {
                                    mProgressDialog.dismiss();
                                    GeneralFunctions.showSnack(getWindow().getDecorView().getRootView(), farmDetails.getMsg(), false);
                                }
                            } else {
                                mProgressDialog.dismiss();
                                GeneralFunctions.showRetrofitError(getWindow().getDecorView().getRootView());
                            }
                        } catch (NullPointerException e) {
                            mProgressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoRegisterFarm> call, Throwable t) {
                    // Transport failures show a connection toast only when resumed; the entered
                    // fields stay as they are for a retry.
                    if (chkPause) {
                        mProgressDialog.dismiss();
                        Toast.makeText(MapActivity.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the same six fields as registration, but to the update endpoint keyed by farmId; it is
     * only called from Done in edit mode, where farmId was taken from the stored farm.
     */
    private void callUpdateFarmApi() {

        if (GeneralFunctions.isOnline(this)) {

            mProgressDialog = GeneralFunctions.createProgressDialog(this);
            mProgressDialog.show();

            HashMap<String, RequestBody> hashMap = new HashMap<>();

            hashMap.put("farm_name", RestClient.StringToRequestBody(edFarmName.getText().toString()));
            hashMap.put("user_id", RestClient.StringToRequestBody(String.valueOf(user_id)));
            hashMap.put("farm_area", RestClient.StringToRequestBody(edFarmArea.getText().toString() + " " + areaType));
            hashMap.put("farm_lat", RestClient.StringToRequestBody(String.valueOf(lat)));
            hashMap.put("farm_long", RestClient.StringToRequestBody(String.valueOf(lon)));
            hashMap.put("farm_address", RestClient.StringToRequestBody(edFarmAddress.getText().toString()));

            Call<PojoRegisterFarm> call = RestClient.get().apiFarmUpdate(farmId, hashMap);
            call.enqueue(new Callback<PojoRegisterFarm>() {
                @Override
                public void onResponse(Call<PojoRegisterFarm> call, retrofit2.Response<PojoRegisterFarm> response) {
                    if (chkPause) {

                        try {
                            if (response.isSuccessful()) {
                                PojoRegisterFarm farmDetails = response.body();

                                if (farmDetails.getSuccess() == 1 && farmDetails.getData() != null) {
                                    List<PojoFarmData> farmDataList = new ArrayList<>();
                                    farmDataList.add(farmDetails.getData());
                                    // Saving the returned farm keeps the stored copy in step with
                                    // the server, so reopening this screen shows the updated
                                    // values.
                                    mPrefs.save("user_farms", farmDataList);
                                }

                                mPrefs.save("celsius_or_fahrenheit", "celsius");

                                if (farmDetails.getSuccess() == 1) {
                                    if (farmDetails.getData() != null) {

                                        mProgressDialog.dismiss();

                                        // In edit mode the screen closes with a slide-back
                                        // animation; otherwise HomeActivity opens as a new task.
                                        if (isEdit) {
                                            MapActivity.this.finish();
                                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                        } else {
                                            Intent intent = new Intent(MapActivity.this, HomeActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                        }
                                    } else {
                                        mProgressDialog.dismiss();
                                    }
                                } else {
                                    mProgressDialog.dismiss();
                                    // The server's message is shown in a snackbar on the root
                                    // view, and the screen stays open for another attempt.
                                    GeneralFunctions.showSnack(getWindow().getDecorView().getRootView(), farmDetails.getMsg(), false);
                                }
                            } else {
                                mProgressDialog.dismiss();
                                GeneralFunctions.showRetrofitError(getWindow().getDecorView().getRootView());
                            }
                        } catch (NullPointerException e) {
                            mProgressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoRegisterFarm> call, Throwable t) {
                    if (chkPause) {
                        mProgressDialog.dismiss();
                        Toast.makeText(MapActivity.this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Null until onMapReady assigns it; the place-selection callback checks it before moving the
     * camera.
     */
    private GoogleMap mMap;

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * When editing an existing farm, the camera is moved to the saved farm location.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // In register mode the camera stays at the map's default position until a place is picked.
        if (isEdit) {
            if (lat != null && lon != null) {
                // Move the camera to the saved farm location
                LatLng farmLocation = new LatLng(lat, lon);
                mMap.moveCamera(CameraUpdateFactory.newLatLng(farmLocation));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(16));
            }
        }
        // Satellite view and rotate gestures are applied in both modes, as the place-selection
        // callback also does.
        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        mMap.getUiSettings().setRotateGesturesEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Network callbacks that finish after this point are dropped rather than applied to the
        // paused screen.
        chkPause = false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onResume() {
        super.onResume();
        // Callbacks are handled again from here on; responses dropped while paused are not
        // replayed.
        chkPause = true;

    }
}
