/*
 * Describes a field and the records nested under it, as Gson builds the whole tree from one JSON
 * object: identity and size values, coordinates as text, and lists for "tilldates", "plant",
 * "hay", "fertilize", "harvest", "rotation", "spray", "crops" and "soilPh". Gson fills each list
 * from the JSON array under its key, creating elements of the declared type. Getters hand back the
 * stored list itself and setters store the caller's list, so changes made through either side show
 * in this object.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoFieldData {
    /**
     * "field_id" and "_id" fill different fields, fieldId and id.
     */
    @SerializedName("field_id")
    @Expose
    private String fieldId;
    @SerializedName("field_percentage")
    @Expose
    private String fieldPercentage;
    /**
     * Null unless the key is present; an empty JSON array gives an empty list instead, so each
     * list getter can return null and callers must check before iterating.
     */
    @SerializedName("tilldates")
    @Expose
    private List<PojoTillData> tilldates = null;
    @SerializedName("plant")
    @Expose
    private List<PojoPlantData> plant = null;
    @SerializedName("hay")
    @Expose
    private List<PojoHayData> hay = null;
    @SerializedName("fertilize")
    @Expose
    private List<PojoFertilizerData> fertilize = null;
    @SerializedName("harvest")
    @Expose
    private List<PojoHarvestData> harvest = null;
    @SerializedName("rotation")
    @Expose
    private List<PojoRotationData> rotation = null;
    @SerializedName("spray")
    @Expose
    private List<PojoSprayData> spray = null;
    @SerializedName("crops")
    @Expose
    private List<PojoCropsData> crops = null;
    /**
     * "field_time", "field_area", "field_name" and "field_cordinates" are plain strings;
     * coordinates arrive as one string with no parsing here.
     */
    @SerializedName("field_time")
    @Expose
    private String fieldTime;
    @SerializedName("field_area")
    @Expose
    private String fieldArea;
    @SerializedName("field_name")
    @Expose
    private String fieldName;
    @SerializedName("field_cordinates")
    @Expose
    private String fieldCordinates;
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("__v")
    @Expose
    private Integer v;

    /**
     * Behaves like the other lists: null when "soilPh" is absent, otherwise a list of
     * PojoSoilPhData.
     */
    @SerializedName("soilPh")
    @Expose
    private List<PojoSoilPhData> soilPh = null;


    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldPercentage() {
        return fieldPercentage;
    }

    public void setFieldPercentage(String fieldPercentage) {
        this.fieldPercentage = fieldPercentage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Null when "__v" is absent.
     */
    public Integer getV() {
        return v;
    }

    public void setV(Integer v) {
        this.v = v;
    }

    public List<PojoTillData> getTilldates() {
        return tilldates;
    }

    public void setTilldates(List<PojoTillData> tilldates) {
        this.tilldates = tilldates;
    }

    public List<PojoPlantData> getPlant() {
        return plant;
    }

    public void setPlant(List<PojoPlantData> plant) {
        this.plant = plant;
    }

    public List<PojoHayData> getHay() {
        return hay;
    }

    public void setHay(List<PojoHayData> hay) {
        this.hay = hay;
    }

    public List<PojoFertilizerData> getFertilize() {
        return fertilize;
    }

    public void setFertilize(List<PojoFertilizerData> fertilize) {
        this.fertilize = fertilize;
    }

    public List<PojoHarvestData> getHarvest() {
        return harvest;
    }

    public void setHarvest(List<PojoHarvestData> harvest) {
        this.harvest = harvest;
    }

    public List<PojoRotationData> getRotation() {
        return rotation;
    }

    public void setRotation(List<PojoRotationData> rotation) {
        this.rotation = rotation;
    }

    public List<PojoSprayData> getSpray() {
        return spray;
    }

    public void setSpray(List<PojoSprayData> spray) {
        this.spray = spray;
    }

    public List<PojoCropsData> getCrops() {
        return crops;
    }

    public void setCrops(List<PojoCropsData> crops) {
        this.crops = crops;
    }

    public String getFieldTime() {
        return fieldTime;
    }

    public void setFieldTime(String fieldTime) {
        this.fieldTime = fieldTime;
    }

    public String getFieldArea() {
        return fieldArea;
    }

    public void setFieldArea(String fieldArea) {
        this.fieldArea = fieldArea;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldCordinates() {
        return fieldCordinates;
    }

    public void setFieldCordinates(String fieldCordinates) {
        this.fieldCordinates = fieldCordinates;
    }

    public List<PojoSoilPhData> getSoilPh() {
        return soilPh;
    }

    public void setSoilPh(List<PojoSoilPhData> soilPh) {
        this.soilPh = soilPh;
    }
}
