/*
 * Holds one animal group as Gson reads it from a server answer, each field bound to the JSON key
 * named in its @SerializedName. Every value is kept as a String, including the count in
 * totalAnimals and the date. Callers convert these themselves. A key missing from the JSON leaves
 * its field null. The class has only getters, so an instance does not change after parsing.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one animal group.
 */
public class PojoAnimalGroupData {

    /**
     * The server's "_id" key, not "id", fills this field, so the string here must match the JSON
     * exactly.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("groupName")
    @Expose
    private String groupName;
    @SerializedName("animalType")
    @Expose
    private String animalType;
    @SerializedName("date")
    @Expose
    private String date;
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

    public String getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getAnimalType() {
        return animalType;
    }

    public String getDate() {
        return date;
    }

    public String getTotalAnimals() {
        return totalAnimals;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public String getGroupLocation() {
        return groupLocation;
    }

    public String getNotes() {
        return notes;
    }
}
