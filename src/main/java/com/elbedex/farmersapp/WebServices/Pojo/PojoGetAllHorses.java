package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one page of the user's horses of one type.
 */
public class PojoGetAllHorses extends PojoCommon {

    @SerializedName("data")
    @Expose
    private List<PojoHorseData> data;

    public List<PojoHorseData> getData() {
        return data;
    }
}
