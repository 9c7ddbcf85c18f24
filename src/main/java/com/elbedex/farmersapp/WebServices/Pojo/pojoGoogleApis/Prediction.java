package com.elbedex.farmersapp.WebServices.Pojo.pojoGoogleApis;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one place found by a search: its id and description.
 */
public class Prediction {

    @SerializedName("place_id")
    @Expose
    private String placeId;
    @SerializedName("description")
    @Expose
    private String description;

    public String getPlaceId() {
        return placeId;
    }

    public String getDescription() {
        return description;
    }
}
