package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One server picture the user removed on an edit screen, sent inside ApiPojoRemoveImage.
 */
public class ApiPojoRemoveImageData {

    @SerializedName("imageName")
    @Expose
    private String imageName;

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
