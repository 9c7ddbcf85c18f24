package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the answer to apiGetCattles: the farm's cattle by kind, to pick one for market.
 */
public class PojoMarketCattleGet extends PojoCommon {

    @SerializedName("data")
    @Expose
    private PojoMarketCattle data;

    public PojoMarketCattle getData() {
        return data;
    }
}
