package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the answer to apiGetHistory and apiGetFutureCrop: a field's crops.
 */
public class PojoGetCrops extends PojoCommon {

    @SerializedName("data")
    @Expose
    private List<PojoCropsData> data = null;

    public List<PojoCropsData> getData() {
        return data;
    }
}
