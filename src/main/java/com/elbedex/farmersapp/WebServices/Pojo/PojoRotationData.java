/*
 * Holds one crop-rotation entry as Gson maps it to and from JSON, pairing the crop before and
 * after a rotation with its date, equipment, notes and owning field id. Each field binds to the
 * snake_case key in its annotation, the accessors only read or replace values, and absent keys
 * leave fields null.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoRotationData {
    @SerializedName("_id")
    @Expose
    private String id;
    /**
     * The previous and future rotations are free strings; nothing here links them to other
     * rotation records or checks that they differ.
     */
    @SerializedName("previous_rotation")
    @Expose
    private String previousRotation;
    @SerializedName("future_rotation")
    @Expose
    private String futureRotation;
    /**
     * Stored as received, so any date format or ordering rule is left to the caller.
     */
    @SerializedName("date_of_rotation")
    @Expose
    private String dateOfRotation;
    @SerializedName("equipment_required")
    @Expose
    private String equipmentRequired;
    @SerializedName("add_notes")
    @Expose
    private String addNotes;
    @SerializedName("field_id")
    @Expose
    private String fieldId;
    /**
     * Boxed Integer, so a missing "__v" key gives null instead of 0.
     */
    @SerializedName("__v")
    @Expose
    private Integer v;

    public Integer getV() {
        return v;
    }

    public void setV(Integer v) {
        this.v = v;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getPreviousRotation() {
        return previousRotation;
    }

    public void setPreviousRotation(String previousRotation) {
        this.previousRotation = previousRotation;
    }

    public String getFutureRotation() {
        return futureRotation;
    }

    public void setFutureRotation(String futureRotation) {
        this.futureRotation = futureRotation;
    }

    public String getDateOfRotation() {
        return dateOfRotation;
    }

    public void setDateOfRotation(String dateOfRotation) {
        this.dateOfRotation = dateOfRotation;
    }

    public String getEquipmentRequired() {
        return equipmentRequired;
    }

    public void setEquipmentRequired(String equipmentRequired) {
        this.equipmentRequired = equipmentRequired;
    }

    public String getAddNotes() {
        return addNotes;
    }

    public void setAddNotes(String addNotes) {
        this.addNotes = addNotes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
