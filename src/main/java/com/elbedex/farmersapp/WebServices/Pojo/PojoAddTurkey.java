package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to adding a turkey: the stored turkey.
 */
public class PojoAddTurkey extends PojoCommon {

    @SerializedName("turkey")
    @Expose
    private PojoTurkeyData turkey;

    public PojoTurkeyData getTurkey() {
        return turkey;
    }
}
