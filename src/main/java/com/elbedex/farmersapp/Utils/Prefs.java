package com.elbedex.farmersapp.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbedex.farmersapp.WebServices.Pojo.PojoFarmData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFarmGallery;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetChatData;
import com.elbedex.farmersapp.WebServices.Pojo.pojoWeatherForecast.WeatherDataList;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The app's stored values, each kept as Gson JSON in one SharedPreferences file.
 */
public class Prefs {

    private static final String PREFS_NAME = "farmersapp_prefs";
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private Prefs(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    /** Stores any value as JSON; null removes the key. */
    public void save(String key, Object value) {
        if (value == null)
            preferences.edit().remove(key).apply();
        else
            preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    public void removeAll() {
        preferences.edit().clear().apply();
    }

    public <T> T getObject(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Boolean value = getObject(key, Boolean.class);
        return value == null ? defaultValue : value;
    }

    public List<PojoFarmData> getFarmData(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<List<PojoFarmData>>fromJson(json, new TypeToken<List<PojoFarmData>>() {
        }.getType());
    }

    public List<WeatherDataList> getWeatherData(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<List<WeatherDataList>>fromJson(json, new TypeToken<List<WeatherDataList>>() {
        }.getType());
    }

    public List<PojoGetChatData> getChatList(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<List<PojoGetChatData>>fromJson(json, new TypeToken<List<PojoGetChatData>>() {
        }.getType());
    }

    public List<PojoFarmGallery> getFarmGalleryData(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<List<PojoFarmGallery>>fromJson(json, new TypeToken<List<PojoFarmGallery>>() {
        }.getType());
    }
}
