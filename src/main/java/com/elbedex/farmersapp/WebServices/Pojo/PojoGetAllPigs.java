package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one page of the user's pigs of one type.
 */
public class PojoGetAllPigs extends PojoCommon {

    @SerializedName("data")
    @Expose
    private List<PojoPigData> data;

    public List<PojoPigData> getData() {
        return data;
    }
}
