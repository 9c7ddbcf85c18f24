package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one page of task lists, with the plain success and message.
 */
public class PojoGetOwnerTask extends PojoCommon {

    @SerializedName("data")
    @Expose
    private PojoGetOwnerTaskData data;

    public PojoGetOwnerTaskData getData() {
        return data;
    }
}
