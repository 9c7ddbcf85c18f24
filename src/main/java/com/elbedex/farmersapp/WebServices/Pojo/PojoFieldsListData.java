/*
 * Holds one field record that Gson parses from JSON. Each private member is bound to the JSON key
 * named in its @SerializedName, and the getters and setters only read and write those members,
 * with no conversion or checks. Area, coordinates, name and percentage arrive as raw strings, and
 * the eight activity lists hold strings, so any numeric or date meaning is left to the caller. A
 * key missing from the JSON leaves its member null.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoFieldsListData {

    @SerializedName("field_area")
    @Expose
    private String fieldArea;
    /**
     * Gson matches keys exactly, so the spelling "field_cordinates" must match the JSON. The
     * coordinates stay as one unparsed string.
     */
    @SerializedName("field_cordinates")
    @Expose
    private String fieldCordinates;
    @SerializedName("field_name")
    @Expose
    private String fieldName;
    @SerializedName("field_percentage")
    @Expose
    private String fieldPercentage;
    /**
     * Each list starts null rather than empty. A response without this key yields null from its
     * getter, so callers need a null check before iterating.
     */
    @SerializedName("tilldates")
    @Expose
    private List<String> tilldates = null;
    @SerializedName("plant")
    @Expose
    private List<String> plant = null;
    @SerializedName("hay")
    @Expose
    private List<String> hay = null;
    @SerializedName("fertilize")
    @Expose
    private List<String> fertilize = null;
    @SerializedName("harvest")
    @Expose
    private List<String> harvest = null;
    @SerializedName("rotation")
    @Expose
    private List<String> rotation = null;
    @SerializedName("spray")
    @Expose
    private List<String> spray = null;
    @SerializedName("crops")
    @Expose
    private List<String> crops = null;
    /**
     * Mapped from "__v" as an Integer. A JSON value with a fractional part would make Gson fail to
     * parse the whole record.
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFieldArea() {
        return fieldArea;
    }

    public void setFieldArea(String fieldArea) {
        this.fieldArea = fieldArea;
    }

    public String getFieldCordinates() {
        return fieldCordinates;
    }

    public void setFieldCordinates(String fieldCordinates) {
        this.fieldCordinates = fieldCordinates;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldPercentage() {
        return fieldPercentage;
    }

    public void setFieldPercentage(String fieldPercentage) {
        this.fieldPercentage = fieldPercentage;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result show in this
     * object. The list setters likewise keep the caller's list rather than copying it.
     */
    public List<String> getTilldates() {
        return tilldates;
    }

    public void setTilldates(List<String> tilldates) {
        this.tilldates = tilldates;
    }

    public List<String> getPlant() {
        return plant;
    }

    public void setPlant(List<String> plant) {
        this.plant = plant;
    }

    public List<String> getHay() {
        return hay;
    }

    public void setHay(List<String> hay) {
        this.hay = hay;
    }

    public List<String> getFertilize() {
        return fertilize;
    }

    public void setFertilize(List<String> fertilize) {
        this.fertilize = fertilize;
    }

    public List<String> getHarvest() {
        return harvest;
    }

    public void setHarvest(List<String> harvest) {
        this.harvest = harvest;
    }

    public List<String> getRotation() {
        return rotation;
    }

    public void setRotation(List<String> rotation) {
        this.rotation = rotation;
    }

    public List<String> getSpray() {
        return spray;
    }

    public void setSpray(List<String> spray) {
        this.spray = spray;
    }

    public List<String> getCrops() {
        return crops;
    }

    public void setCrops(List<String> crops) {
        this.crops = crops;
    }

}
