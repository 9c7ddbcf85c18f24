package com.elbedex.farmersapp.WebServices.Pojo.pojoGoogleApis;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a place details answer: the place's name and location.
 */
public class pojoGoogleSelectedPlace {

    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }
}
