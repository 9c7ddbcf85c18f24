package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one page of a user's farm albums.
 */
public class PojoGetFarmGallery extends PojoCommon {

    @SerializedName("data")
    @Expose
    private List<PojoFarmGallery> data = null;

    public List<PojoFarmGallery> getData() {
        return data;
    }
}
