package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one of the farm's animals as offered for an animal group: its id, tag and pictures.
 * Two are equal when they are the same animal, so a selection matches the animals listed again.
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

    @Override
    public boolean equals(Object other) {
        return other instanceof PojoGetAnimalData && id != null && id.equals(((PojoGetAnimalData) other).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
