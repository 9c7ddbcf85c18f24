package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to adding a harvest-chick entry: the stored entry.
 */
public class PojoAddHarvestChick extends PojoCommon {

    @SerializedName("data")
    @Expose
    private PojoHarvestChickData data;

    public PojoHarvestChickData getData() {
        return data;
    }
}
