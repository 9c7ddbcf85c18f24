/*
 * Holds one milking record as parsed by Gson: the animal's id, pounds, date, herd counts, rolling
 * averages, days in milk, fat, protein, sccNumber and comments, plus "_id" and "__v". Every value
 * except "__v" is a string, so callers parse any figure they need to compute with. Accessors store
 * and return values unchanged, and nothing in the class derives one field from another.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoMilkingRecordData {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("comments")
    @Expose
    private String comments;
    @SerializedName("animalId")
    @Expose
    private String animalId;
    /**
     * Weight kept as text. Summing records needs parsing first, for example
     * Double.parseDouble("52.5").
     */
    @SerializedName("pounds")
    @Expose
    private String pounds;

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("milkCows")
    @Expose
    private String milkCows;
    @SerializedName("cowsInTank")
    @Expose
    private String cowsInTank;
    /**
     * The rolling 7-day and monthly averages are received values, not computed here. They are not
     * updated when pounds is changed through its setter.
     */
    @SerializedName("rolling7DayAverage")
    @Expose
    private String rolling7DayAverage;

    /**
     * daysInMilk, fat, protein and sccNumber have package access rather than private. Code in the
     * same package can therefore set them directly without the setters. Gson still fills them from
     * their keys because it reflects over non-private fields as well.
     */
    @SerializedName("daysInMilk")
    @Expose
    String daysInMilk;

    @SerializedName("fat")
    @Expose
    String fat;

    @SerializedName("protein")
    @Expose
    String protein;

    @SerializedName("sccNumber")
    @Expose
    String sccNumber;


    @SerializedName("rollingMonthlyAverage")
    @Expose
    private String rollingMonthlyAverage;
    /**
     * Integer from "__v". It is null when absent, so check it before unboxing.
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

    public String getAnimalId() {
        return animalId;
    }

    public void setAnimalId(String animalId) {
        this.animalId = animalId;
    }

    public String getPounds() {
        return pounds;
    }

    public void setPounds(String pounds) {
        this.pounds = pounds;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMilkCows() {
        return milkCows;
    }

    public void setMilkCows(String milkCows) {
        this.milkCows = milkCows;
    }

    public String getCowsInTank() {
        return cowsInTank;
    }

    public void setCowsInTank(String cowsInTank) {
        this.cowsInTank = cowsInTank;
    }

    public String getRolling7DayAverage() {
        return rolling7DayAverage;
    }

    public String getDaysInMilk() {
        return daysInMilk;
    }

    public void setDaysInMilk(String daysInMilk) {
        this.daysInMilk = daysInMilk;
    }

    public String getFat() {
        return fat;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public String getProtein() {
        return protein;
    }

    public void setProtein(String protein) {
        this.protein = protein;
    }

    public String getSccNumber() {
        return sccNumber;
    }

    public void setSccNumber(String sccNumber) {
        this.sccNumber = sccNumber;
    }

    public void setRolling7DayAverage(String rolling7DayAverage) {
        this.rolling7DayAverage = rolling7DayAverage;
    }

    public String getRollingMonthlyAverage() {
        return rollingMonthlyAverage;
    }

    public void setRollingMonthlyAverage(String rollingMonthlyAverage) {
        this.rollingMonthlyAverage = rollingMonthlyAverage;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
