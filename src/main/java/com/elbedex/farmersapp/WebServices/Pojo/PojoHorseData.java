/*
 * Holds one animal record as parsed by Gson. It includes the animal type, images, gender, sire,
 * category, feed, notes, breeding window, foal details, location, identifiers, vaccination record
 * and status. Each private member is filled from the JSON key in its @SerializedName, and the
 * accessors return or replace values without checks. Only the image list and "__v" are not plain
 * strings, so dates, weights and codes reach callers as unparsed text.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoHorseData {

    @SerializedName("animalType")
    @Expose
    private String animalType;
    /**
     * The JSON key "Image" starts with a capital letter. Gson matches keys exactly, so a response
     * using "image" would leave this list null.
     */
    @SerializedName("Image")
    @Expose
    private List<String> image = null;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("sire")
    @Expose
    private String sire;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("feed")
    @Expose
    private String feed;
    @SerializedName("addNotes")
    @Expose
    private String addNotes;
    /**
     * breedingStart and breedingEnd are independent strings. Nothing orders them, so an end before
     * the start is kept as sent.
     */
    @SerializedName("breedingStart")
    @Expose
    private String breedingStart;
    @SerializedName("breedingEnd")
    @Expose
    private String breedingEnd;
    @SerializedName("foalDate")
    @Expose
    private String foalDate;
    /**
     * Text rather than a number, so units and parsing are left to the caller.
     */
    @SerializedName("foalWeight")
    @Expose
    private String foalWeight;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("__v")
    @Expose
    private Integer v;
    @SerializedName("_id")
    @Expose
    private String id;
    /**
     * registrationNumber and animalTag are optional strings, separate from the "_id" key. Either
     * one is null when its key is absent.
     */
    @SerializedName("registrationNumber")
    @Expose
    private String registrationNumber;

    @SerializedName("vaccinationRecord")
    @Expose
    private String vaccinationRecord;

    @SerializedName("animalTag")
    @Expose
    private String animalTag;

    /**
     * Free-form status text rather than an enum, so any value the server sends is kept.
     */
    @SerializedName("status")
    @Expose
    private String status;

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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSire() {
        return sire;
    }

    public void setSire(String sire) {
        this.sire = sire;
    }

    public String getAnimalTag() {
        return animalTag;
    }

    public void setAnimalTag(String animalTag) {
        this.animalTag = animalTag;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFeed() {
        return feed;
    }

    public void setFeed(String feed) {
        this.feed = feed;
    }

    public String getAddNotes() {
        return addNotes;
    }

    public void setAddNotes(String addNotes) {
        this.addNotes = addNotes;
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

    public String getBreedingEnd() {
        return breedingEnd;
    }

    public void setBreedingEnd(String breedingEnd) {
        this.breedingEnd = breedingEnd;
    }

    public String getFoalDate() {
        return foalDate;
    }

    public void setFoalDate(String foalDate) {
        this.foalDate = foalDate;
    }

    public String getFoalWeight() {
        return foalWeight;
    }

    public void setFoalWeight(String foalWeight) {
        this.foalWeight = foalWeight;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Integer getV() {
        return v;
    }

    public void setV(Integer v) {
        this.v = v;
    }

    /**
     * Returns the stored list, which is shared rather than copied. It is null when "Image" was
     * absent from the JSON.
     */
    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public String getAnimalType() {
        return animalType;
    }

    public void setAnimalType(String animalType) {
        this.animalType = animalType;
    }
}
