/*
 * Maps one chicken record onto private fields by the JSON keys in their @SerializedName
 * annotations. Getters are the only access, so the object holds just what Gson filled in. All
 * values except image are Strings, including eggsPerDay, averageWeight and hatchDate, and callers
 * parse them. A key missing from the JSON leaves its field null.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one hen or rooster, keyed as the add form sends its fields.
 */
public class PojoChickenData {

    /**
     * Filled from the JSON key "_id", the server's identifier for this bird.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("animalType")
    @Expose
    private String animalType;
    @SerializedName("animalTag")
    @Expose
    private String animalTag;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("registrationNumber")
    @Expose
    private String registrationNumber;
    @SerializedName("feed")
    @Expose
    private String feed;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * eggsPerDay is text, so summing or comparing counts needs a parse, which throws on null or
     * non-numeric values.
     */
    @SerializedName("eggsPerDay")
    @Expose
    private String eggsPerDay;
    /**
     * hatchDate is kept exactly as the server sent it; no date parsing happens here.
     */
    @SerializedName("hatchDate")
    @Expose
    private String hatchDate;
    @SerializedName("vaccinationRecord")
    @Expose
    private String vaccinationRecord;
    @SerializedName("averageWeight")
    @Expose
    private String averageWeight;
    @SerializedName("addNotes")
    @Expose
    private String addNotes;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("breed")
    @Expose
    private String breed;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * A list of picture file names. It is null, not empty, when the JSON carries no "image" key,
     * so guard before looping over it.
     */
    @SerializedName("image")
    @Expose
    private List<String> image;

    public String getId() {
        return id;
    }

    public String getAnimalType() {
        return animalType;
    }

    public String getAnimalTag() {
        return animalTag;
    }

    public String getCategory() {
        return category;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public String getFeed() {
        return feed;
    }

    public String getLocation() {
        return location;
    }

    public String getEggsPerDay() {
        return eggsPerDay;
    }

    public String getHatchDate() {
        return hatchDate;
    }

    public String getVaccinationRecord() {
        return vaccinationRecord;
    }

    public String getAverageWeight() {
        return averageWeight;
    }

    public String getAddNotes() {
        return addNotes;
    }

    public String getGender() {
        return gender;
    }

    public String getBreed() {
        return breed;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getImage() {
        return image;
    }
}
