/*
 * Gson maps the answer's "data" array into a list of PojoTurkeyData, beside the fields PojoCommon
 * declares.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of turkeys of one type.
 */
public class PojoGetAllTurkey extends PojoCommon {

    @SerializedName("data")
    @Expose
    private List<PojoTurkeyData> data;

    /**
     * Returns the stored list itself, or null if the key was absent.
     */
    public List<PojoTurkeyData> getData() {
        return data;
    }
}
