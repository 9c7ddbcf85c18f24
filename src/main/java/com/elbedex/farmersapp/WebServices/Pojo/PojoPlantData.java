/*
 * Holds one planting record for a field as Gson maps it to and from JSON, each field bound to the
 * key in its @SerializedName annotation. Most keys are snake_case while fieldCondition is
 * camelCase, so the annotation, not a naming policy, decides the match. The accessors only read or
 * replace fields, and absent keys stay null.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoPlantData {
    @SerializedName("_id")
    @Expose
    private String id;
    /**
     * Holds the "field_id" value linking this planting to a field record; nothing here checks that
     * the field exists.
     */
    @SerializedName("field_id")
    @Expose
    private String fieldId;
    @SerializedName("crop")
    @Expose
    private String crop;
    @SerializedName("fieldCondition")
    @Expose
    private String fieldCondition;
    @SerializedName("temperature")
    @Expose
    private String temperature;
    /**
     * The date stays an unparsed string, so comparing or sorting dates needs parsing elsewhere.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("equipment_required")
    @Expose
    private String equipmentRequired;
    @SerializedName("add_notes")
    @Expose
    private String addNotes;
    /**
     * Boxed so an absent "__v" key leaves null rather than 0.
     */
    @SerializedName("__v")
    @Expose
    private Integer v;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getCrop() {
        return crop;
    }

    public void setCrop(String crop) {
        this.crop = crop;
    }

    public String getFieldCondition() {
        return fieldCondition;
    }

    public void setFieldCondition(String fieldCondition) {
        this.fieldCondition = fieldCondition;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public Integer getV() {
        return v;
    }

    public void setV(Integer v) {
        this.v = v;
    }
}
