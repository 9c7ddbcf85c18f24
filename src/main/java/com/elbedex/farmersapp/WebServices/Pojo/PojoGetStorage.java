/*
 * Gson reads a success flag and a "data" array of PojoStorageData, both declared here rather than
 * inherited from PojoCommon.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one page of storage entries.
 */
public class PojoGetStorage {

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("data")
    @Expose
    private List<PojoStorageData> data;

    /**
     * Null when the answer has no success key.
     */
    public Integer getSuccess() {
        return success;
    }

    public List<PojoStorageData> getData() {
        return data;
    }
}
