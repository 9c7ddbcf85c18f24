package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one animal offered for an animal group.
 */
public class PojoGetAnimalData {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("animalTag")
    @Expose
    private String animalTag;
    @SerializedName("Image")
    @Expose
    private List<String> image;

    public String getId() {
        return id;
    }

    public String getAnimalTag() {
        return animalTag;
    }

    public List<String> getImage() {
        return image;
    }
}
