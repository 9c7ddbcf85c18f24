/*
 * Drives the farm dashboard screen: it shows the current farm on a map, a weather summary with a
 * daily forecast strip, and a grid of tiles that open other screens. On view creation it picks a
 * data path. A stored farm position goes straight to the weather call. Otherwise the first farm id
 * on the user record is fetched, and that fetch then feeds the map and the weather call. Employees
 * first see their approval status, from a cached record or a network call, and that status decides
 * which tiles show. onResume reloads the cached farm, weather unit and subscription state, and
 * onPause marks the fragment paused so late network callbacks skip toasts. Most tiles need an
 * active subscription and otherwise open the purchase screen.
 */
package com.elbedex.farmersapp.Fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.elbedex.farmersapp.Activities.InAppPurchaseActivity;
import com.elbedex.farmersapp.Activities.MapActivity;
import com.elbedex.farmersapp.Adapters.WeekDaysAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.ApplicationGlobal;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.LockableScrollView;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.Utils.TouchSupportMapFragment;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFarmData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFriend;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetEmployeeStatus;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetFarm;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoWeatherForecast.PojoWeather;
import com.elbedex.farmersapp.WebServices.Pojo.pojoWeatherForecast.Weather;
import com.elbedex.farmersapp.WebServices.Pojo.pojoWeatherForecast.WeatherDataList;
import com.elbedex.farmersapp.WebServices.WebUtils.Apis;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as its own click listener, map callback and permission callback, so each of those routes
 * lands in a method of this class and shares its fields.
 */
public class DashBoardFragment extends Fragment implements View.OnClickListener, OnMapReadyCallback,EasyPermissions.PermissionCallbacks{

    TextView tvFarmAddress, tvFarmName, tvFarmArea,tvTemperatureCurrent, tvDescriptionCurrent,
            tvHighCurrent, tvLowCurrent,tvCurrentDay,tvFahrenheit,tvCelsius,tvApproval;
    ImageButton btnMenu;
    Button btnUnlock,btnEditFarm;
    RecyclerView recyclerWeekDays;
    RelativeLayout relativeField,relativeAnimal,relativeEmployee,relativeEquipment,relativeTasks,relativeMessages,relativeFarmLedger
            ,relativeNotes,relativeContacts,relativeDeliveries,relativeStorage,relativeFarmFotos,relativeAnimalGroup,relativeApproval;
    TextView tvName1, tvName2, tvName3, tvName4, tvName5,
            tvName6, tvName7, tvName9, tvName10,
            tvName11, tvName12,tvName13,tvName14;
    ImageView imgWeatherCurrent;
    Prefs mPrefs;
    LinearLayout linearOptions;
    LockableScrollView scrollView;
    RelativeLayout relativeMapView;
    TouchSupportMapFragment mapFragment;
    private GoogleMap myMap;
    /**
     * True between onResume and onPause; network callbacks check it before touching the UI or
     * showing a toast, and onPause clears it so replies that arrive while the screen is away stay
     * silent.
     */
    boolean chkPause = true;
    /**
     * Farm coordinates, still null until a farm record is loaded from preferences, the farm call
     * or the employee-status call; the map and the weather call both need them set first.
     */
    Double lat, lon;
    List<WeatherDataList> weatherDataList=new ArrayList<>();
    /**
     * Index 0 is Monday, so a Calendar-style day number where Sunday is 0 needs shifting before
     * lookup, as onViewCreated does.
     */
    String []days={"Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday"};
    /**
     * Unit name passed to the weather service; call_weather_api overwrites it from isCelsius
     * before every request.
     */
    String tempUnit = "imperial";
    String today;
    UserDetails userDetails;
    /**
     * Chosen temperature unit; onResume restores it from the saved "celsius_or_fahrenheit"
     * preference and setWeatherFields writes it back.
     */
    Boolean isCelsius=true;
    /**
     * The farm shown on screen; the edit-farm button does nothing while this is null.
     */
    PojoFarmData data;
    List<PojoFarmData> farmDataList=new ArrayList<>();
    Bundle bundle;
    /**
     * Id of the farm to fetch; taken from the first entry of the user's farm list, or from the
     * cached farm in onResume.
     */
    String farmId;
    /**
     * Set when the storage permission is granted during the chat-room flow; onViewStateRestored or
     * onResume then opens the chat room and clears it.
     */
    private boolean mReturningWithResult = false;
    Boolean isSubs=false;
    /**
     * Lets the notification argument open the chat screen only on the first view creation; without
     * clearing it, every return to the dashboard would jump to chat again.
     */
    boolean isNotification=true;
    /**
     * Billing client created in onResume and released in onPause, so a new one exists for each
     * visible period.
     */
    BillingProcessor bp;
    /**
     * Employee approval record; null means it must be fetched from the server before the tiles can
     * be shown or hidden.
     */
    PojoFriend statusPojo;
    /**
     * Kept across calls of onCreateView so the same view tree, with its embedded map fragment, is
     * returned when the fragment comes back from the back stack.
     */
    View view;

    /**
     * Returns the kept view when one exists, detaching it from its old parent first, since a view
     * can only have one parent and adding it again would throw. A failed inflation falls back to
     * whatever view is already held.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view left over from an earlier creation may still be attached to the previous
        // container.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // Inflation is tried each time; if it throws, the catch keeps the earlier view, and on a
        // first creation that would leave the return value null.
        try {
            view = inflater.inflate(R.layout.fragment_dashboard2, container, false);
        } catch (InflateException e) {
        /* map is already there, just return view as it is */
        }
        return view;
    }

    /**
     * Binds every widget, works out the day name, decides which data path to start and sets up the
     * map, touch handling and click routing. The order matters: the preferences helper must exist
     * before the user record is read, and the user record must be read before the employee check
     * and the device registration.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        relativeMapView = (RelativeLayout) view.findViewById(R.id.relativeMapView);
        recyclerWeekDays = (RecyclerView) view.findViewById(R.id.recyclerWeekDays);
        btnMenu = (ImageButton) view.findViewById(R.id.btnMenu);
        btnUnlock = (Button) view.findViewById(R.id.btnUnlock);
        btnEditFarm = (Button) view.findViewById(R.id.btnEditFarm);
        tvName1 = (TextView) view.findViewById(R.id.tvName1);
        tvName2 = (TextView) view.findViewById(R.id.tvName2);
        tvName3 = (TextView) view.findViewById(R.id.tvName3);
        tvName4 = (TextView) view.findViewById(R.id.tvName4);
        tvName5 = (TextView) view.findViewById(R.id.tvName5);
        tvName6 = (TextView) view.findViewById(R.id.tvName6);
        tvName7 = (TextView) view.findViewById(R.id.tvName7);
        tvName9 = (TextView) view.findViewById(R.id.tvName9);
        tvName10 = (TextView) view.findViewById(R.id.tvName10);
        tvName11 = (TextView) view.findViewById(R.id.tvName11);
        tvName12 = (TextView) view.findViewById(R.id.tvName12);
        tvName13 = (TextView) view.findViewById(R.id.tvName13);
        tvName14 = (TextView) view.findViewById(R.id.tvName14);


        tvApproval = (TextView) view.findViewById(R.id.tvApproval);
        relativeApproval = (RelativeLayout) view.findViewById(R.id.relativeApproval);
        relativeField =  (RelativeLayout) view.findViewById(R.id.relativeField);
        relativeAnimal =  (RelativeLayout) view.findViewById(R.id.relativeAnimal);
        relativeEmployee =  (RelativeLayout) view.findViewById(R.id.relativeEmployee);
        relativeEquipment =  (RelativeLayout) view.findViewById(R.id.relativeEquipment);
        relativeTasks =  (RelativeLayout) view.findViewById(R.id.relativeTasks);
        relativeMessages =  (RelativeLayout) view.findViewById(R.id.relativeMessages);
        relativeFarmLedger =  (RelativeLayout) view.findViewById(R.id.relativeFarmLedger);
        relativeNotes =  (RelativeLayout) view.findViewById(R.id.relativeNotes);
        relativeContacts =  (RelativeLayout) view.findViewById(R.id.relativeContacts);
        relativeDeliveries =  (RelativeLayout) view.findViewById(R.id.relativeDeliveries);
        relativeStorage =  (RelativeLayout) view.findViewById(R.id.relativeStorage);
        relativeFarmFotos =  (RelativeLayout) view.findViewById(R.id.relativeFarmPhotos);
        relativeAnimalGroup =  (RelativeLayout) view.findViewById(R.id.relativeAnimalGroup);
        // Hidden until the employee-status logic decides to show the approval message.
        relativeApproval.setVisibility(View.GONE);

        scrollView = (LockableScrollView) view.findViewById(R.id.scrollView);
        tvFarmAddress = (TextView) view.findViewById(R.id.tvFarmAddress);
        tvFarmName = (TextView) view.findViewById(R.id.tvFarmName);
        tvFarmArea = (TextView) view.findViewById(R.id.tvFarmArea);
        imgWeatherCurrent = (ImageView) view.findViewById(R.id.imgWeatherCurrent);
        tvTemperatureCurrent = (TextView) view.findViewById(R.id.tvTemperatureCurrent);
        tvDescriptionCurrent = (TextView) view.findViewById(R.id.tvDescriptionCurrent);
        tvHighCurrent = (TextView) view.findViewById(R.id.tvHighCurrent);
        tvLowCurrent = (TextView) view.findViewById(R.id.tvLowCurrent);
        tvCurrentDay = (TextView) view.findViewById(R.id.tvDay);
        tvFahrenheit = (TextView) view.findViewById(R.id.tvFahrenheit);
        tvCelsius = (TextView) view.findViewById(R.id.tvCelsius);
        // All later reads of cached user, farm, friend and weather data go through this helper.
        mPrefs = Prefs.with(getContext());
        try {
            Calendar now = Calendar.getInstance();
            // Date.getDay returns 0 for Sunday through 6 for Saturday. A value of 3 maps to
            // days[2], "Wednesday", and 0 wraps to days[6], "Sunday"; any exception only leaves
            // today unset.
            int day = now.getTime().getDay();
            Log.d("Current Day:", String.valueOf(now.getTime().getDay()));
            if (day != 0) {
                today = days[day - 1];
            } else if (day == 0) {
                today = days[day + 6];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Screen width and height in pixels, used below to size the map area.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        int width = display.getWidth();

        // The stored user record is required here; every branch below dereferences it.
        userDetails = mPrefs.getObject("user_data", UserDetails.class);
        // Only users flagged "1" as employees go through approval; the cached friend record may be
        // null, in which case checkEmployeeStatus asks the server.
        if(userDetails.getIsEmployee()!=null && userDetails.getIsEmployee().equals("1")){
            statusPojo = mPrefs.getObject("friends", PojoFriend.class);
            checkEmployeeStatus();
        }else {
            // Non-employees always get every tile and never see the approval panel.
            relativeApproval.setVisibility(View.GONE);
            relativeField.setVisibility(View.VISIBLE);
            relativeAnimal.setVisibility(View.VISIBLE);
            relativeEmployee.setVisibility(View.VISIBLE);
            relativeEquipment.setVisibility(View.VISIBLE);
            relativeTasks.setVisibility(View.VISIBLE);
            relativeMessages.setVisibility(View.VISIBLE);
            relativeFarmLedger.setVisibility(View.VISIBLE);
            relativeAnimal.setVisibility(View.VISIBLE);
            relativeNotes.setVisibility(View.VISIBLE);
            relativeContacts.setVisibility(View.VISIBLE);
            relativeStorage.setVisibility(View.VISIBLE);
            relativeDeliveries.setVisibility(View.VISIBLE);
            relativeFarmFotos.setVisibility(View.VISIBLE);
            relativeAnimalGroup.setVisibility(View.VISIBLE);
        }

        tvCelsius.setOnClickListener(this);
        tvFahrenheit.setOnClickListener(this);
            // Loads the last saved forecast so setWeatherFields, run from onResume, can draw it
            // before any new response arrives.
            weatherDataList = mPrefs.getWeatherData("weather_info");
        // Fields survive when the fragment instance is reused, so a second view creation can go
        // straight to the weather call with coordinates already known; a fresh instance instead
        // starts from the user's first farm id.
        if(lat !=null && lon !=null) {
            call_weather_api();
        }else if( userDetails.getFarm()!=null && userDetails.getFarm().size()!=0){
            // Only the first farm in the user's list is used for the dashboard.
            farmId=userDetails.getFarm().get(0);
            call_farm_api();
        }
        // The map area takes the full width and a third of the height plus 42 pixels; on a
        // 1920-pixel-tall screen that is 640 + 42 = 682.
        relativeMapView.setLayoutParams(new RelativeLayout.LayoutParams(width, (height / 3) + 42));
        // The map fragment is nested in this fragment's layout, so it is looked up through the
        // child fragment manager; onMapReady fires once the map can be drawn.
        mapFragment = (TouchSupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapShow);
        mapFragment.getMapAsync(this);
        // Lets the map take drags inside the scrolling page by switching page scroll off while a
        // finger is down on the map.
        mapFragment.setNonConsumingTouchListener(new TouchSupportMapFragment.NonConsumingTouchListener() {
            @Override
            public boolean onTouch(MotionEvent motionEvent) {

                // Down stops the page from scrolling; up, cancel and every other action turn
                // scrolling back on.
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        scrollView.setScrollingEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        scrollView.setScrollingEnabled(true);
                        break;
                    default:
                        scrollView.setScrollingEnabled(true);
                        break;
                }
                // The listener's result is always true.
                return true;

            }
        });
        btnMenu.setOnClickListener(this);
        tvName1.setOnClickListener(this);
        tvName2.setOnClickListener(this);
        tvName3.setOnClickListener(this);
        tvName4.setOnClickListener(this);
        tvName5.setOnClickListener(this);
        tvName6.setOnClickListener(this);
        tvName7.setOnClickListener(this);
        tvName9.setOnClickListener(this);
        tvName10.setOnClickListener(this);
        tvName11.setOnClickListener(this);
        tvName12.setOnClickListener(this);
        tvName13.setOnClickListener(this);
        tvName14.setOnClickListener(this);
        btnUnlock.setOnClickListener(this);
        btnEditFarm.setOnClickListener(this);
        // Registers this device for the current user id on each view creation.
        GeneralFunctions.apiRegisterDevice(userDetails.getId(),true);
        // Opens the chat screen on the first view creation when the arguments carry type
        // "notification", passing the same arguments on.
        if(isNotification){
            bundle= getArguments();
            ChatFragment fragment=new ChatFragment();
            // Both a non-null bundle and a non-null type are needed before the equality check,
            // since getString returns null for a missing key.
            if(bundle!=null && bundle.getString("type")!=null){
                if(bundle.getString("type").equals("notification")){
                    isNotification=false;
                    Intent intent = new Intent("side_menu");
                    intent.putExtra("broadcast_type", "lock_menu");
                    intent.putExtra("lock_menu", true);
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    fragment.setArguments(bundle);
                    // The side menu is locked before the chat fragment replaces the dashboard in
                    // the container.
                    GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 1).commit();
                }
            }
        }
    }

    /**
     * Fetches the farm with id farmId and, on success, fills the header, caches the farm and
     * chains into the weather call and the map move. Offline devices only see a network error.
     */
    private void call_farm_api() {
        // Skips the request entirely when there is no connection.
        if(GeneralFunctions.isOnline(getActivity())){
        Call<PojoGetFarm> call = RestClient.get().apiGetFarms(farmId);
        call.enqueue(new Callback<PojoGetFarm>() {
            @Override
            public void onResponse(Call<PojoGetFarm> call, Response<PojoGetFarm> response) {
                try{
                    // isVisible guards against a reply that arrives after the fragment has left
                    // the screen, when its views are no longer shown.
                    if(isVisible()){
                // A null body reaches the NullPointerException catch below, so a failed reply
                // without a body does nothing beyond logging.
                if(response.body().getSuccess()==1){
                    data=response.body().getData();
                    if(data!=null) {
                        // Coordinates arrive as strings and are parsed here; they must be set
                        // before the weather call and the map move that follow.
                        lat = Double.valueOf(data.getFarmLat());
                        lon = Double.valueOf(data.getFarmLong());
                        tvFarmArea.setText(data.getFarmArea());
                        tvFarmAddress.setText(data.getFarmAddress());
                        tvFarmName.setText(data.getFarmName() + "- ");
                        // Stored as a one-item list under "user_farms", the same key and shape
                        // onResume reads back.
                        List<PojoFarmData> farmDataList=new ArrayList<PojoFarmData>();
                        farmDataList.add(data);
                        mPrefs.save("user_farms", farmDataList);
                        call_weather_api();
                        // The map may not be ready yet; in that case onMapReady places the camera
                        // once it arrives, so either order ends at setMapFunction.
                        if (lat != null && lon != null && myMap != null) {
                            setMapFunction();
                        }
                    }
                }else{
                    // A reply with a success flag other than 1 is reported as a request error.
                    GeneralFunctions.showRetrofitError(getView());
                }
            }

                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<PojoGetFarm> call, Throwable t) {
                // Only a visible fragment shows the failure toast.
                if(isVisible()){
                    Toast.makeText(getActivity(), "please connect to internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        }else{
            GeneralFunctions.showNetworkError(getView());
        }

    }

    /**
     * Requests a forecast for lat and lon in the chosen unit, reduces it to one entry for now plus
     * one midday entry for each later day, saves that list and redraws the weather views.
     */
    private void call_weather_api() {
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl(RestClient.url("http://api.openweathermap.org/data/2.5/", "weather/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Apis restapi=retrofit.create(Apis.class);

        // Maps the toggle to the service's unit names: Celsius sends "metric" and Fahrenheit sends
        // "imperial".
        if(isCelsius){
            tempUnit="metric";
        }else{
            tempUnit="imperial";
        }
        // The coordinates are sent as text and the key comes from string resources.
        Call<PojoWeather> weatherCall = restapi.weather_forecast(String.valueOf(lat),String.valueOf(lon),
                getResources().getString(R.string.open_weather_api_key), tempUnit);

        weatherCall.enqueue(new Callback<PojoWeather>() {
            @Override
            public void onResponse(Call<PojoWeather> call, Response<PojoWeather> response) {
                // Replies for a fragment that is no longer visible are dropped without saving.
                if(isVisible()) {
                    if (response.isSuccessful()) {
                        if(response.body().getWeatherDataList()!=null && response.body().getWeatherDataList().size()!=0) {
                            // The first entry's time text is split on its space to get the date
                            // part, which identifies "today" among the later entries.
                            String dateSplit[]= response.body().getWeatherDataList().get(0).getDtTxt().split(" ");
                            String date=dateSplit[0];
                            String timeSplit="12:00:00";
                            // A new list replaces the old one, so entries never pile up over
                            // repeated calls.
                            weatherDataList=new ArrayList<>();
                            weatherDataList.add(response.body().getWeatherDataList().get(0));
                            // Keeps entries on other dates stamped 12:00:00. If the first entry is
                            // on date D at 15:00, the list becomes that entry followed by the noon
                            // entry of each following date in the reply.
                            for(int i=1;i<response.body().getWeatherDataList().size();i++) {
                                if(!response.body().getWeatherDataList().get(i).getDtTxt().contains(date) && response.body().getWeatherDataList().get(i).getDtTxt().contains(timeSplit)){
                                    weatherDataList.add(response.body().getWeatherDataList().get(i));
                                }
                            }
                            // Saved under "weather_info", the key onViewCreated reads on the next
                            // creation.
                            mPrefs.save("weather_info", weatherDataList);
                            setWeatherFields();
                        }
                    } else {
                        Log.d("error: ", response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<PojoWeather> call, Throwable t) {
                // Uses the pause flag rather than visibility, so the toast is skipped only after
                // onPause.
                if(chkPause)
                Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Redraws the current-weather panel and the daily strip from weatherDataList, and saves the
     * unit choice so onResume can restore it. It does nothing beyond setting the day name and
     * saving the unit when the list is null or empty.
     */
    private void setWeatherFields(){
        if(isCelsius){
            mPrefs.save("celsius_or_fahrenheit", "celsius");
        }else{
            mPrefs.save("celsius_or_fahrenheit", "fahrenheit");
        }
            tvCurrentDay.setText(today);
            // Entry 0 is the current conditions; the remaining entries are the later days.
            if (weatherDataList != null && weatherDataList.size() != 0) {
                // Values are shown as the service returned them, with only the suffix changed; the
                // unit itself was chosen in the request.
                if (isCelsius) {
                    tvHighCurrent.setText("High " + weatherDataList.get(0).getMain().getTempMax() + " °C");
                    tvLowCurrent.setText("Low " + weatherDataList.get(0).getMain().getTempMin() + " °C");
                    tvTemperatureCurrent.setText(weatherDataList.get(0).getMain().getTemp() + " °C");
                    tvCelsius.setBackgroundResource(R.drawable.custom_background_left_curve);
                    tvFahrenheit.setBackgroundResource(R.drawable.custom_background_right_curve_outline);
                    // The highlighted half of the unit toggle gets white text and the other half
                    // green.
                    if (getResources() != null) {
                        tvCelsius.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                        tvFahrenheit.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGreen));
                    }
                } else {
                    tvHighCurrent.setText("High " + weatherDataList.get(0).getMain().getTempMax() + " F");
                    tvLowCurrent.setText("Low " + weatherDataList.get(0).getMain().getTempMin() + " F");
                    tvTemperatureCurrent.setText(weatherDataList.get(0).getMain().getTemp() + " F");
                    tvCelsius.setBackgroundResource(R.drawable.custom_background_left_curve_outline);
                    tvFahrenheit.setBackgroundResource(R.drawable.custom_background_right_curve);
                    if (getResources() != null) {
                        tvCelsius.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGreen));
                        tvFahrenheit.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
                    }
                }
                // Only the first weather condition of the current entry sets the description and
                // icon.
                if (weatherDataList.get(0).getWeather().get(0) != null) {
                    tvDescriptionCurrent.setText(String.valueOf(weatherDataList.get(0).getWeather().get(0).getDescription()));
                    // Tested in order with contains, so the first match wins; the two-digit checks
                    // such as "03" match any suffix. Each branch picks one entry of weatherIcons
                    // by position, so that array's order must stay in step with these checks.
                    if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("01d")) {
                        imgWeatherCurrent.setImageResource(weatherIcons[0]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("01n")) {
                        imgWeatherCurrent.setImageResource(weatherIcons[1]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("02d")) {
                        imgWeatherCurrent.setImageResource(weatherIcons[2]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("02n")) {
                        imgWeatherCurrent.setImageResource(weatherIcons[3]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("03")) {
                        imgWeatherCurrent.setImageResource(weatherIcons[4]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("04")) {
                        imgWeatherCurrent.setImageResource(weatherIcons[5]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("05")) {
                        imgWeatherCurrent.setImageResource(weatherIcons[6]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("06d")) {
                        imgWeatherCurrent.setImageResource(weatherIcons[7]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("06n")) {
                        imgWeatherCurrent.setImageResource(weatherIcons[8]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("07d")) {
                        imgWeatherCurrent.setImageResource(weatherIcons[9]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("07n")) {
                        imgWeatherCurrent.setImageResource(weatherIcons[10]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("08d")) {
                        imgWeatherCurrent.setImageResource(weatherIcons[11]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("08n")) {
                        imgWeatherCurrent.setImageResource(weatherIcons[12]);
                    } else {
                        // Any icon text not matched above falls back to the last entry of
                        // weatherIcons.
                        imgWeatherCurrent.setImageResource(weatherIcons[13]);
                    }
                }
                // The whole list, current entry included, is handed to the horizontal day strip.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                WeekDaysAdapter weekDaysAdapter = new WeekDaysAdapter(getActivity(), weatherDataList);
                recyclerWeekDays.setAdapter(weekDaysAdapter);
                recyclerWeekDays.setLayoutManager(layoutManager);
            }
    }

    //weather variables
    int [] weatherIcons={R.drawable.weather_ic_sunny,R.drawable.weather_ic_clear_night,R.drawable.weather_ic_cloudy_sun,
            R.drawable.weather_ic_night_cloudy,R.drawable.weather_ic_overcast,R.drawable.weather_ic_coudy,
            R.drawable.weather_ic_rain,R.drawable.weather_ic_rain_and_sun,R.drawable.weather_ic_night_rain,
            R.drawable.weather_ic_thunderstorm,R.drawable.weather_ic_rain_and_thunder,R.drawable.weather_ic_snow,
            R.drawable.weather_ic_night_snow,R.drawable.weather_ic_sun_hail};

    /**
     * Releases the billing client and marks the fragment paused so pending network replies stay
     * silent.
     */
    @Override
    public void onPause(){
        super.onPause();
        if(bp !=null){
            bp.release();
        }
        // Cleared after release so the callbacks that check it see the paused state from here on.
        chkPause =false;
    }
    /**
     * Restores the unit choice and cached farm, redraws weather, unlocks the side menu, finishes a
     * pending chat-room open and starts a new billing client to refresh subscription state.
     */
    @TargetApi(21)
    @Override
    public void onResume() {
        super.onResume();
        chkPause =true;
        GeneralFunctions.hideKeyboard(getActivity());
        // With no saved preference the current isCelsius value, true by default, is kept.
        if(mPrefs.getObject("celsius_or_fahrenheit",String.class)!=null) {
            if (mPrefs.getObject("celsius_or_fahrenheit",String.class).equals("celsius")) {
                isCelsius=true;
            } else {
                isCelsius=false;
            }
        }
        // Reads the farm saved by the farm call or the employee-status call; on a first run there
        // may be none, and the header stays unchanged.
        farmDataList=mPrefs.getFarmData("user_farms");
        if(farmDataList!=null && farmDataList.size()!=0) {
            data=farmDataList.get(0);
            // Coordinates set here let the weather toggle and a later onMapReady work without
            // another farm request.
            lat= Double.valueOf(farmDataList.get(0).getFarmLat());
            lon= Double.valueOf(farmDataList.get(0).getFarmLong());
            tvFarmArea.setText(farmDataList.get(0).getFarmArea());
            tvFarmAddress.setText(farmDataList.get(0).getFarmAddress());
            tvFarmName.setText(farmDataList.get(0).getFarmName()+ "- ");
            farmId=farmDataList.get(0).getId();
            // Redraws from weatherDataList as it stands; no new weather request is made here.
            if(chkPause)
            setWeatherFields();
        }
        // Returning to the dashboard unlocks the side menu that the tile handlers locked before
        // opening other screens.
        Intent intent = new Intent("side_menu");
        intent.putExtra("broadcast_type", "lock_menu");
        intent.putExtra("lock_menu", false);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        // Open the chat room once the storage permission was granted
        if (mReturningWithResult) {
            // Cleared before opening so the chat room is not opened twice.
            mReturningWithResult = false;
            openChatRoom();
        }

        //check for in app purchases
        String key="YOUR_PLAY_LICENSE_KEY"
                ;
         // A new billing client per resume; its callbacks update the stored subscription flag, the
         // global flag that gates the tiles, and the unlock button text.
         bp=new BillingProcessor(getContext(), key, new BillingProcessor.IBillingHandler() {
                    @Override
                    public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {

                    }

                    @Override
                    public void onPurchaseHistoryRestored() {

                    }

                    @Override
                    public void onBillingError(int errorCode, @Nullable Throwable error) {
                        // Any billing error records the user as not subscribed.
                        mPrefs.save("user_subscription",false);
                    }

                    @Override
                    public void onBillingInitialized() {
                        // Owned purchases are loaded first; only then is the subscription check
                        // meaningful. A failed load or a missing subscription both lead to the
                        // unsubscribed branch.
                        if (bp.loadOwnedPurchasesFromGoogle() && bp.isSubscribed("com.farmermade.monthlysubscription")) {
                            mPrefs.save("user_subscription", true);
                            ApplicationGlobal.isSubscribed=true;
                            btnUnlock.setText("Subscribed");
                        } else {
                            btnUnlock.setText("Subscribe");
                            ApplicationGlobal.isSubscribed=false;
                            mPrefs.save("user_subscription", false);
                        }
                        Log.d("onBillingInitialized: ", " Successfully");
                    }
                });
    }
    /**
     * Routes every click by comparing the view to the stored widgets, checked top to bottom. Most
     * tiles need ApplicationGlobal.isSubscribed and otherwise open the purchase screen. Tiles that
     * pass lock the side menu and replace the main container with their screen.
     */
    @Override
    public void onClick(View view) {
        // Asks whoever listens on "side_menu" to show the menu.
        if(view==btnMenu){
            Intent intent = new Intent("side_menu");
            intent.putExtra("broadcast_type", "show_menu");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }else if (view == btnUnlock) {
            // Always opens the purchase screen, whatever the subscription state.
            Intent i = new Intent(getActivity(), InAppPurchaseActivity.class);
            startActivity(i);
        }else if(view == btnEditFarm){
            // Ignored until farm data has loaded.
            if(data!=null) {
                Intent intent = new Intent(getActivity(), MapActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }else if (view == btnMenu) {
            Intent intent = new Intent("side_menu");
            intent.putExtra("broadcast_type", "show_menu");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

        }else if(view == tvCelsius){
            // Restyles the toggle right away, then fetches the forecast again in Celsius;
            // setWeatherFields repeats the styling when the reply arrives.
            tvCelsius.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.custom_background_left_curve));
            tvFahrenheit.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.custom_background_right_curve_outline));
            tvCelsius.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
            tvFahrenheit.setTextColor(getActivity().getResources().getColor(R.color.colorGreen));
            // Must be set before call_weather_api, which reads it to choose the unit.
            isCelsius=true;
            call_weather_api();

        }else if(view == tvFahrenheit){
            tvCelsius.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.custom_background_left_curve_outline));
            tvFahrenheit.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.custom_background_right_curve));
            tvCelsius.setTextColor(getActivity().getResources().getColor(R.color.colorGreen));
            tvFahrenheit.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
            isCelsius=false;
            call_weather_api();
        }else if (view == tvName1) {
            // Same pattern as the other gated tiles: no subscription leads to the purchase screen,
            // and with one the side menu is locked and a fragment replaces the container.
            if (!ApplicationGlobal.isSubscribed) {
                Intent i = new Intent(getActivity(), InAppPurchaseActivity.class);
                startActivity(i);
            } else {
                Intent intent = new Intent("side_menu");
                intent.putExtra("broadcast_type", "lock_menu");
                intent.putExtra("lock_menu", true);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), new FarmManagementFragment(), "", R.id.container_layout, true, true, 3).commit();
            }
        }
        else if (view == tvName2) {
            if (!ApplicationGlobal.isSubscribed) {
                Intent i = new Intent(getActivity(), InAppPurchaseActivity.class);
                startActivity(i);
            } else {
                Intent intent = new Intent("side_menu");
                intent.putExtra("broadcast_type", "lock_menu");
                intent.putExtra("lock_menu", true);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), new AnimalManagementFragment(), "", R.id.container_layout, true, true, 3).commit();
            }
        }
        else if (view == tvName3) {
            if (!ApplicationGlobal.isSubscribed) {
                Intent i = new Intent(getActivity(), InAppPurchaseActivity.class);
                startActivity(i);
            } else {
                Intent intent = new Intent("side_menu");
                intent.putExtra("broadcast_type", "lock_menu");
                intent.putExtra("lock_menu", true);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), new EquipmentManagementFragment(), "", R.id.container_layout, true, true, 3).commit();
            }
        }
        else if (view == tvName4) {
            if (!ApplicationGlobal.isSubscribed) {
                Intent i = new Intent(getActivity(), InAppPurchaseActivity.class);
                startActivity(i);
            } else {
                Intent intent = new Intent("side_menu");
                intent.putExtra("broadcast_type", "lock_menu");
                intent.putExtra("lock_menu", true);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), new EmployeeManagementFragment(), "", R.id.container_layout, true, true, 3).commit();
            }
        }
        else if (view == tvName5) {
            if (!ApplicationGlobal.isSubscribed) {
                Intent i = new Intent(getActivity(), InAppPurchaseActivity.class);
                startActivity(i);
            } else {
                Intent intent = new Intent("side_menu");
                intent.putExtra("broadcast_type", "lock_menu");
                intent.putExtra("lock_menu", true);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                ////////////////Task Management
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), new ShowTaskFragment(), "", R.id.container_layout, true, true, 3).commit();
            }
        }
        else if (view == tvName6) {
            if (!ApplicationGlobal.isSubscribed) {
                Intent i = new Intent(getActivity(), InAppPurchaseActivity.class);
                startActivity(i);
            } else {
                Intent intent = new Intent("side_menu");
                intent.putExtra("broadcast_type", "lock_menu");
                intent.putExtra("lock_menu", true);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), new ShowFarmLedgerFragment(), "", R.id.container_layout, true, true, 3).commit();
            }
        }
        else if (view == tvName7) {
            if (!ApplicationGlobal.isSubscribed) {
                Intent i = new Intent(getActivity(), InAppPurchaseActivity.class);
                startActivity(i);
            } else {
                // On Android 6.0 and later the storage permissions are requested at runtime before
                // chat; older versions grant them at install, so chat opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    galleryPermission();
                } else {
                    openChatRoom();
                }
            }
        }
        else if (view == tvName9) {
            if (!ApplicationGlobal.isSubscribed) {
                Intent i = new Intent(getActivity(), InAppPurchaseActivity.class);
                startActivity(i);
            } else {
                Intent intent = new Intent("side_menu");
                intent.putExtra("broadcast_type", "lock_menu");
                intent.putExtra("lock_menu", true);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), new ShowStorageFragment(), "", R.id.container_layout, true, true, 3).commit();
            }
        }
        else if (view == tvName10) {
            // Contacts open without a subscription check.
            Intent intent = new Intent("side_menu");
            intent.putExtra("broadcast_type", "lock_menu");
            intent.putExtra("lock_menu", true);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), new ShowContactsFragment(), "", R.id.container_layout, true, true, 3).commit();

        }
        else if (view == tvName11) {
            if (!ApplicationGlobal.isSubscribed) {
                Intent i = new Intent(getActivity(), InAppPurchaseActivity.class);
                startActivity(i);
            } else {
                Intent intent = new Intent("side_menu");
                intent.putExtra("broadcast_type", "lock_menu");
                intent.putExtra("lock_menu", true);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), new ShowDeliveriesFragment(), "", R.id.container_layout, true, true, 3).commit();
            }
        }
        else if (view == tvName12) {
            // Notes also open without a subscription check.
            Intent intent = new Intent("side_menu");
            intent.putExtra("broadcast_type", "lock_menu");
            intent.putExtra("lock_menu", true);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), new ShowNotesFragment(), "", R.id.container_layout, true, true, 3).commit();
        }
        else if (view == tvName13) {
            if (!ApplicationGlobal.isSubscribed) {
                Intent i = new Intent(getActivity(), InAppPurchaseActivity.class);
                startActivity(i);
            } else {
                Intent intent = new Intent("side_menu");
                intent.putExtra("broadcast_type", "lock_menu");
                intent.putExtra("lock_menu", true);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), new ShowAnimalGroupFragment(), "", R.id.container_layout, true, true, 3).commit();
            }
        }
        else if (view == tvName14) {
            if (!ApplicationGlobal.isSubscribed) {
                Intent i = new Intent(getActivity(), InAppPurchaseActivity.class);
                startActivity(i);
            } else {
                Intent intent = new Intent("side_menu");
                intent.putExtra("broadcast_type", "lock_menu");
                intent.putExtra("lock_menu", true);
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                GeneralFunctions.startFragmentTransaction(getFragmentManager(), new ShowFarmGalleryFragment(), "", R.id.container_layout, true, true, 3).commit();
            }
        }
    }
    /**
     * Keeps the map and moves it to the farm if coordinates are already known; otherwise the farm
     * call moves it once they arrive.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        myMap = googleMap;
        if(lat!=null && lon !=null){
            setMapFunction();
        }
    }

    /**
     * Centres the map on lat and lon in hybrid mode, then after 500 ms zooms in one level at a
     * time. Both coordinates and myMap must be set before this runs.
     */
    public void setMapFunction() {
        final LatLng myplace = new LatLng(lat, lon);
        myMap.moveCamera(CameraUpdateFactory.newLatLng(myplace));
        // Hybrid shows satellite imagery with labels.
        myMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        Handler handler = new Handler();
        // Every handler here posts to the main thread's queue, so the camera calls run on the UI
        // thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With a minimum zoom of 2 the loop posts zooms 3 through 18 at 0, 150, 300 … 2250
                // ms, ending 2750 ms after setMapFunction was called.
                int zoomLevel = (int) myMap.getMinZoomLevel();
                long delay = 0;
                // Step the zoom up one level every 150 ms until level 18
                for (int i = zoomLevel; i < 18; i++) {
                    final int finalZoomLevel = i + 1;
                    // Each step re-centres before zooming so the farm stays in the middle
                    // throughout the animation.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            myMap.moveCamera(CameraUpdateFactory.newLatLng(myplace));
                            myMap.animateCamera(CameraUpdateFactory.zoomTo(finalZoomLevel));
                        }
                    }, delay);
                    // Spaces the steps 150 ms apart.
                    delay = delay + 150;
                }
            }
        }, 500);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Asks the server for this employee's approval record and farm, caches both, fills the farm
     * header, starts the weather call, and then reruns checkEmployeeStatus with the fresh record.
     */
    private void callEmployeeStatusApi() {
        if(GeneralFunctions.isOnline(getContext())){
            // The employee is identified by user id together with the referral code.
            Call<PojoGetEmployeeStatus> call = RestClient.get().apiGetEmployeeStatus(userDetails.getId(),userDetails.getReferralCode());
            call.enqueue(new Callback<PojoGetEmployeeStatus>() {
                @Override
                public void onResponse(Call<PojoGetEmployeeStatus> call, Response<PojoGetEmployeeStatus> response) {
                    // Replies that arrive after onPause are dropped without saving.
                    if (chkPause) {
                        if (response.isSuccessful()) {
                            if(response.body().getFriend()!=null) {
                                statusPojo = response.body().getFriend();
                                mPrefs.save("friends",statusPojo);
                                // The farm list from this reply replaces the cached "user_farms"
                                // entry that onResume reads.
                                List<PojoFarmData> farmDataList = response.body().getFarm();
                                if (farmDataList != null && farmDataList.size() != 0) {
                                    lat= Double.valueOf(farmDataList.get(0).getFarmLat());
                                    lon= Double.valueOf(farmDataList.get(0).getFarmLong());
                                    tvFarmArea.setText(farmDataList.get(0).getFarmArea());
                                    tvFarmAddress.setText(farmDataList.get(0).getFarmAddress());
                                    tvFarmName.setText(farmDataList.get(0).getFarmName()+ "- ");
                                    mPrefs.save("user_farms", farmDataList);
                                    call_weather_api();
                                }
                                // statusPojo is non-null at this point, so this call sets the
                                // tiles and does not call the server again.
                                checkEmployeeStatus();
                            }
                        } else {
                            Log.d("error: ", response.message());
                        }
                    }
                }
                @Override
                public void onFailure(Call<PojoGetEmployeeStatus> call, Throwable t) {
                    if (chkPause){
                        Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else {
            // Offline, only a toast is shown; the tiles keep their layout defaults.
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Chooses which tiles show from the approval status. With no record it fetches one, and the
     * fetch calls back here. Status 0 shows only the approval panel, 1 shows the tiles, and 2
     * shows a rejection message. Any other value leaves the views as they are.
     */
    private void checkEmployeeStatus() {
        if (statusPojo != null) {
            // 0 keeps every tile hidden and leaves the approval panel with its layout text.
            if (statusPojo.getStatus()==0) {
                relativeApproval.setVisibility(View.VISIBLE);
                relativeField.setVisibility(View.GONE);
                relativeAnimal.setVisibility(View.GONE);
                relativeEmployee.setVisibility(View.GONE);
                relativeEquipment.setVisibility(View.GONE);
                relativeTasks.setVisibility(View.GONE);
                relativeMessages.setVisibility(View.GONE);
                relativeFarmLedger.setVisibility(View.GONE);
                relativeNotes.setVisibility(View.GONE);
                relativeContacts.setVisibility(View.GONE);
                relativeStorage.setVisibility(View.GONE);
                relativeDeliveries.setVisibility(View.GONE);
                relativeFarmFotos.setVisibility(View.GONE);
                relativeAnimalGroup.setVisibility(View.GONE);
            } else if (statusPojo.getStatus()==1){
                relativeApproval.setVisibility(View.GONE);
                relativeField.setVisibility(View.VISIBLE);
                relativeAnimal.setVisibility(View.VISIBLE);
                // Approved users with the designation "Farm Hands" do not get the employee tile;
                // every other designation does.
                if(userDetails.getDesignation().equals("Farm Hands")){
                    relativeEmployee.setVisibility(View.GONE);
                }else{
                    relativeEmployee.setVisibility(View.VISIBLE);
                }
                relativeEquipment.setVisibility(View.VISIBLE);
                relativeTasks.setVisibility(View.VISIBLE);
                relativeMessages.setVisibility(View.VISIBLE);
                relativeFarmLedger.setVisibility(View.VISIBLE);
                relativeNotes.setVisibility(View.VISIBLE);
                relativeContacts.setVisibility(View.VISIBLE);
                relativeStorage.setVisibility(View.VISIBLE);
                relativeDeliveries.setVisibility(View.VISIBLE);
                relativeFarmFotos.setVisibility(View.VISIBLE);
                relativeAnimalGroup.setVisibility(View.VISIBLE);
            } else if (statusPojo.getStatus()==2){
                // 2 reuses the approval panel with a rejection text and hides every tile.
                tvApproval.setText("Farm owner rejected your request.. ");
                relativeApproval.setVisibility(View.VISIBLE);
                relativeField.setVisibility(View.GONE);
                relativeAnimal.setVisibility(View.GONE);
                relativeEmployee.setVisibility(View.GONE);
                relativeEquipment.setVisibility(View.GONE);
                relativeTasks.setVisibility(View.GONE);
                relativeMessages.setVisibility(View.GONE);
                relativeFarmLedger.setVisibility(View.GONE);
                relativeNotes.setVisibility(View.GONE);
                relativeContacts.setVisibility(View.GONE);
                relativeStorage.setVisibility(View.GONE);
                relativeDeliveries.setVisibility(View.GONE);
                relativeFarmFotos.setVisibility(View.GONE);
                relativeAnimalGroup.setVisibility(View.GONE);
            }
        } else {
            // Without a cached record the server is asked, and its reply calls this method again.
            callEmployeeStatusApi();
        }
    }
    /**
     * Locks the side menu and replaces the main container with the chat room, adding to the back
     * stack like the other tiles.
     */
    private void openChatRoom() {
        Intent intent = new Intent("side_menu");
        intent.putExtra("broadcast_type", "lock_menu");
        intent.putExtra("lock_menu", true);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        GeneralFunctions.startFragmentTransaction(getFragmentManager(), new ChatRoomFragment(), "", R.id.container_layout, true, true, 3).commit();
    }

    /**
     * Request code 12 must match the check in onPermissionsGranted. If the permissions are already
     * held, the chat room opens at once. Otherwise it opens later through onResume.
     */
    private void galleryPermission() {
        // Both storage permissions must be held together; a grant of only one still counts as
        // missing.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // EasyPermissions reports through onPermissionsGranted or onPermissionsDenied once the
        // system answers, via onRequestPermissionsResult below.
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            openChatRoom();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission),
                    12, perms);
        }
    }

    /**
     * Called by EasyPermissions with the request code from galleryPermission.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 12) {
            // Only records the grant; opening the chat room is left to onResume.
            mReturningWithResult = true;
        }
    }

    /**
     * A denial leaves the dashboard as it is and does not open the chat room.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * The fragment must forward the system result to EasyPermissions, or neither grant nor denial
     * callback would ever fire.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * When both this and onResume run after a grant, this one comes first and clears the flag, so
     * the chat room opens only once.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Open the chat room once the storage permission was granted
        if (mReturningWithResult) {
            openChatRoom();
        }
        // Reset the boolean flag back to false for next time.
        mReturningWithResult = false;
    }
}
