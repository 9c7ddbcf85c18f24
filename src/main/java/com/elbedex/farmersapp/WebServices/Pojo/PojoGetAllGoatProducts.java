package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one page of the user's milk or meat goats.
 */
public class PojoGetAllGoatProducts extends PojoCommon {

    @SerializedName("data")
    @Expose
    private List<PojoGoatProduct> data;

    public List<PojoGoatProduct> getDataList() {
        return data;
    }
}
