package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one page of equipment of one kind; every kind's list comes under "tractor".
 */
public class PojoGetAllEquipments extends PojoCommon {

    @SerializedName("tractor")
    @Expose
    private List<PojoEquipmentData> tractor;

    public List<PojoEquipmentData> getTractor() {
        return tractor;
    }
}
