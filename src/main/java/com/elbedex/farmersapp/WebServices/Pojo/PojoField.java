package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the answer to apiGetFieldData: one field with its record lists.
 */
public class PojoField {

    @SerializedName("data")
    @Expose
    private PojoFieldData data;

    public PojoFieldData getData() {
        return data;
    }
}
