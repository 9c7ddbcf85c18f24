package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the answer to a tractor or vehicle add: the stored item.
 */
public class PojoAddEquipment {

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private PojoEquipmentData data;

    public Integer getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public PojoEquipmentData getData() {
        return data;
    }
}
