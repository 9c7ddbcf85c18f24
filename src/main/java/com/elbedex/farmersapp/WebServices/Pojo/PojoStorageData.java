/*
 * Gson fills one storage entry from its JSON object, each field from the key in its
 * @SerializedName; every value is a String, and a missing key leaves its field null.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one storage entry; rentOrOwn "1" is own, and crops are joined with ",".
 */
public class PojoStorageData {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("addNotes")
    @Expose
    private String addNotes;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("time")
    @Expose
    private String time;
    /**
     * Capacity and usage both come as text; parse both before comparing them or working out the
     * space left, so "100" and "40" give 60.
     */
    @SerializedName("totalCapacity")
    @Expose
    private String totalCapacity;
    @SerializedName("storageUsed")
    @Expose
    private String storageUsed;
    @SerializedName("rentOrOwn")
    @Expose
    private String rentOrOwn;
    /**
     * One string rather than a list; split it on "," to get separate names, since this class does
     * not split it.
     */
    @SerializedName("crops")
    @Expose
    private String crops;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getAddNotes() {
        return addNotes;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getTotalCapacity() {
        return totalCapacity;
    }

    public String getStorageUsed() {
        return storageUsed;
    }

    public String getRentOrOwn() {
        return rentOrOwn;
    }

    public String getCrops() {
        return crops;
    }
}
