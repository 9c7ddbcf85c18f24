package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the add-sheep answer, with the stored sheep.
 */
public class PojoAddSheep extends PojoCommon {

    @SerializedName("sheep")
    @Expose
    private PojoSheepData sheep;

    public PojoSheepData getSheep() {
        return sheep;
    }
}
