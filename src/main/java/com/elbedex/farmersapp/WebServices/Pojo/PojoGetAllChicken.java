package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of hens or roosters.
 */
public class PojoGetAllChicken {

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private List<PojoChickenData> data;

    public Integer getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<PojoChickenData> getData() {
        return data;
    }
}
