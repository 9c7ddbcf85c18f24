/*
 * Holds one harvest record that Gson binds to the keys in its annotations: the owning field's id,
 * date, crop, yeild, post-harvest plan, equipment and notes, plus "_id" and "__v". Every value
 * except "__v" is a string, so dates and amounts reach callers unparsed. The accessors only read
 * and write the members.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoHarvestData {

    /**
     * Links this record to a field by its id string. Nothing here checks that such a field exists.
     */
    @SerializedName("field_id")
    @Expose
    private String fieldId;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("crop")
    @Expose
    private String crop;
    /**
     * The JSON key is spelled "yeild". Changing the key in the annotation would stop Gson from
     * filling this member from responses that use that spelling.
     */
    @SerializedName("yeild")
    @Expose
    private String yeild;
    @SerializedName("postHarvestPlan")
    @Expose
    private String postHarvestPlan;
    @SerializedName("equipment_required")
    @Expose
    private String equipmentRequired;
    @SerializedName("add_notes")
    @Expose
    private String addNotes;
    @SerializedName("_id")
    @Expose
    private String id;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCrop() {
        return crop;
    }

    public void setCrop(String crop) {
        this.crop = crop;
    }

    public String getYeild() {
        return yeild;
    }

    public void setYeild(String yeild) {
        this.yeild = yeild;
    }

    public String getPostHarvestPlan() {
        return postHarvestPlan;
    }

    public void setPostHarvestPlan(String postHarvestPlan) {
        this.postHarvestPlan = postHarvestPlan;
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
