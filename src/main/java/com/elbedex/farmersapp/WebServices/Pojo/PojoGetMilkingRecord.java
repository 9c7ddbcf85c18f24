package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the answer to apiGetMilkingRecord: a page of one animal's milking records.
 */
public class PojoGetMilkingRecord extends PojoCommon {

    @SerializedName("data")
    @Expose
    private List<PojoMilkingRecordData> data;

    public List<PojoMilkingRecordData> getData() {
        return data;
    }
}
