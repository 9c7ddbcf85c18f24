/*
 * Carries one animal summary as Gson binds it, one field per JSON key named in its annotation.
 * Every value except "__v" arrives as text, so dates and counts such as "daysOpen" or "timesBred"
 * stay strings that callers must parse.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoAnimalSummaryData {
    @SerializedName("animalId")
    @Expose
    private String animalId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("firstBred")
    @Expose
    private String firstBred;
    @SerializedName("dateOfBred")
    @Expose
    private String dateOfBred;
    @SerializedName("daysOpen")
    @Expose
    private String daysOpen;
    @SerializedName("freshDate")
    @Expose
    private String freshDate;
    @SerializedName("timesBred")
    @Expose
    private String timesBred;
    /**
     * "_id" fills id while "animalId" fills a separate field above; the two keys are distinct
     * values and getId and getAnimalId return them apart.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    /**
     * Boxed, so a reply without "__v" leaves null; getV returns that null, and unboxing it to int
     * would throw.
     */
    @SerializedName("__v")
    @Expose
    private Integer v;

    public Integer getV() {
        return v;
    }

    /**
     * Setters only overwrite. Renaming a Java field here does no harm while its SerializedName
     * string stays, since Gson matches JSON keys on that string.
     */
    public void setV(Integer v) {
        this.v = v;
    }

    public String getAnimalId() {
        return animalId;
    }

    public void setAnimalId(String animalId) {
        this.animalId = animalId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstBred() {
        return firstBred;
    }

    public void setFirstBred(String firstBred) {
        this.firstBred = firstBred;
    }

    public String getDateOfBred() {
        return dateOfBred;
    }

    public void setDateOfBred(String dateOfBred) {
        this.dateOfBred = dateOfBred;
    }

    public String getDaysOpen() {
        return daysOpen;
    }

    public void setDaysOpen(String daysOpen) {
        this.daysOpen = daysOpen;
    }

    public String getFreshDate() {
        return freshDate;
    }

    public void setFreshDate(String freshDate) {
        this.freshDate = freshDate;
    }

    public String getTimesBred() {
        return timesBred;
    }

    public void setTimesBred(String timesBred) {
        this.timesBred = timesBred;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
