package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the answer to apiGetHealthRecord: a page of one animal's health records.
 */
public class PojoGetHealthRecord extends PojoCommon {

    @SerializedName("data")
    @Expose
    private List<PojoHealthRecordData> data;

    public List<PojoHealthRecordData> getData() {
        return data;
    }
}
