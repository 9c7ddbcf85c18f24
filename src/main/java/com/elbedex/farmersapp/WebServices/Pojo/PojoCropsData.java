/*
 * Holds one crop entry carrying a "field_id": crop name, estimated yield and harvest date,
 * "showing_date", needed equipment, notes and "nextCrop". Keys mix snake_case and camelCase, and
 * each annotation string, not the Java name, decides which JSON key fills a field.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoCropsData {

    @SerializedName("field_id")
    @Expose
    private String fieldId;
    @SerializedName("crop_name")
    @Expose
    private String cropName;
    /**
     * Yield arrives as text, so any arithmetic on it needs parsing and a fallback for null or
     * non-numeric values.
     */
    @SerializedName("estimated_yield")
    @Expose
    private String estimatedYield;
    @SerializedName("showing_date")
    @Expose
    private String showingDate;
    @SerializedName("estimated_harvest_date")
    @Expose
    private String estimatedHarvestDate;
    @SerializedName("equipment_required")
    @Expose
    private String equipmentRequired;
    @SerializedName("add_notes")
    @Expose
    private String addNotes;

    /**
     * Unlike the other records here, no field binds "__v", so Gson skips that key if the reply
     * carries it.
     */
    @SerializedName("_id")
    @Expose
    private String id;

    /**
     * Null when a reply omits "nextCrop"; a missing key never fails the parse, it just leaves the
     * field unset.
     */
    @SerializedName("nextCrop")
    @Expose
    private String nextCrop;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getCropName() {
        return cropName;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public String getEstimatedYield() {
        return estimatedYield;
    }

    public void setEstimatedYield(String estimatedYield) {
        this.estimatedYield = estimatedYield;
    }

    public String getShowingDate() {
        return showingDate;
    }

    public void setShowingDate(String showingDate) {
        this.showingDate = showingDate;
    }

    public String getEstimatedHarvestDate() {
        return estimatedHarvestDate;
    }

    public void setEstimatedHarvestDate(String estimatedHarvestDate) {
        this.estimatedHarvestDate = estimatedHarvestDate;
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

    public String getNextCrop() {
        return nextCrop;
    }

    public void setNextCrop(String nextCrop) {
        this.nextCrop = nextCrop;
    }
}
