package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the answer to apiGetBreedingRecord: a page of one animal's breeding records.
 */
public class PojoGetBreedingRecords extends PojoCommon {

    @SerializedName("data")
    @Expose
    private List<PojoBreedingRecordData> data;

    public List<PojoBreedingRecordData> getData() {
        return data;
    }
}
