/*
 * Builds an animal group request body through setters only, and Gson writes each field under its
 * @SerializedName key. A field that is never set stays null and, with Gson's default settings, is
 * left out of the JSON.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of the add and edit animal group calls; addAnimals holds the member animals' ids.
 */
public class ApiAddAnimalGroup {

    @SerializedName("groupName")
    @Expose
    private String groupName;
    @SerializedName("animalType")
    @Expose
    private String animalType;
    /**
     * Date text as given; no format is checked here.
     */
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Set independently of the other fields; nothing here ties it to the length of addAnimals.
     */
    @SerializedName("totalAnimals")
    @Expose
    private String totalAnimals;
    @SerializedName("groupDescription")
    @Expose
    private String groupDescription;
    @SerializedName("groupLocation")
    @Expose
    private String groupLocation;
    @SerializedName("notes")
    @Expose
    private String notes;
    /**
     * Sent as a JSON array of id strings, so {"a1","a2"} becomes ["a1","a2"], and an empty array
     * sends [].
     */
    @SerializedName("addAnimals")
    @Expose
    private String[] addAnimals;

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setAnimalType(String animalType) {
        this.animalType = animalType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTotalAnimals(String totalAnimals) {
        this.totalAnimals = totalAnimals;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public void setGroupLocation(String groupLocation) {
        this.groupLocation = groupLocation;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setAddAnimals(String[] addAnimals) {
        this.addAnimals = addAnimals;
    }
}
