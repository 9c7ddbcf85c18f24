package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the answer to a farm asked for by id: success 1 and the farm.
 */
public class PojoGetFarm {

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("data")
    @Expose
    private PojoFarmData data;

    public Integer getSuccess() {
        return success;
    }

    public PojoFarmData getData() {
        return data;
    }
}
