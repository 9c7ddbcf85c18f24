package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the add-goat-product answer, with the stored milk or meat goat.
 */
public class PojoAddGoatProduct extends PojoCommon {

    @SerializedName("goatProduct")
    @Expose
    private PojoGoatProduct goatProduct;

    public PojoGoatProduct getGoatProduct() {
        return goatProduct;
    }
}
