/*
 * Holds one health record for an animal as parsed by Gson. It covers the problem, date and
 * treatment, the dose counts, and vaccination details with their own date, plus "_id" and "__v".
 * Every member except "__v" is a string taken verbatim from the JSON. The getters and setters
 * neither parse nor validate, so any relation between fields is left to callers.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoHealthRecordData {

    @SerializedName("_id")
    @Expose
    private String id;
    /**
     * Ties the record to an animal by its id string. The animal object itself is not held here.
     */
    @SerializedName("animalId")
    @Expose
    private String animalId;
    @SerializedName("problem")
    @Expose
    private String problem;
    /**
     * date and dateOfVaccination are separate strings in whatever format the server sends. Neither
     * is parsed, so an invalid date is only caught when a caller parses it.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("treatment")
    @Expose
    private String treatment;
    /**
     * doses and remaining are text, so "3" and "1" must be parsed before they can be compared. No
     * rule here keeps remaining at or below doses.
     */
    @SerializedName("doses")
    @Expose
    private String doses;
    @SerializedName("remaining")
    @Expose
    private String remaining;
    @SerializedName("vaccinations")
    @Expose
    private String vaccinations;
    @SerializedName("administered")
    @Expose
    private String administered;
    @SerializedName("dateOfVaccination")
    @Expose
    private String dateOfVaccination;
    /**
     * Integer read from "__v". It is null if the key is missing.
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

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTreatment() {
        return treatment;
    }

    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }

    public String getDoses() {
        return doses;
    }

    public void setDoses(String doses) {
        this.doses = doses;
    }

    public String getRemaining() {
        return remaining;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

    public String getVaccinations() {
        return vaccinations;
    }

    public void setVaccinations(String vaccinations) {
        this.vaccinations = vaccinations;
    }

    public String getAdministered() {
        return administered;
    }

    public void setAdministered(String administered) {
        this.administered = administered;
    }

    public String getDateOfVaccination() {
        return dateOfVaccination;
    }

    public void setDateOfVaccination(String dateOfVaccination) {
        this.dateOfVaccination = dateOfVaccination;
    }

    public Integer getV() {
        return v;
    }

    public void setV(Integer v) {
        this.v = v;
    }

}
