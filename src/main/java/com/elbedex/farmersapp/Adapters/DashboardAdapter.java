/*
 * Fills a fixed dashboard of twelve rows: a header with a menu button at position 0, a current
 * weather card with a week strip at position 1, nine named option rows at positions 2 to 10, and a
 * lease row at position 11. getItemViewType turns each position into one of four layouts,
 * onCreateViewHolder inflates that layout, and onBindViewHolder branches on the same positions to
 * fill it. The forecast list and temperature unit are shared fields that only notifyAdapter
 * replaces after construction. Menu, unit and navigation actions are sent as local broadcasts or
 * fragment transactions rather than handled here.
 */
package com.elbedex.farmersapp.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbedex.farmersapp.Fragments.FarmManagementFragment;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.Pojo.pojoWeatherForecast.WeatherDataList;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.List;

/**
 * One adapter serves every dashboard row; the row kind depends only on the position, never on the
 * data, so the positions used here must match getItemViewType and getItemCount.
 */
public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.MyViewHolder> implements OnMapReadyCallback {
    /**
     * Option row labels, read as strOptions[position - 2], so position 2 shows index 0 and
     * position 10 shows index 8.
     */
    String[] strOptions = {"Field Manangement", "Animal Manangement", "Equipment Manangement", "Employee Management", "Tasks",
            "Farm Ledger", "Messages", "Receipts", "Notes", "Lease Farm"};
    /*Weather icons*/
    int[] weatherIcons = {R.drawable.weather_ic_sunny, R.drawable.weather_ic_clear_night, R.drawable.weather_ic_cloudy_sun,
            R.drawable.weather_ic_night_cloudy, R.drawable.weather_ic_overcast, R.drawable.weather_ic_coudy,
            R.drawable.weather_ic_rain, R.drawable.weather_ic_rain_and_sun, R.drawable.weather_ic_night_rain,
            R.drawable.weather_ic_thunderstorm, R.drawable.weather_ic_rain_and_thunder, R.drawable.weather_ic_snow,
            R.drawable.weather_ic_night_snow, R.drawable.weather_ic_sun_hail};
    /**
     * Host activity, used to look up resources, reach the LocalBroadcastManager and build the
     * nested WeekDaysAdapter.
     */
    Activity context;
    /**
     * Read from preferences once in the constructor; it is not reloaded when the data changes.
     */
    UserDetails userDetails;
    /**
     * Forecast entries; the first one fills the current weather card and the whole list is passed
     * to the week strip.
     */
    List<WeatherDataList> weatherDataList;
    /**
     * Preformatted text for the current day, shown unchanged on the weather card.
     */
    String today;
    int h, w;
    /**
     * Fragment manager that the first option row uses to replace container_layout.
     */
    FragmentManager manager;
    /**
     * Chooses the unit suffix and which toggle side is highlighted; it is unboxed while binding,
     * so a null value fails there.
     */
    Boolean isCelsius;

    /**
     * Stores the forecast, unit and day text that the weather card is bound from, and loads the
     * saved user details.
     */
    public DashboardAdapter(Activity context, FragmentManager manager, List<WeatherDataList> weatherDataList, String today, int h, int w, Boolean isCelsius) {
        // Fresco has to be initialised before any SimpleDraweeView is inflated, so this runs
        // before the header row, which holds imgFarm, can be created.
        Fresco.initialize(context);
        this.context = context;
        // Reads the object stored under "user_data"; the result may be null when nothing has been
        // saved.
        userDetails = Prefs.with(this.context).getObject("user_data", UserDetails.class);
        this.weatherDataList = weatherDataList;
        this.today = today;
        this.h = h;
        this.w = w;
        this.manager = manager;
        this.isCelsius = isCelsius;
    }

    /**
     * Replaces the forecast list and unit together, then rebinds every row, so the weather card
     * and a new week strip adapter are rebuilt from the new data.
     */
    public void notifyAdapter(List<WeatherDataList> weatherDataList, Boolean isCelsius) {
        this.weatherDataList = weatherDataList;
        this.isCelsius = isCelsius;
        notifyDataSetChanged();
    }

    /**
     * Picks the layout from the view type: 0 is the header, 1 the weather card, 2 an option row,
     * and any other value (only 3 is produced) the lease row.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dashboard_farm_image, parent, false);
        } else if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dashboard_days, parent, false);
        } else if (viewType == 2) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dashboard_items, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dashboard_lease, parent, false);
        }
        // A single holder class serves all four layouts, so its fields for views that a layout
        // lacks stay null.
        MyViewHolder vH = new MyViewHolder(v);
        return vH;
    }

    /**
     * Fixed mapping: 0 gives 0, 1 gives 1, 11 gives 3, and every other position gives 2; for
     * example position 5 gives type 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        } else if (position == 11) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * Branches on the same positions as getItemViewType; each branch only touches holder fields
     * that exist in that position's layout.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (position == 0) {
            if (userDetails != null) {
            }
            // Sends a "side_menu" broadcast with broadcast_type "show_menu"; whatever listens for
            // it opens the menu, not this adapter.
            holder.btnMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*Open menu on button click*/
                    Intent i = new Intent("side_menu");
                    i.putExtra("broadcast_type", "show_menu");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                }
            });
        } else if (position == 1) {
            // The day text is set even when there is no forecast, so the card can show the date
            // with no weather values.
            holder.tvCurrentDay.setText(today);
            if (weatherDataList != null && weatherDataList.size() != 0) {
                // Reads the first entry, the current forecast, so the list needs at least one
                // entry. isCelsius is unboxed here, so it must not be null.
                if (isCelsius) {
                    holder.tvHighCurrent.setText("High " + weatherDataList.get(0).getMain().getTempMax() + " °C");
                    holder.tvLowCurrent.setText("Low " + weatherDataList.get(0).getMain().getTempMin() + " °C");
                    holder.tvTemperatureCurrent.setText((weatherDataList.get(0).getMain().getTemp() + " °C"));

                    holder.tvCelsius.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_background_left_curve));
                    holder.tvFahrenheit.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_background_right_curve_outline));
                    holder.tvCelsius.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    holder.tvFahrenheit.setTextColor(context.getResources().getColor(R.color.colorGreen));
                } else {
                    holder.tvHighCurrent.setText("High " + weatherDataList.get(0).getMain().getTempMax() + " F");
                    holder.tvLowCurrent.setText("Low " + weatherDataList.get(0).getMain().getTempMin() + " F");
                    holder.tvTemperatureCurrent.setText(weatherDataList.get(0).getMain().getTemp() + " F");

                    holder.tvCelsius.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_background_left_curve_outline));
                    holder.tvFahrenheit.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_background_right_curve));
                    holder.tvCelsius.setTextColor(context.getResources().getColor(R.color.colorGreen));
                    holder.tvFahrenheit.setTextColor(context.getResources().getColor(R.color.colorWhite));
                }
                // The toggle restyles both labels at once and broadcasts the chosen unit; the
                // temperature texts keep their old unit until notifyAdapter supplies new data and
                // a new flag.
                holder.tvCelsius.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.tvCelsius.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_background_left_curve));
                        holder.tvFahrenheit.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_background_right_curve_outline));
                        holder.tvCelsius.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        holder.tvFahrenheit.setTextColor(context.getResources().getColor(R.color.colorGreen));

                        Intent i = new Intent("temperature_unit");
                        i.putExtra("isCelsius", true);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    }
                });
                holder.tvFahrenheit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.tvCelsius.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_background_left_curve_outline));
                        holder.tvFahrenheit.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.custom_background_right_curve));
                        holder.tvCelsius.setTextColor(context.getResources().getColor(R.color.colorGreen));
                        holder.tvFahrenheit.setTextColor(context.getResources().getColor(R.color.colorWhite));

                        Intent i = new Intent("temperature_unit");
                        i.putExtra("isCelsius", false);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    }
                });

                // Reads the first weather entry of the first forecast, so that nested list must
                // not be empty.
                if (weatherDataList.get(0).getWeather().get(0) != null) {
                    holder.tvDescriptionCurrent.setText(String.valueOf(weatherDataList.get(0).getWeather().get(0).getDescription()));
                    // Icon codes are tested in this order by substring and the first match wins,
                    // so "03" and "04" match either suffix; for example "03n" reaches the "03"
                    // test and selects weatherIcons[4].
                    if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("01d")) {
                        holder.imgWeatherCurrent.setImageResource(weatherIcons[0]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("01n")) {
                        holder.imgWeatherCurrent.setImageResource(weatherIcons[1]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("02d")) {
                        holder.imgWeatherCurrent.setImageResource(weatherIcons[2]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("02n")) {
                        holder.imgWeatherCurrent.setImageResource(weatherIcons[3]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("03")) {
                        holder.imgWeatherCurrent.setImageResource(weatherIcons[4]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("04")) {
                        holder.imgWeatherCurrent.setImageResource(weatherIcons[5]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("05")) {
                        holder.imgWeatherCurrent.setImageResource(weatherIcons[6]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("06d")) {
                        holder.imgWeatherCurrent.setImageResource(weatherIcons[7]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("06n")) {
                        holder.imgWeatherCurrent.setImageResource(weatherIcons[8]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("07d")) {
                        holder.imgWeatherCurrent.setImageResource(weatherIcons[9]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("07n")) {
                        holder.imgWeatherCurrent.setImageResource(weatherIcons[10]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("08d")) {
                        holder.imgWeatherCurrent.setImageResource(weatherIcons[11]);
                    } else if (weatherDataList.get(0).getWeather().get(0).getIcon().contains("08n")) {
                        holder.imgWeatherCurrent.setImageResource(weatherIcons[12]);
                    } else {
                        // Any icon code that no earlier test matches, including codes outside this
                        // list, shows the last drawable, weatherIcons[13].
                        holder.imgWeatherCurrent.setImageResource(weatherIcons[13]);
                    }
                }

                // Each bind creates a new horizontal layout manager and a new WeekDaysAdapter over
                // the same list, so a rebind shows fresh data without keeping the old nested
                // adapter.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                WeekDaysAdapter weekDaysAdapter = new WeekDaysAdapter(context, weatherDataList);
                holder.recyclerWeekDays.setAdapter(weekDaysAdapter);
                holder.recyclerWeekDays.setLayoutManager(layoutManager);
            }
        } else if (position == 11) {
        } else {
            // Option rows cover positions 2 to 10, so the label index runs from 0 to 8; for
            // example position 4 shows strOptions[2].
            holder.tvName.setText(strOptions[position - 2]);
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the first option row (position 2) acts on a tap: it broadcasts a
                    // request to lock the side menu, then replaces container_layout with
                    // FarmManagementFragment.
                    if (position == 2) {
                        Intent i = new Intent("side_menu");
                        i.putExtra("broadcast_type", "lock_menu");
                        i.putExtra("lock_menu", true);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        GeneralFunctions.startFragmentTransaction(manager, new FarmManagementFragment(), "",
                                R.id.container_layout, true, true, 3).commit();
                    }
                }
            });
        }
    }

    /**
     * The count is fixed at twelve and does not depend on the forecast list, which only fills rows
     * 1 and its nested strip.
     */
    @Override
    public int getItemCount() {
        return 12;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
    }

    /**
     * Holds the views of all four layouts; findViewById returns null for ids that the inflated
     * layout does not contain, so callers must touch only the fields of their own row type.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvFarmName, tvFarmArea, tvFarmAddress, tvDescriptionCurrent, tvHighCurrent, tvLowCurrent, tvTemperatureCurrent, tvFahrenheit, tvCelsius, tvCurrentDay;
        SimpleDraweeView imgFarm;
        ImageView imgWeatherCurrent;
        ImageButton btnMenu;
        RecyclerView recyclerWeekDays;

        public MyViewHolder(View v) {
            super(v);
            recyclerWeekDays = (RecyclerView) v.findViewById(R.id.recyclerWeekDays);

            btnMenu = (ImageButton) v.findViewById(R.id.btnMenu);

            tvName = (TextView) v.findViewById(R.id.tvName);

            imgFarm = (SimpleDraweeView) v.findViewById(R.id.imgFarm);
            tvFarmAddress = (TextView) v.findViewById(R.id.tvFarmAddress);
            tvFarmName = (TextView) v.findViewById(R.id.tvFarmName);
            tvFarmArea = (TextView) v.findViewById(R.id.tvFarmArea);

            imgWeatherCurrent = (ImageView) v.findViewById(R.id.imgWeatherCurrent);
            tvTemperatureCurrent = (TextView) v.findViewById(R.id.tvTemperatureCurrent);
            tvDescriptionCurrent = (TextView) v.findViewById(R.id.tvDescriptionCurrent);
            tvHighCurrent = (TextView) v.findViewById(R.id.tvHighCurrent);
            tvLowCurrent = (TextView) v.findViewById(R.id.tvLowCurrent);
            // The current-day text uses the view id tvDay, not a name matching the field.
            tvCurrentDay = (TextView) v.findViewById(R.id.tvDay);

            tvFahrenheit = (TextView) v.findViewById(R.id.tvFahrenheit);
            tvCelsius = (TextView) v.findViewById(R.id.tvCelsius);
        }
    }
}
