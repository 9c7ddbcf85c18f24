/*
 * Holds one turkey record parsed from server JSON: Gson fills each field from the key in its
 * @SerializedName, so a Java name may differ from the wire name, as id does from "_id". There are
 * getters but no setters, so values come only from parsing. Every value, dates and weights
 * included, is kept as the text that was sent. A key missing from the JSON leaves its field null,
 * so image is then null rather than an empty list.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one turkey (Tom, Hen or Poult), keyed as the add form sends its fields.
 */
public class PojoTurkeyData {

    /**
     * Only the annotation binds this field to "_id": renaming the Java field is harmless, but
     * changing the string breaks the mapping.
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
    @SerializedName("hatchDate")
    @Expose
    private String hatchDate;
    @SerializedName("registrationNumber")
    @Expose
    private String registrationNumber;
    @SerializedName("feed")
    @Expose
    private String feed;
    @SerializedName("location")
    @Expose
    private String location;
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
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * A JSON array of strings; check it for null before reading its size.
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

    public String getHatchDate() {
        return hatchDate;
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

    public String getStatus() {
        return status;
    }

    public List<String> getImage() {
        return image;
    }
}
