package com.elbedex.farmersapp.WebServices.Pojo.pojoWeatherForecast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a weather forecast: its entries, three hours apart.
 */
public class PojoWeather {

    @SerializedName("list")
    @Expose
    private List<WeatherDataList> weatherDataList;

    public List<WeatherDataList> getWeatherDataList() {
        return weatherDataList;
    }
}
