package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the answer to an attachment or miscellaneous add: the stored item.
 */
public class PojoAddMiscellaneous extends PojoCommon {

    @SerializedName("data")
    @Expose
    private PojoEquipmentData data;

    public PojoEquipmentData getData() {
        return data;
    }
}
