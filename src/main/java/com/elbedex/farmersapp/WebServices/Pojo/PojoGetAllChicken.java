/*
 * Gson maps the answer's "data" array into a list of PojoChickenData, beside the fields PojoCommon
 * declares.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of hens or roosters.
 */
public class PojoGetAllChicken extends PojoCommon {

    @SerializedName("data")
    @Expose
    private List<PojoChickenData> data;

    /**
     * Returns the stored list itself, or null if the key was absent.
     */
    public List<PojoChickenData> getData() {
        return data;
    }
}
