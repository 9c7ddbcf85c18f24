package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one page of the user's goats.
 */
public class PojoGetAllGoats extends PojoCommon {

    @SerializedName("data")
    @Expose
    private List<PojoGoatData> data;

    public List<PojoGoatData> getData() {
        return data;
    }
}
