/*
 * Holds the four text values of a new field: name, area, percentage and coordinates. Gson
 * annotations map each camelCase property to a snake_case JSON key.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiPojoAddField {

    @SerializedName("field_area")
    @Expose
    private String fieldArea;
    @SerializedName("field_percentage")
    @Expose
    private String fieldPercentage;
    @SerializedName("field_cordinates")
    @Expose
    private String fieldCordinates;
    @SerializedName("field_name")
    @Expose
    private String fieldName;

    public String getFieldArea() {
        return fieldArea;
    }

    public void setFieldArea(String fieldArea) {
        this.fieldArea = fieldArea;
    }

    public String getFieldPercentage() {
        return fieldPercentage;
    }

    public void setFieldPercentage(String fieldPercentage) {
        this.fieldPercentage = fieldPercentage;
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

}
