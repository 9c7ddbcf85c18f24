/*
 * Every call to with builds a new wrapper over the same application-wide preferences file, so all
 * instances see the same data. save turns any value into JSON with Gson and writes it with apply.
 * The readers turn it back: getObject for one value, getBoolean with a default, and the private
 * getList for lists. The typed list getters differ only in the TypeToken they hand to getList, and
 * a key must be read with the type it was saved as. A missing key reads back as null.
 */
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
    /**
     * Used both to write and to read, so the JSON round-trips through the same rules.
     */
    private final Gson gson = new Gson();

    private Prefs(Context context) {
        // Using the application context means this object holds no activity alive.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    /** Stores any value as JSON; null removes the key. */
    public void save(String key, Object value) {
        // Writing null removes the key, so a later getObject returns null rather than parsing
        // stored JSON. apply updates memory at once and writes to disk in the background.
        if (value == null)
            preferences.edit().remove(key).apply();
        else
            preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    public void removeAll() {
        // Clears every key in the file, the signed-in user's entry included.
        preferences.edit().clear().apply();
    }

    public <T> T getObject(String key, Class<T> type) {
        // The null default tells a missing key apart from a stored value.
        String json = preferences.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // A saved true is stored as the text "true" and read back as Boolean.TRUE; a missing key
        // gives defaultValue.
        Boolean value = getObject(key, Boolean.class);
        return value == null ? defaultValue : value;
    }

    /** A stored list, read back as the list type it was saved from. */
    private <T> List<T> getList(String key, TypeToken<List<T>> type) {
        String json = preferences.getString(key, null);
        // The element type is erased at runtime, so Gson needs the full type from the TypeToken;
        // given only List, it would fill the list with maps instead of the POJOs.
        return json == null ? null : gson.<List<T>>fromJson(json, type.getType());
    }

    public List<PojoFarmData> getFarmData(String key) {
        // The empty anonymous subclass captures List<PojoFarmData> as its generic supertype, which
        // is how TypeToken recovers the type; each getter below repeats this with its own element
        // type.
        return getList(key, new TypeToken<List<PojoFarmData>>() {
        });
    }

    public List<PojoFieldsListData> getFeildData(String key) {
        return getList(key, new TypeToken<List<PojoFieldsListData>>() {
        });
    }

    public List<PojoGoatData> getGoatData(String key) {
        return getList(key, new TypeToken<List<PojoGoatData>>() {
        });
    }

    public List<PojoGoatProduct> getGoatMilkData(String key) {
        return getList(key, new TypeToken<List<PojoGoatProduct>>() {
        });
    }

    public List<PojoHorseData> getHorseData(String key) {
        return getList(key, new TypeToken<List<PojoHorseData>>() {
        });
    }

    public List<PojoPigData> getPigData(String key) {
        return getList(key, new TypeToken<List<PojoPigData>>() {
        });
    }

    public List<PojoSheepData> getSheepData(String key) {
        return getList(key, new TypeToken<List<PojoSheepData>>() {
        });
    }

    public List<WeatherDataList> getWeatherData(String key) {
        return getList(key, new TypeToken<List<WeatherDataList>>() {
        });
    }

    /**
     * The element class decides what Gson builds, not the method name: here getRoasterData builds
     * PojoChickenData.
     */
    public List<PojoChickenData> getRoasterData(String key) {
        return getList(key, new TypeToken<List<PojoChickenData>>() {
        });
    }

    public List<PojoEggCountData> getEggCountData(String key) {
        return getList(key, new TypeToken<List<PojoEggCountData>>() {
        });
    }

    public List<PojoHarvestChickData> getHarvestChickData(String key) {
        return getList(key, new TypeToken<List<PojoHarvestChickData>>() {
        });
    }

    public List<PojoTurkeyData> getTurkeyData(String key) {
        return getList(key, new TypeToken<List<PojoTurkeyData>>() {
        });
    }

    /**
     * Likewise, getBullsData builds PojoCattleData elements.
     */
    public List<PojoCattleData> getBullsData(String key) {
        return getList(key, new TypeToken<List<PojoCattleData>>() {
        });
    }

    public List<PojoNotesData> getNotesData(String key) {
        return getList(key, new TypeToken<List<PojoNotesData>>() {
        });
    }

    public List<PojoFarmLedgerData> getFarmLedger(String key) {
        return getList(key, new TypeToken<List<PojoFarmLedgerData>>() {
        });
    }

    public List<PojoContactsData> getContacts(String key) {
        return getList(key, new TypeToken<List<PojoContactsData>>() {
        });
    }

    public List<PojoDeliveryData> getDeliveries(String key) {
        return getList(key, new TypeToken<List<PojoDeliveryData>>() {
        });
    }

    public List<PojoStorageData> getStorage(String key) {
        return getList(key, new TypeToken<List<PojoStorageData>>() {
        });
    }

    public List<PojoGetChatData> getChatList(String key) {
        return getList(key, new TypeToken<List<PojoGetChatData>>() {
        });
    }

    public List<PojoFarmGallery> getFarmGalleryData(String key) {
        return getList(key, new TypeToken<List<PojoFarmGallery>>() {
        });
    }
}
