/*
 * Splits one market response into three lists of PojoMarketCattleData read from "calves", "cows"
 * and "bulls". Each list is null rather than empty when its key is missing, so callers must check
 * each one before use. The accessors pass the list references through without copying.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoMarketCattle {

    @SerializedName("calves")
    @Expose
    private List<PojoMarketCattleData> calves = null;
    @SerializedName("cows")
    @Expose
    private List<PojoMarketCattleData> cows = null;
    @SerializedName("bulls")
    @Expose
    private List<PojoMarketCattleData> bulls = null;

    public List<PojoMarketCattleData> getCalves() {
        return calves;
    }

    public void setCalves(List<PojoMarketCattleData> calves) {
        this.calves = calves;
    }

    public List<PojoMarketCattleData> getCows() {
        return cows;
    }

    public void setCows(List<PojoMarketCattleData> cows) {
        this.cows = cows;
    }

    public List<PojoMarketCattleData> getBulls() {
        return bulls;
    }

    public void setBulls(List<PojoMarketCattleData> bulls) {
        this.bulls = bulls;
    }

}
