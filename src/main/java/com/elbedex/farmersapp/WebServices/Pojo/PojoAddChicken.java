package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to adding a chicken: the stored hen or rooster.
 */
public class PojoAddChicken {

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("chicken")
    @Expose
    private PojoChickenData chicken;

    public Integer getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public PojoChickenData getChicken() {
        return chicken;
    }
}
