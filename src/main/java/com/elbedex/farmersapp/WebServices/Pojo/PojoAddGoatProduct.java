package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the add-goat-product answer, with the stored milk or meat goat.
 */
public class PojoAddGoatProduct {

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("goatProduct")
    @Expose
    private PojoGoatProduct goatProduct;

    public Integer getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public PojoGoatProduct getGoatProduct() {
        return goatProduct;
    }
}
