/*
 * Gson maps the answer straight into its own success, msg and data fields; each listed animal
 * becomes a PojoGetAnimalData.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the farm's animals of one group category.
 */
public class PojoGetAnimals {

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private List<PojoGetAnimalData> data;

    /**
     * Null if the answer has no success key, so check for null before comparing it to a number.
     */
    public Integer getSuccess() {
        return success;
    }

    /**
     * Items compare equal by id, so contains and indexOf on this list find an animal picked
     * earlier.
     */
    public List<PojoGetAnimalData> getData() {
        return data;
    }
}
