package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one page of the user's sheep of one type.
 */
public class PojoGetAllSheeps extends PojoCommon {

    @SerializedName("data")
    @Expose
    private List<PojoSheepData> data;

    public List<PojoSheepData> getData() {
        return data;
    }
}
