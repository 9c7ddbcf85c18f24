/*
 * Holds one pig record as Gson reads it from or writes it to JSON, binding each field to the key
 * named in its @SerializedName annotation. The getters and setters only read or replace those
 * fields, with no checks or conversion. All values except the version counter and the image list
 * are kept as Strings, so dates, sizes and rates arrive unparsed and any caller that needs numbers
 * must parse them itself. A key missing from the JSON leaves its field null.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoPigData {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("addNotes")
    @Expose
    private String addNotes;
    /**
     * Gson matches on the annotation's key string, here "_id", not on the field name, so the field
     * can be renamed freely but changing the key breaks binding.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("animalType")
    @Expose
    private String animalType;
    @SerializedName("registrationNumber")
    @Expose
    private String registrationNumber;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("animalTag")
    @Expose
    private String animalTag;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * Kept as text, so a size such as "8" needs parsing before any arithmetic.
     */
    @SerializedName("litterSize")
    @Expose
    private String litterSize;
    @SerializedName("feed")
    @Expose
    private String feed;
    @SerializedName("vaccinationRecord")
    @Expose
    private String vaccinationRecord;
    @SerializedName("breedingStart")
    @Expose
    private String breedingStart;
    @SerializedName("breedingEnd")
    @Expose
    private String breedingEnd;
    @SerializedName("litterSuccessRate")
    @Expose
    private String litterSuccessRate;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("sire")
    @Expose
    private String sire;
    /**
     * Boxed Integer for the "__v" key: if the key is absent the value stays null rather than 0, so
     * callers that unbox it must check for null first.
     */
    @SerializedName("__v")
    @Expose
    private Integer v;
    /**
     * The key "Image" is matched case-sensitively, and the field uses the same capital letter,
     * which is why setImage can assign to it without this.
     */
    @SerializedName("Image")
    @Expose
    private List<String> Image = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLitterSize() {
        return litterSize;
    }

    public void setLitterSize(String litterSize) {
        this.litterSize = litterSize;
    }

    public String getVaccinationRecord() {
        return vaccinationRecord;
    }

    public void setVaccinationRecord(String vaccinationRecord) {
        this.vaccinationRecord = vaccinationRecord;
    }

    public String getBreedingStart() {
        return breedingStart;
    }

    public void setBreedingStart(String breedingStart) {
        this.breedingStart = breedingStart;
    }

    public String getLitterSuccessRate() {
        return litterSuccessRate;
    }

    public void setLitterSuccessRate(String litterSuccessRate) {
        this.litterSuccessRate = litterSuccessRate;
    }

    public String getLocation() {
        return location;
    }

    public String getAddNotes() {
        return addNotes;
    }

    public void setAddNotes(String addNotes) {
        this.addNotes = addNotes;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getBreedingEnd() {
        return breedingEnd;
    }

    public void setBreedingEnd(String breedingEnd) {
        this.breedingEnd = breedingEnd;
    }

    public String getSire() {
        return sire;
    }

    public void setSire(String sire) {
        this.sire = sire;
    }

    public Integer getV() {
        return v;
    }

    public void setV(Integer v) {
        this.v = v;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object and in
     * any later serialization; it is null when the key was absent.
     */
    public List<String> getImage() {
        return Image;
    }

    public void setImage(List<String> image) {
        Image = image;
    }

    public String getAnimalTag() {
        return animalTag;
    }

    public void setAnimalTag(String animalTag) {
        this.animalTag = animalTag;
    }

    public String getFeed() {
        return feed;
    }

    public void setFeed(String feed) {
        this.feed = feed;
    }

    public String getAnimalType() {
        return animalType;
    }

    public void setAnimalType(String animalType) {
        this.animalType = animalType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }
}
