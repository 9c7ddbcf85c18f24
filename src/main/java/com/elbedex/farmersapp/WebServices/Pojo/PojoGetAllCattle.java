package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the answer listing one kind of cattle (apiGetAllBulls, apiGetAllCows, apiGetAllCalves,
 * apiGetAllMarketcattle): a page of the farm's animals.
 */
public class PojoGetAllCattle extends PojoCommon {

    @SerializedName("data")
    @Expose
    private List<PojoCattleData> data;

    public List<PojoCattleData> getData() {
        return data;
    }
}
