/*
 * Holds one soil pH test for a field as Gson maps it to and from JSON, with the pH level, test
 * dates, location and cation exchange capacity all kept as strings. Each field binds to the key in
 * its annotation, the accessors only read or replace values, and absent keys leave fields null.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoSoilPhData {
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("field_id")
    @Expose
    private String fieldId;
    /**
     * The pH level is text, so a range check or comparison needs it parsed first.
     */
    @SerializedName("phLevel")
    @Expose
    private String phLevel;
    /**
     * Gson binds this field to the key "dataTested" exactly as written; the field name plays no
     * part, so the key string must match what the JSON carries.
     */
    @SerializedName("dataTested")
    @Expose
    private String dateTested;
    @SerializedName("nextTestDate")
    @Expose
    private String nextTestDate;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("cationExchangeCapacity")
    @Expose
    private String cationExchangeCapacity;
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

    public String getPhLevel() {
        return phLevel;
    }

    public void setPhLevel(String phLevel) {
        this.phLevel = phLevel;
    }

    public String getDateTested() {
        return dateTested;
    }

    public void setDateTested(String dateTested) {
        this.dateTested = dateTested;
    }

    public String getNextTestDate() {
        return nextTestDate;
    }

    public void setNextTestDate(String nextTestDate) {
        this.nextTestDate = nextTestDate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCationExchangeCapacity() {
        return cationExchangeCapacity;
    }

    public void setCationExchangeCapacity(String cationExchangeCapacity) {
        this.cationExchangeCapacity = cationExchangeCapacity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
