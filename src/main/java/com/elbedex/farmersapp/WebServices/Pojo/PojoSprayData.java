/*
 * Holds one spraying record for a field as Gson maps it to and from JSON: the last and next spray
 * dates, the chemical used, equipment, notes and the owning field id. Each field binds to the
 * snake_case key in its annotation, the accessors only read or replace values, and absent keys
 * leave fields null.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoSprayData {
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("field_id")
    @Expose
    private String fieldId;
    /**
     * Both spray dates are unparsed strings; nothing here checks that the next date falls after
     * the last one.
     */
    @SerializedName("last_spray_date")
    @Expose
    private String lastSprayDate;
    /**
     * Free text naming the chemical, with no lookup or validation in this class.
     */
    @SerializedName("chemical_sprayed")
    @Expose
    private String chemicalSprayed;
    @SerializedName("next_spray_date")
    @Expose
    private String nextSprayDate;
    @SerializedName("equipment_required")
    @Expose
    private String equipmentRequired;
    @SerializedName("add_notes")
    @Expose
    private String addNotes;
    /**
     * Boxed Integer, so a missing "__v" key gives null rather than 0.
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

    public String getLastSprayDate() {
        return lastSprayDate;
    }

    public void setLastSprayDate(String lastSprayDate) {
        this.lastSprayDate = lastSprayDate;
    }

    public String getChemicalSprayed() {
        return chemicalSprayed;
    }

    public void setChemicalSprayed(String chemicalSprayed) {
        this.chemicalSprayed = chemicalSprayed;
    }

    public String getNextSprayDate() {
        return nextSprayDate;
    }

    public void setNextSprayDate(String nextSprayDate) {
        this.nextSprayDate = nextSprayDate;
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
