package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the list found under the JSON key "data". The list is stored and returned by reference,
 * and it is null until it is set or filled in by deserialization.
 */
public class ApiPojoRemoveImage {
    @SerializedName("data")
    @Expose
    private List<ApiPojoRemoveImageData> data = null;

    public List<ApiPojoRemoveImageData> getData() {
        return data;
    }

    public void setData(List<ApiPojoRemoveImageData> data) {
        this.data = data;
    }
}
