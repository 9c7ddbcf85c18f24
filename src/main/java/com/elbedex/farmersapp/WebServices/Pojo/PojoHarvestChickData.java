/*
 * Gson fills one harvest entry from its JSON object; each field takes the key in its
 * @SerializedName, and missing keys stay null.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one harvest-chick entry; the counts are strings.
 */
public class PojoHarvestChickData {

    @SerializedName("_id")
    @Expose
    private String id;
    /**
     * Kept as text in whatever format the server sends; nothing here parses it.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("birdHarvestPerHatch")
    @Expose
    private String birdHarvestPerHatch;
    /**
     * The JSON key is also spelled "chicksOdered"; changing the annotation's string would stop
     * this field from being filled.
     */
    @SerializedName("chicksOdered")
    @Expose
    private String chicksOdered;
    @SerializedName("chicksLoaded")
    @Expose
    private String chicksLoaded;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("notes")
    @Expose
    private String notes;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getBirdHarvestPerHatch() {
        return birdHarvestPerHatch;
    }

    public String getChicksOdered() {
        return chicksOdered;
    }

    public String getChicksLoaded() {
        return chicksLoaded;
    }

    public String getLocation() {
        return location;
    }

    public String getNotes() {
        return notes;
    }
}
