package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the add-horse answer, with the stored horse.
 */
public class PojoAddHorses extends PojoCommon {

    @SerializedName("horse")
    @Expose
    private PojoHorseData horse;

    public PojoHorseData getHorse() {
        return horse;
    }
}
