package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of an employee's status: the request to the owner and the owner's farms.
 */
public class PojoGetEmployeeStatus {

    @SerializedName("friend")
    @Expose
    private PojoFriend friend;
    @SerializedName("farm")
    @Expose
    private List<PojoFarmData> farm;

    public PojoFriend getFriend() {
        return friend;
    }

    public List<PojoFarmData> getFarm() {
        return farm;
    }
}
