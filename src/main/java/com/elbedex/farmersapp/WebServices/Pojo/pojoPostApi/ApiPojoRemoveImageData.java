package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stored picture to take out of an album, by its stored name.
 */
public class ApiPojoRemoveImageData {
    @SerializedName("imageName")
    @Expose
    private String imageName;

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
