/*
 * Gson maps the answer's "data" array into a list of PojoHarvestChickData, beside the fields
 * PojoCommon declares.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of harvest-chick entries.
 */
public class PojoGetAllHarvestChicks extends PojoCommon {

    @SerializedName("data")
    @Expose
    private List<PojoHarvestChickData> data;

    /**
     * Returns the stored list itself, or null when the answer has no "data" key.
     */
    public List<PojoHarvestChickData> getData() {
        return data;
    }
}
