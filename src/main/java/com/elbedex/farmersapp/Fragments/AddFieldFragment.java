/*
 * Shows a form and a map for adding a field to the user's first saved farm, or for editing one
 * field. The map is centred and zoomed on that farm's stored coordinates. A dialog picks the area
 * unit. On save, the entered area is converted into the farm's unit and checked against the
 * remaining area passed in the arguments. Its share of the whole farm is then sent to a register
 * or update endpoint, and the fragment pops itself off the back stack when the server reports
 * success. The farm list, remaining area, chosen unit and edit mode are fields that onViewCreated
 * fills before any click handler reads them.
 */
package com.elbedex.farmersapp.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.OptionsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.LockableScrollView;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.Utils.TouchSupportMapFragment;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCommon;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFarmData;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi.ApiPojoAddField;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click, map-ready, map-click and marker-drag listener, so every view and map
 * event is handled in the methods below.
 */
public class AddFieldFragment extends Fragment implements View.OnClickListener, OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerDragListener {

    Button btnSaveField, btnback, btnFieldArea, btnDraw;
    EditText edFieldArea;
    TextView tvFieldArea, tvUnselectedArea, edFieldName, tvGuide;
    UserDetails userDetails;
    RelativeLayout relativeMapView;
    ImageView imgDropDown;
    /**
     * Width is stored from the display; the height used for layout is a local in onViewCreated.
     */
    int width = 0, height = 0;
    /**
     * strAreaType is the unit the user enters the field area in, "Acres" or "Hectares";
     * fieldPercent is the formatted share of the farm sent to the server.
     */
    String strAreaType = null, fieldPercent;
    final int RQS_GooglePlayServices = 1;
    List<PojoFarmData> farmDataList;
    LockableScrollView scrollView;
    /**
     * Remaining unallocated farm area from the arguments, in the farm's own unit, since save
     * converts the field area into that unit before comparing.
     */
    Float rArea;
    String fieldArea;
    /**
     * fieldId is set only in edit mode and is the path key for the update call.
     */
    String areaType = null, fieldId = null;
    /**
     * Coordinates of the first stored farm; they stay null when no farm with a latitude is saved,
     * and onMapReady then skips centring.
     */
    Double farmLat, farmLong;
    private GoogleMap myMap;
    /**
     * Chooses between the update call (true) and the register call (false) on save.
     */
    boolean isEdit = false;

    public AddFieldFragment() {
        super();
        farmDataList = new ArrayList<>();

    }

    /**
     * Fresco is initialised here each time the view is created, before the layout is inflated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Fresco.initialize(getContext());
        View view = inflater.inflate(R.layout.fragment_add_field, container, false);
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnSaveField = (Button) view.findViewById(R.id.SavePictureButton);
        edFieldArea = (EditText) view.findViewById(R.id.edFieldArea);
        edFieldName = (TextView) view.findViewById(R.id.edFieldName);
        tvFieldArea = (TextView) view.findViewById(R.id.tvFieldArea);
        tvUnselectedArea = (TextView) view.findViewById(R.id.tvUnselectedArea);
        btnback = (Button) view.findViewById(R.id.btnBack);
        btnFieldArea = (Button) view.findViewById(R.id.btnFieldArea);
        relativeMapView = (RelativeLayout) view.findViewById(R.id.relativeMapView);
        tvGuide = (TextView) view.findViewById(R.id.tvGuide);
        btnDraw = (Button) view.findViewById(R.id.btnDraw);
        scrollView = view.findViewById(R.id.scrollView);
        imgDropDown = (ImageView) view.findViewById(R.id.imgDropDown);

        btnback.setOnClickListener(this);
        imgDropDown.setOnClickListener(this);
        btnSaveField.setOnClickListener(this);
        btnDraw.setOnClickListener(this);
        tvFieldArea.setOnClickListener(this);
        btnFieldArea.setOnClickListener(this);


        // The screen height goes into a local that sizes the map box below; the width goes into
        // the field.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        width = display.getWidth();


        Log.d("height", ": " + height);
        Log.d("width", ": " + width);

        userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);


        // The map is a child fragment of this layout; its touch hook and async map load are both
        // set up from here.
        TouchSupportMapFragment mapFragment = (TouchSupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);

        mapFragment.getMapAsync(this);


        // Replaces the empty list from the constructor with the farms saved under "user_farms";
        // the result may be null, which the checks below and in onClick allow for.
        farmDataList = Prefs.with(getContext()).getFarmData("user_farms");


        // With no saved farms nothing is parsed, so farmLat and farmLong remain null.
        if (farmDataList == null || farmDataList.size() == 0) {

        } else if (farmDataList.get(0).getFarmLat() != null) {
            if (farmDataList.get(0).getFarmLat() != null) {
                // Both coordinates come from the first farm as strings and must parse as doubles.
                farmLat = Double.parseDouble(farmDataList.get(0).getFarmLat());
                farmLong = Double.parseDouble(farmDataList.get(0).getFarmLong());

            }
        }

        // Acres is the default unit until edit arguments or the unit dialog change it.
        edFieldArea.setHint("Enter area in Acres");
        tvFieldArea.setText("Field Area (in Acres)");
        strAreaType = "Acres";

        Bundle bundle = getArguments();
        if (bundle != null) {

            // The label's unit follows the first farm's area string: if it contains "Acre" it
            // shows Acres, otherwise Hectares.
            rArea = bundle.getFloat("remaining_area");
            if(farmDataList!=null){
                if(farmDataList.size()!=0){
                    if(farmDataList.get(0).getFarmArea().contains("Acre")){
                        tvUnselectedArea.setText(rArea.toString() + " Acres");
                    }else{
                        tvUnselectedArea.setText(rArea.toString() + " Hectares");
                    }
                }
            }
            // The local flag from the arguments is copied into the field so the save handler knows
            // which endpoint to call.
            boolean isEdit = bundle.getBoolean("isEdit", false);
            if (isEdit) {
                this.isEdit = true;
                edFieldName.setText(bundle.getString("field_name"));
                // The stored field area must be "<number> <unit>" separated by one space, the same
                // form the API calls send, so index 1 exists.
                String strFieldArea[] = bundle.getString("field_area").split(" ");

                edFieldArea.setText(strFieldArea[0]);
                fieldId = bundle.getString("field_id");
                if (strFieldArea[1].contains("Acres")) {
                    edFieldArea.setHint("Enter area in Acres");
                    tvFieldArea.setText("Field Area (in Acres)");
                    strAreaType = "Acres";
                } else if (strFieldArea[1].contains("Hectares")) {
                    strAreaType = "Hectares";
                    edFieldArea.setHint("Enter area in Hectares");
                    tvFieldArea.setText("Field Area (in Hectares)");
                }
            }else{
                this.isEdit = false;
            }

        }
        // The map container gets a third of the screen height plus 60 pixels; for example a 1920
        // pixel tall screen gives 640 + 60 = 700.
        relativeMapView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 3 + 60));

        if (strAreaType == null) {
            btnFieldArea.setVisibility(View.VISIBLE);
        }

        // While a finger is down on the map, scrolling of the enclosing scroll view is turned off
        // and turned back on when it lifts, so a drag pans the map instead of scrolling the form.
        mapFragment.setNonConsumingTouchListener(new TouchSupportMapFragment.NonConsumingTouchListener() {
            @Override
            public boolean onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        scrollView.setScrollingEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        scrollView.setScrollingEnabled(true);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Back simply pops this fragment; nothing entered is kept.
        if (view == btnback) {
            getFragmentManager().popBackStack();
        } else if (view == btnFieldArea || view == tvFieldArea || view == imgDropDown) {
            List arr = new ArrayList();
            String strAcres = "Acres", strHectares = "Hectares", strOption = "Enter Area in ";
            arr.add(strAcres);
            arr.add(strHectares);

            showOptionsDialog(getActivity(), arr, strOption);
        } else if (view == btnSaveField) {

            // Checks run in order: area, then name, then that a farm exists, and only the first
            // failing one is reported.
            if (TextUtils.isEmpty(edFieldArea.getText())) {
                Toast.makeText(getContext(), "Please enter field area", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(edFieldName.getText())) {
                Toast.makeText(getContext(), "Please enter field name", Toast.LENGTH_SHORT).show();
            } else if (farmDataList == null || farmDataList.isEmpty()) {
                Toast.makeText(getContext(), "Please add a farm first", Toast.LENGTH_SHORT).show();
            } else {
                fieldArea = edFieldArea.getText().toString();

                float percent = 0;
                // Only the first space-separated token is parsed, so "2.5 ha" is read as 2.5; that
                // token must parse as a float.
                String strFieldArea[] = edFieldArea.getText().toString().split(" ");
                Float rdFieldArea = Float.parseFloat(strFieldArea[0]);

                // The farm area string is "<number> <unit>"; its unit decides which conversion
                // applies, and the field area is converted into the farm's unit before it is
                // compared with rArea.
                String strTotalArea[] = farmDataList.get(0).getFarmArea().split(" ");
                if (strTotalArea[1].contains("Acre")) {
                    if (strAreaType.contains("Acre")) {
                        float rFarmArea = Float.parseFloat(strTotalArea[0]), rdFieldArea1 = Float.parseFloat(strFieldArea[0]);
                        if (rdFieldArea1 > rArea) {
                            percent = 0;
                        } else {
                            percent = rdFieldArea1 / rFarmArea * 100;
                        }
                    } else {
                        // Hectares entered for an Acre farm are converted at 2.47105 acres per
                        // hectare. For example, 2 hectares becomes 4.9421 acres, and on a 10 acre
                        // farm with at least that much remaining the percent is 4.9421 / 10 * 100
                        // = 49.421.
                        float rFarmArea = Float.parseFloat(strTotalArea[0]), rdFieldArea1 = Float.parseFloat(strFieldArea[0]) * 2.47105f;
                        if (rdFieldArea1 > rArea) {
                            percent = 0;
                        } else {
                            percent = rdFieldArea1 / rFarmArea * 100;
                        }
                    }
                } else if (strTotalArea[1].contains("Hectare")) {
                    if (strAreaType.contains("Hectare")) {
                        float rFarmArea = Float.parseFloat(strTotalArea[0]), rdFieldArea1 = Float.parseFloat(strFieldArea[0]);
                        if (rdFieldArea1 > rArea) {
                            percent = 0;
                        } else {
                            percent = rdFieldArea1 / rFarmArea * 100;
                        }
                    } else {
                        // Acres entered for a Hectare farm are divided by 2.47105. For example, 5
                        // acres becomes about 2.0234 hectares, which is 40.47 percent of a 5
                        // hectare farm.
                        float rFarmArea = Float.parseFloat(strTotalArea[0]), rdFieldArea1 = Float.parseFloat(strFieldArea[0]) / 2.47105f;
                        if (rdFieldArea1 > rArea) {
                            percent = 0;
                        } else {
                            percent = rdFieldArea1 / rFarmArea * 100;
                        }
                    }
                }
                // Percent stays at 0, or goes to 0 or below, when the area exceeds the remaining
                // area, is zero or negative, or the farm unit is neither Acre nor Hectare; all of
                // these end in the same "should not exceed" message.
                if (percent > 0) {
                    // Formatted to two decimals, so 49.421 is sent as "49.42".
                    fieldPercent = String.format("%.2f", percent);
                    if (isEdit) {
                        callUpdateFieldApi();
                    } else {
                        callRegisterFieldApi();
                    }
                } else {
                    Toast.makeText(getContext(), "Field area should not exceed remaining farm area", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Lists the options in a title-less dialog with a transparent window background; tapping
     * outside dismisses it without changing the unit.
     */
    public void showOptionsDialog(Context context, final List arr, String title) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_options);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textView = (TextView) dialog.findViewById(R.id.tVDialogTitle);
        textView.setText(title);

        OptionsAdapter adapter = new OptionsAdapter(arr);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, final int i, long l) {

                // Updates the hint and label by position: 0 is Acres and 1 is Hectares.
                if (i == 0) {
                    edFieldArea.setHint("Enter area in Acres");
                    tvFieldArea.setText("Field Area (in Acres)");
                    strAreaType = "Acres";
                } else if (i == 1) {
                    strAreaType = "Hectares";
                    edFieldArea.setHint("Enter area in Hectares");
                    tvFieldArea.setText("Field Area (in Hectares)");
                }

                // Once a unit is chosen the unit button is hidden, and the unit string is taken
                // from the tapped list item itself.
                btnFieldArea.setVisibility(View.GONE);
                strAreaType = String.valueOf(arr.get(i));

                edFieldArea.setFocusable(true);
                edFieldArea.requestFocus();
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Registers a new field under the first saved farm; onClick only reaches this once it has
     * checked that the farm list is not empty.
     */
    private void callRegisterFieldApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            mProgressDialog.show();

            String farmId = farmDataList.get(0).getId();
            ApiPojoAddField addField = new ApiPojoAddField();
            // The area is sent as the raw entered text, a space and the unit, for example "2.5
            // Hectares", which the edit path later splits on the space.
            addField.setFieldArea(fieldArea + " " + strAreaType);
            addField.setFieldPercentage(fieldPercent);
            addField.setFieldName(edFieldName.getText().toString());
            // Enqueued asynchronously; the progress dialog stays up until one of the two callbacks
            // dismisses it.
            Call<PojoCommon> call = RestClient.get().apiRegisterField(farmId, addField);
            call.enqueue(new Callback<PojoCommon>() {
                @Override
                public void onResponse(Call<PojoCommon> call, Response<PojoCommon> response) {
                    try {
                        // Success needs both an HTTP success and a body flag of 1; a flag other
                        // than 1 shows the server's message, and an HTTP error shows the generic
                        // error.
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
                        if (getView() != null) {
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    }
                }

                // Any transport failure is reported as a connectivity problem, whatever the
                // throwable is.
                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Same flow as registering, but it targets the field by the id from the arguments and sends no
     * farm id.
     */
    private void callUpdateFieldApi() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            mProgressDialog.show();

            ApiPojoAddField addField = new ApiPojoAddField();
            addField.setFieldArea(fieldArea + " " + strAreaType);
            addField.setFieldPercentage(fieldPercent);
            addField.setFieldName(edFieldName.getText().toString());
            Call<PojoCommon> call = RestClient.get().apiUpdateField(fieldId, addField);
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
                        if (getView() != null) {
                            GeneralFunctions.showRetrofitError(getView());
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoCommon> call, Throwable t) {
                    mProgressDialog.dismiss();
                    Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Checks Google Play services on every resume; the result code and RQS_GooglePlayServices are
     * handed to the services error-dialog helper when they are not available.
     */
    @Override
    public void onResume() {
        super.onResume();
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext());
        if (resultCode == ConnectionResult.SUCCESS) {
            Toast.makeText(getContext(), "isGooglePlayServicesAvailable SUCCESS", Toast.LENGTH_LONG).show();
        } else {
            GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(), RQS_GooglePlayServices);
        }
    }

    /**
     * Registered on the map in onMapReady, but taps on the map have no effect.
     */
    @Override
    public void onMapClick(LatLng point) {
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        myMap = googleMap;
        // MAP_TYPE_HYBRID gives satellite imagery with labels.
        myMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        myMap.setOnMapClickListener(this);
        myMap.setOnMarkerDragListener(this);
        // Without the first farm's coordinates the camera stays where the map starts.
        if (farmLat == null || farmLong == null) {
            return;
        }
        // The camera first jumps without animation to the farm, then the zoom steps below
        // re-centre on the same point.
        final LatLng myplace = new LatLng(farmLat, farmLong);
        myMap.moveCamera(CameraUpdateFactory.newLatLng(myplace));
        myMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        Handler handler = new Handler();

        // Zoom in one level at a time, 150 ms apart, after a short delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With a minimum zoom of 2, steps target levels 3 through 18: 16 posts at 0, 150 …
                // 2250 ms, so zooming ends about 2.75 s after the 500 ms start delay.
                int min = (int) myMap.getMinZoomLevel();   // Set your Min zoom Level;
                int max = 18;   // Set your Max zoom Level;
                long duration = 0;

                for (int i = min; i < max; i++) {
                    final int finalI = i + 1;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Each step re-centres before animating the zoom, so the farm stays in
                            // the middle of the map throughout.
                            myMap.moveCamera(CameraUpdateFactory.newLatLng(myplace));
                            myMap.animateCamera(CameraUpdateFactory.zoomTo(finalI));
                        }
                    }, duration);
                    duration = duration + 150;


                }

            }
        }, 500);
    }

    /**
     * Marker drag callbacks are registered but do nothing.
     */
    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    /**
     * Hides the soft keyboard whenever the fragment pauses, for example when save pops it or the
     * user leaves the screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        GeneralFunctions.hideKeyboard(getActivity());
    }
}
