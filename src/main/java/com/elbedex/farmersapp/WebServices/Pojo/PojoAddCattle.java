package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the answer to apiAddCattle and apiEditMarketCattle: the stored animal.
 */
public class PojoAddCattle extends PojoCommon {

    @SerializedName("cattle")
    @Expose
    private PojoCattleData cattle;

    public PojoCattleData getCattle() {
        return cattle;
    }
}
