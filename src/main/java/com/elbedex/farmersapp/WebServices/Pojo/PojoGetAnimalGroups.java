/*
 * Gson maps the animal-group answer straight into its own success, msg and data fields instead of
 * inheriting them from PojoCommon.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one page of the user's animal groups.
 */
public class PojoGetAnimalGroups {

    /**
     * Boxed, so it stays null when the key is missing; unboxing it without a check throws
     * NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private List<PojoAnimalGroupData> data;

    public Integer getSuccess() {
        return success;
    }

    public List<PojoAnimalGroupData> getData() {
        return data;
    }
}
