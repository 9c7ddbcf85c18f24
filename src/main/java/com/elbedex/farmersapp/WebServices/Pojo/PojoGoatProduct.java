/*
 * Gson builds one goat product from its JSON object, filling each field from the key in its
 * @SerializedName; the getters return the values as stored. It shares its keys with PojoGoatData,
 * except that a single "quantity" replaces the two fibre fields. Every value other than the
 * picture list is a String, and any key absent from the JSON leaves its field null.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one milk (Doe) or meat (Buck) goat. "Image" holds the names of its pictures under image/.
 */
public class PojoGoatProduct {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("animalTag")
    @Expose
    private String animalTag;
    @SerializedName("animalType")
    @Expose
    private String animalType;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("breed")
    @Expose
    private String breed;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("sire")
    @Expose
    private String sire;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("feed")
    @Expose
    private String feed;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("addNotes")
    @Expose
    private String addNotes;
    @SerializedName("registrationNumber")
    @Expose
    private String registrationNumber;
    /**
     * Gson matches keys case-sensitively, so the capital "Image" must stay as written for the
     * picture names to be filled.
     */
    @SerializedName("Image")
    @Expose
    private List<String> image;
    @SerializedName("usedFor")
    @Expose
    private String usedFor;
    /**
     * Text, not a number; parse it before arithmetic.
     */
    @SerializedName("quantity")
    @Expose
    private String quantity;

    public String getId() {
        return id;
    }

    public String getAnimalTag() {
        return animalTag;
    }

    public String getAnimalType() {
        return animalType;
    }

    public String getCategory() {
        return category;
    }

    public String getBreed() {
        return breed;
    }

    public String getGender() {
        return gender;
    }

    public String getSire() {
        return sire;
    }

    public String getStatus() {
        return status;
    }

    public String getFeed() {
        return feed;
    }

    public String getLocation() {
        return location;
    }

    public String getAddNotes() {
        return addNotes;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public List<String> getImage() {
        return image;
    }

    public String getUsedFor() {
        return usedFor;
    }

    /**
     * The accessor for the "quantity" key; renaming it means updating every call site.
     */
    public String getQuatity() {
        return quantity;
    }
}
