package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the add-pig answer, with the stored pig.
 */
public class PojoAddPigs extends PojoCommon {

    @SerializedName("pigs")
    @Expose
    private PojoPigData pigs;

    public PojoPigData getPigs() {
        return pigs;
    }
}
