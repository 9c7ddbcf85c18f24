/*
 * Holds one tillage record for a field as Gson maps it to and from JSON: field condition and
 * preparation, planting date, equipment, notes and owning field id. Keys mix camelCase and
 * snake_case, so each field's annotation sets its key. The accessors only read or replace values,
 * and absent keys leave fields null.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoTillData {
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("field_id")
    @Expose
    private String fieldId;
    /**
     * Gson matches "fieldCondition" in camelCase while "field_id" is snake_case, so a naming
     * policy alone could not bind all these fields.
     */
    @SerializedName("fieldCondition")
    @Expose
    private String fieldCondition;
    @SerializedName("fieldPreparation")
    @Expose
    private String fieldPreparation;
    /**
     * The planting date stays an unparsed string.
     */
    @SerializedName("plantingDate")
    @Expose
    private String plantingDate;
    @SerializedName("equipment_required")
    @Expose
    private String equipmentRequired;
    @SerializedName("add_notes")
    @Expose
    private String addNotes;
    /**
     * Boxed, so an absent "__v" key leaves null.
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

    public String getFieldPreparation() {
        return fieldPreparation;
    }

    public void setFieldPreparation(String fieldPreparation) {
        this.fieldPreparation = fieldPreparation;
    }

    public String getFieldCondition() {
        return fieldCondition;
    }

    public void setFieldCondition(String fieldCondition) {
        this.fieldCondition = fieldCondition;
    }

    public String getPlantingDate() {
        return plantingDate;
    }

    public void setPlantingDate(String plantingDate) {
        this.plantingDate = plantingDate;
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
