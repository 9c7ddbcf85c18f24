/*
 * Gson fills one task from its JSON object, each field taking the key named in its
 * @SerializedName; all values are strings, and missing keys stay null. The creator's id, name,
 * picture, designation and date travel inside the task itself, so one object carries both the work
 * and who made it. setStatus is the only mutator, letting a caller change the status on this
 * object after Gson has built it.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one task: who made it and when, whom it is assigned to, and its status ("0" not
 * started, "1" started, "2" completed).
 */
public class PojoTaskData {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("priority")
    @Expose
    private String priority;
    @SerializedName("completeBy")
    @Expose
    private String completeBy;
    @SerializedName("assignTo")
    @Expose
    private String assignTo;
    @SerializedName("assignToName")
    @Expose
    private String assignToName;
    @SerializedName("createdById")
    @Expose
    private String createdById;
    @SerializedName("createdByName")
    @Expose
    private String createdByName;
    @SerializedName("createdByPic")
    @Expose
    private String createdByPic;
    @SerializedName("createdByDesignation")
    @Expose
    private String createdByDesignation;
    @SerializedName("createdByDate")
    @Expose
    private String createdByDate;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("addNotes")
    @Expose
    private String addNotes;
    /**
     * All equipment arrives in one string, not a list; splitting it is up to the caller.
     */
    @SerializedName("equipments")
    @Expose
    private String equipments;
    /**
     * Compared as text, so check for "2" rather than the number 2.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getPriority() {
        return priority;
    }

    public String getCompleteBy() {
        return completeBy;
    }

    public String getAssignTo() {
        return assignTo;
    }

    public String getAssignToName() {
        return assignToName;
    }

    public String getCreatedById() {
        return createdById;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public String getCreatedByPic() {
        return createdByPic;
    }

    public String getCreatedByDesignation() {
        return createdByDesignation;
    }

    public String getCreatedByDate() {
        return createdByDate;
    }

    public String getLocation() {
        return location;
    }

    public String getAddNotes() {
        return addNotes;
    }

    public String getEquipments() {
        return equipments;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Only changes this object's field and sends no request; keep the value to one of the status
     * strings the server uses.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
