package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the answer to registering or updating a farm: the farm as stored.
 */
public class PojoRegisterFarm extends PojoCommon {

    @SerializedName("data")
    @Expose
    private PojoFarmData data;

    public PojoFarmData getData() {
        return data;
    }
}
