/*
 * Shows a horizontal strip of forecast days, each with a weekday label and a weather icon. The
 * constructor builds the labels from tomorrow's weekday onward, wrapping through the week, and
 * measures the screen width. onBindViewHolder sizes each item from that width and picks an icon
 * from the icon code of the list entry one after the row position. Entry 0 of the list is never
 * shown, so the adapter has one row fewer than the list has entries.
 */
package com.elbedex.farmersapp.Adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.WebServices.Pojo.pojoWeatherForecast.WeatherDataList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeekDaysAdapter extends RecyclerView.Adapter<WeekDaysAdapter.MyViewHolder>
{
    Context context;
    int width;
    /**
     * Monday comes first, so with Date.getDay counting Sunday as 0, days[day] is tomorrow's label.
     */
    String days[]={"Mon","Tue","Wed","Thu","Fri","Sat","Sun"};
    /**
     * Fourteen drawables: indexes 0 to 12 are picked by icon code in onBindViewHolder, and 13 is
     * the fallback.
     */
    int weatherIcons[];
    List<String> daysList=new ArrayList<>();
    List<WeatherDataList> weatherDataList;


    public WeekDaysAdapter(Activity activity, List<WeatherDataList> weatherDataList)
    {
        context=activity;
        this.weatherDataList=weatherDataList;
        weatherIcons=new int[] {R.drawable.weather_ic_sunny,R.drawable.weather_ic_clear_night,R.drawable.weather_ic_cloudy_sun,R.drawable.weather_ic_night_cloudy,
                R.drawable.weather_ic_overcast,R.drawable.weather_ic_coudy,R.drawable.weather_ic_rain,R.drawable.weather_ic_rain_and_sun,R.drawable.weather_ic_night_rain,
                R.drawable.weather_ic_thunderstorm,R.drawable.weather_ic_rain_and_thunder,R.drawable.weather_ic_snow,R.drawable.weather_ic_night_snow,R.drawable.weather_ic_sun_hail};


        // Day labels start from tomorrow and wrap around the week
        Calendar mCalendar = Calendar.getInstance();
        int day = mCalendar.getTime().getDay();
        Log.d("Current Day:",String.valueOf(mCalendar.getTime().getDay()));
        // Example with day 3 (Wednesday) and six list entries: this loop adds Thu, Fri, Sat and
        // Sun, and the second loop adds Mon and Tue. Both loops stop adding once the label count
        // equals the list size.
        for(int i=day+1;i<=7;i++)
        {
            if(daysList.size()<weatherDataList.size()) daysList.add(days[i-1]);
        }

        // The two loops visit seven indexes between them, so at most seven labels are produced,
        // one per weekday.
        if(daysList.size()<weatherDataList.size())
        {
            for (int i=0;i<day;i++)
            {
                if (daysList.size()<weatherDataList.size())
                    daysList.add(days[i]);
            }
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Full screen width in pixels, used to size each item.
        width =displaymetrics.widthPixels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_week_days, parent, false);
        MyViewHolder vH = new MyViewHolder(view);
        return vH;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {
        // Five list entries give four rows, so each item takes a quarter of the width; any other
        // size uses a fifth. On a 1080 px screen that is 260 px per item for five entries and 206
        // px otherwise.
        if(weatherDataList.size()==5)
            holder.linearItem.setLayoutParams(new LinearLayout.LayoutParams(width/4-10, LinearLayout.LayoutParams.WRAP_CONTENT));
        else
            holder.linearItem.setLayoutParams(new LinearLayout.LayoutParams(width/5-10, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The row at position shows list entry position+1, which skips entry 0. The first weather
        // element's icon code is tested with contains in this order, and the first match wins. For
        // example, "04n" fails the 01, 02 and "03" tests, then matches "04" and gets index 5. A
        // code that matches none gets index 13.
        if(weatherDataList.get(position+1).getWeather().get(0).getIcon().contains("01d"))
            holder.imgWeather.setImageResource(weatherIcons[0]);
        else if(weatherDataList.get(position+1).getWeather().get(0).getIcon().contains("01n"))
            holder.imgWeather.setImageResource(weatherIcons[1]);
        else if(weatherDataList.get(position+1).getWeather().get(0).getIcon().contains("02d"))
            holder.imgWeather.setImageResource(weatherIcons[2]);
        else if(weatherDataList.get(position+1).getWeather().get(0).getIcon().contains("02n"))
            holder.imgWeather.setImageResource(weatherIcons[3]);
        else if(weatherDataList.get(position+1).getWeather().get(0).getIcon().contains("03"))
            holder.imgWeather.setImageResource(weatherIcons[4]);
        else if(weatherDataList.get(position+1).getWeather().get(0).getIcon().contains("04"))
            holder.imgWeather.setImageResource(weatherIcons[5]);
        else if(weatherDataList.get(position+1).getWeather().get(0).getIcon().contains("05"))
            holder.imgWeather.setImageResource(weatherIcons[6]);
        else if(weatherDataList.get(position+1).getWeather().get(0).getIcon().contains("06d"))
            holder.imgWeather.setImageResource(weatherIcons[7]);
        else if(weatherDataList.get(position+1).getWeather().get(0).getIcon().contains("06n"))
            holder.imgWeather.setImageResource(weatherIcons[8]);
        else if(weatherDataList.get(position+1).getWeather().get(0).getIcon().contains("07d"))
            holder.imgWeather.setImageResource(weatherIcons[9]);
        else if(weatherDataList.get(position+1).getWeather().get(0).getIcon().contains("07n"))
            holder.imgWeather.setImageResource(weatherIcons[10]);
        else if(weatherDataList.get(position+1).getWeather().get(0).getIcon().contains("08d"))
            holder.imgWeather.setImageResource(weatherIcons[11]);
        else if(weatherDataList.get(position+1).getWeather().get(0).getIcon().contains("08n"))
            holder.imgWeather.setImageResource(weatherIcons[12]);
        else  holder.imgWeather.setImageResource(weatherIcons[13]);

        // Position 0 gets tomorrow's label, which lines up with list entry 1.
        holder.tvDay.setText(daysList.get(position));


    }

    @Override
    public int getItemCount() {
        // One fewer than the list size because binding skips entry 0.
        return weatherDataList.size()-1;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvDay;
        ImageView imgWeather;
        LinearLayout linearItem;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvDay=(TextView)itemView.findViewById(R.id.tvDay);
            imgWeather=(ImageView)itemView.findViewById(R.id.imgWeather);
            linearItem=(LinearLayout)itemView.findViewById(R.id.linearItem);
        }
    }
}
