/*
 * Holds one fertilizer entry bound by Gson: "prePlant", "starter" and "sideDress" values, a
 * "totalFertility" value, equipment and notes, all as text.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoFertilizerData {
    /**
     * "field_id" and "_id" are two different keys filling two different fields, fieldId and id.
     */
    @SerializedName("field_id")
    @Expose
    private String fieldId;
    @SerializedName("prePlant")
    @Expose
    private String prePlant;
    @SerializedName("starter")
    @Expose
    private String starter;
    @SerializedName("sideDress")
    @Expose
    private String sideDress;
    /**
     * Arrives as its own string; nothing here sums the three values above to check it, e.g. "40",
     * "10" and "30" reach 80 only if the caller parses and adds them.
     */
    @SerializedName("totalFertility")
    @Expose
    private String totalFertility;
    /**
     * Equipment and notes use snake_case keys while the fertility keys use camelCase; each
     * annotation string must match the key exactly.
     */
    @SerializedName("equipment_required")
    @Expose
    private String equipmentRequired;
    @SerializedName("add_notes")
    @Expose
    private String addNotes;
    @SerializedName("_id")
    @Expose
    private String id;
    /**
     * Null when "__v" is absent.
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

    public String getPrePlant() {
        return prePlant;
    }

    public void setPrePlant(String prePlant) {
        this.prePlant = prePlant;
    }

    public String getStarter() {
        return starter;
    }

    public void setStarter(String starter) {
        this.starter = starter;
    }

    public String getSideDress() {
        return sideDress;
    }

    public void setSideDress(String sideDress) {
        this.sideDress = sideDress;
    }

    public String getTotalFertility() {
        return totalFertility;
    }

    public void setTotalFertility(String totalFertility) {
        this.totalFertility = totalFertility;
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
