/*
 * One forecast entry read from JSON: "dt_txt" fills dtTxt, and "main" and "weather" fill nested
 * models. Absent keys leave nulls. Because weather is a list, reading its first item needs a
 * non-null, non-empty check.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoWeatherForecast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one forecast entry: its time ("yyyy-MM-dd HH:mm:ss"), temperatures and
 * conditions.
 */
public class WeatherDataList {

    @SerializedName("dt_txt")
    @Expose
    private String dtTxt;
    @SerializedName("main")
    @Expose
    private Main main;
    @SerializedName("weather")
    @Expose
    private List<Weather> weather;

    public String getDtTxt() {
        return dtTxt;
    }

    public Main getMain() {
        return main;
    }

    public List<Weather> getWeather() {
        return weather;
    }
}
