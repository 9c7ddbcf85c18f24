/*
 * Holds one hay record parsed by Gson from the keys in its annotations. It records the owning
 * field's id, bale type, type, size, location, balls_available, week, hay_per_week and timezone,
 * plus "_id" and "__v". All values except "__v" are strings, so counts, weeks and time zones reach
 * callers as unparsed text. The accessors store and return values without conversion or
 * validation.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoHayData {

    @SerializedName("field_id")
    @Expose
    private String fieldId;
    @SerializedName("baleType")
    @Expose
    private String baleType;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * balls_available and hay_per_week arrive as strings such as "40". Arithmetic needs
     * Integer.parseInt or similar, which throws on empty or non-numeric text.
     */
    @SerializedName("balls_available")
    @Expose
    private String ballsAvailable;
    @SerializedName("week")
    @Expose
    private String week;
    @SerializedName("hay_per_week")
    @Expose
    private String hayPerWeek;
    /**
     * Stored as the raw text from the server. Nothing in this class applies it to week or to any
     * other value.
     */
    @SerializedName("timezone")
    @Expose
    private String timezone;
    /**
     * Integer from "__v". It stays null when the key is absent, so callers must check it before
     * unboxing.
     */
    @SerializedName("__v")
    @Expose
    private Integer v;
    @SerializedName("_id")
    @Expose
    private String id;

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

    public String getBaleType() {
        return baleType;
    }

    public void setBaleType(String baleType) {
        this.baleType = baleType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getBallsAvailable() {
        return ballsAvailable;
    }

    public void setBallsAvailable(String ballsAvailable) {
        this.ballsAvailable = ballsAvailable;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getHayPerWeek() {
        return hayPerWeek;
    }

    public void setHayPerWeek(String hayPerWeek) {
        this.hayPerWeek = hayPerWeek;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
