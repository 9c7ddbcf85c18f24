/*
 * Carries one breeding entry for an animal as Gson binds it: "dateOfBreeding", "bredTo", "dueDate"
 * and "addNotes", all as text, plus "_id" and "__v". Getters and setters only read and replace
 * fields.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoBreedingRecordData {
    @SerializedName("animalId")
    @Expose
    private String animalId;
    /**
     * Dates stay unparsed strings in whatever format the reply carries; nothing here checks or
     * converts them.
     */
    @SerializedName("dateOfBreeding")
    @Expose
    private String dateOfBreeding;
    @SerializedName("bredTo")
    @Expose
    private String bredTo;
    @SerializedName("dueDate")
    @Expose
    private String dueDate;
    @SerializedName("addNotes")
    @Expose
    private String addNotes;
    @SerializedName("_id")
    @Expose
    private String id;
    /**
     * Null when the reply omits "__v"; a non-integral JSON value here makes Gson fail the whole
     * parse.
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

    public String getAnimalId() {
        return animalId;
    }

    public void setAnimalId(String animalId) {
        this.animalId = animalId;
    }

    public String getDateOfBreeding() {
        return dateOfBreeding;
    }

    public void setDateOfBreeding(String dateOfBreeding) {
        this.dateOfBreeding = dateOfBreeding;
    }

    public String getBredTo() {
        return bredTo;
    }

    public void setBredTo(String bredTo) {
        this.bredTo = bredTo;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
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
