package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one farm album: its name and the stored names of its pictures.
 */
public class PojoFarmGallery {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private List<String> image = null;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getImage() {
        return image;
    }
}
