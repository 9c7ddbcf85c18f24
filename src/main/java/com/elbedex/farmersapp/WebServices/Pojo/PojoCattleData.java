/*
 * Maps one cattle record from a server answer onto private fields, matched by the JSON keys in
 * their @SerializedName annotations. The class exposes the fields through getters only, so an
 * instance keeps what Gson put into it. Every value except image is a String, including numbers,
 * dates and the market flag, and the caller parses what it needs. image is a list of stored
 * picture file names. Any key the answer lacks leaves its field null.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one bull, cow or calf as the server stores it, with its picture file names and
 * its market details.
 */
public class PojoCattleData {

    /**
     * Read from the JSON key "_id"; getId returns the server's identifier for the animal.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("animalTag")
    @Expose
    private String animalTag;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("usedFor")
    @Expose
    private String usedFor;
    /**
     * quantity and weight are text, so arithmetic on them needs an explicit parse, which throws on
     * null or non-numeric values.
     */
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("registrationNumber")
    @Expose
    private String registrationNumber;
    @SerializedName("sire")
    @Expose
    private String sire;
    @SerializedName("motherId")
    @Expose
    private String motherId;
    @SerializedName("feed")
    @Expose
    private String feed;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("weight")
    @Expose
    private String weight;
    @SerializedName("addNotes")
    @Expose
    private String addNotes;
    /**
     * A list of file names rather than full paths. It is null when the answer carries no "image"
     * key, so check it before iterating or reading its size.
     */
    @SerializedName("image")
    @Expose
    private List<String> image;
    @SerializedName("brandingRecord")
    @Expose
    private String brandingRecord;
    @SerializedName("healthRecord")
    @Expose
    private String healthRecord;
    @SerializedName("breedingRecord")
    @Expose
    private String breedingRecord;
    /**
     * isMarketCattle is held as a String, not a boolean, so test it by comparing text, never by
     * casting. It is null when the key is absent.
     */
    @SerializedName("isMarketCattle")
    @Expose
    private String isMarketCattle;
    /**
     * price, reason and dateOfSale are the market details. Like the rest they are plain Strings
     * and stay null when the answer omits them.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("dateOfSale")
    @Expose
    private String dateOfSale;

    public String getId() {
        return id;
    }

    public String getAnimalTag() {
        return animalTag;
    }

    public String getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

    public String getGender() {
        return gender;
    }

    public String getDob() {
        return dob;
    }

    public String getStatus() {
        return status;
    }

    public String getUsedFor() {
        return usedFor;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public String getSire() {
        return sire;
    }

    public String getMotherId() {
        return motherId;
    }

    public String getFeed() {
        return feed;
    }

    public String getLocation() {
        return location;
    }

    public String getWeight() {
        return weight;
    }

    public String getAddNotes() {
        return addNotes;
    }

    public List<String> getImage() {
        return image;
    }

    public String getBrandingRecord() {
        return brandingRecord;
    }

    public String getHealthRecord() {
        return healthRecord;
    }

    public String getBreedingRecord() {
        return breedingRecord;
    }

    public String getIsMarketCattle() {
        return isMarketCattle;
    }

    public String getPrice() {
        return price;
    }

    public String getReason() {
        return reason;
    }

    public String getDateOfSale() {
        return dateOfSale;
    }
}
