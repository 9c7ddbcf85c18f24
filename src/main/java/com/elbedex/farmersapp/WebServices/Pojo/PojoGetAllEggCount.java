/*
 * Gson maps the answer's "data" array into a list of PojoEggCountData, beside the fields
 * PojoCommon declares.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of egg counts.
 */
public class PojoGetAllEggCount extends PojoCommon {

    @SerializedName("data")
    @Expose
    private List<PojoEggCountData> data;

    /**
     * Returns the stored list itself, or null if the key was absent.
     */
    public List<PojoEggCountData> getData() {
        return data;
    }
}
