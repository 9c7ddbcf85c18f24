package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the answer to apiAddCattle and apiEditMarketCattle: the stored animal.
 */
public class PojoAddCattle {

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("cattle")
    @Expose
    private PojoCattleData cattle;

    public Integer getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public PojoCattleData getCattle() {
        return cattle;
    }
}
