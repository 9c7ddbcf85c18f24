/*
 * Gson reads a success flag and a "data" array of PojoDeliveryData; this class declares both
 * itself rather than extending PojoCommon.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one page of deliveries.
 */
public class PojoGetDeliveries {

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("data")
    @Expose
    private List<PojoDeliveryData> data;

    /**
     * Null when the answer has no success key.
     */
    public Integer getSuccess() {
        return success;
    }

    public List<PojoDeliveryData> getData() {
        return data;
    }
}
