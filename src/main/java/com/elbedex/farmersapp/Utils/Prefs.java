package com.elbedex.farmersapp.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbedex.farmersapp.WebServices.Pojo.PojoChickenData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoEggCountData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoCattleData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFarmData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoHarvestChickData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoTurkeyData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoContactsData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoDeliveryData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFarmLedgerData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoNotesData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoStorageData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoFieldsListData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGoatData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGoatProduct;
import com.elbedex.farmersapp.WebServices.Pojo.PojoHorseData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoPigData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoSheepData;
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

    public List<PojoFieldsListData> getFeildData(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<List<PojoFieldsListData>>fromJson(json, new TypeToken<List<PojoFieldsListData>>() {
        }.getType());
    }

    public List<PojoGoatData> getGoatData(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<List<PojoGoatData>>fromJson(json, new TypeToken<List<PojoGoatData>>() {
        }.getType());
    }

    public List<PojoGoatProduct> getGoatMilkData(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<List<PojoGoatProduct>>fromJson(json, new TypeToken<List<PojoGoatProduct>>() {
        }.getType());
    }

    public List<PojoHorseData> getHorseData(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<List<PojoHorseData>>fromJson(json, new TypeToken<List<PojoHorseData>>() {
        }.getType());
    }

    public List<PojoPigData> getPigData(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<List<PojoPigData>>fromJson(json, new TypeToken<List<PojoPigData>>() {
        }.getType());
    }

    public List<PojoSheepData> getSheepData(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<List<PojoSheepData>>fromJson(json, new TypeToken<List<PojoSheepData>>() {
        }.getType());
    }

    public List<WeatherDataList> getWeatherData(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<List<WeatherDataList>>fromJson(json, new TypeToken<List<WeatherDataList>>() {
        }.getType());
    }

    public List<PojoChickenData> getRoasterData(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<List<PojoChickenData>>fromJson(json, new TypeToken<List<PojoChickenData>>() {
        }.getType());
    }

    public List<PojoEggCountData> getEggCountData(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<List<PojoEggCountData>>fromJson(json, new TypeToken<List<PojoEggCountData>>() {
        }.getType());
    }

    public List<PojoHarvestChickData> getHarvestChickData(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<List<PojoHarvestChickData>>fromJson(json, new TypeToken<List<PojoHarvestChickData>>() {
        }.getType());
    }

    public List<PojoTurkeyData> getTurkeyData(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<List<PojoTurkeyData>>fromJson(json, new TypeToken<List<PojoTurkeyData>>() {
        }.getType());
    }

    public List<PojoCattleData> getBullsData(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<List<PojoCattleData>>fromJson(json, new TypeToken<List<PojoCattleData>>() {
        }.getType());
    }

    public List<PojoNotesData> getNotesData(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<List<PojoNotesData>>fromJson(json, new TypeToken<List<PojoNotesData>>() {
        }.getType());
    }

    public List<PojoFarmLedgerData> getFarmLedger(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<List<PojoFarmLedgerData>>fromJson(json, new TypeToken<List<PojoFarmLedgerData>>() {
        }.getType());
    }

    public List<PojoContactsData> getContacts(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<List<PojoContactsData>>fromJson(json, new TypeToken<List<PojoContactsData>>() {
        }.getType());
    }

    public List<PojoDeliveryData> getDeliveries(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<List<PojoDeliveryData>>fromJson(json, new TypeToken<List<PojoDeliveryData>>() {
        }.getType());
    }

    public List<PojoStorageData> getStorage(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.<List<PojoStorageData>>fromJson(json, new TypeToken<List<PojoStorageData>>() {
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
