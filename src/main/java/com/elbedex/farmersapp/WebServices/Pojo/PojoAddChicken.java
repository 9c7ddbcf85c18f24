package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to adding a chicken: the stored hen or rooster.
 */
public class PojoAddChicken extends PojoCommon {

    @SerializedName("chicken")
    @Expose
    private PojoChickenData chicken;

    public PojoChickenData getChicken() {
        return chicken;
    }
}
