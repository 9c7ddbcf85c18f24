package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One picture the user removed while editing, sent by name inside ApiPojoRemoveImage.
 */
public class ApiPojoRemoveImageData {

    @SerializedName("imageName")
    @Expose
    private String imageName;

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }
}
