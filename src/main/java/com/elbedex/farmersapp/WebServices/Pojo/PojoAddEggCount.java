package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to adding an egg count: the stored entry.
 */
public class PojoAddEggCount extends PojoCommon {

    @SerializedName("data")
    @Expose
    private PojoEggCountData data;

    public PojoEggCountData getData() {
        return data;
    }
}
