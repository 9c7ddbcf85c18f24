package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to adding an egg count: the stored entry.
 */
public class PojoAddEggCount {

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private PojoEggCountData data;

    public Integer getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public PojoEggCountData getData() {
        return data;
    }
}
