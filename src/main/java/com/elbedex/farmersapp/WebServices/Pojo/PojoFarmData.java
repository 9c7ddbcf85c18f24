/*
 * Maps one farm from a server answer onto private String fields through the JSON keys in their
 * @SerializedName annotations. The object offers only getters, and a key the answer omits leaves
 * its field null.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one farm: its name, address, area with unit ("12 Acre") and centre.
 */
public class PojoFarmData {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("farm_name")
    @Expose
    private String farmName;
    @SerializedName("farm_address")
    @Expose
    private String farmAddress;
    @SerializedName("farm_area")
    @Expose
    private String farmArea;
    /**
     * Latitude and longitude arrive as Strings. Callers convert them to numbers, and
     * Double.parseDouble throws on null or non-numeric text.
     */
    @SerializedName("farm_lat")
    @Expose
    private String farmLat;
    @SerializedName("farm_long")
    @Expose
    private String farmLong;

    public String getId() {
        return id;
    }

    public String getFarmName() {
        return farmName;
    }

    public String getFarmAddress() {
        return farmAddress;
    }

    public String getFarmArea() {
        return farmArea;
    }

    public String getFarmLat() {
        return farmLat;
    }

    public String getFarmLong() {
        return farmLong;
    }
}
