package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one page of equipment of one kind; every kind's list comes under "tractor".
 */
public class PojoGetAllEquipments {

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("tractor")
    @Expose
    private List<PojoEquipmentData> tractor;

    public Integer getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<PojoEquipmentData> getTractor() {
        return tractor;
    }
}
