/*
 * Maps one equipment record onto private String fields, each bound to its JSON key through
 * @SerializedName. Most server keys are snake_case while the Java fields are camelCase. The
 * binding rests only on the annotation strings. Because one class serves several kinds of
 * equipment, many fields are null for any given item. Every value, including year, price and
 * engine size, is text for the caller to parse. Getters are the only access.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one tractor, attachment, vehicle or miscellaneous item; each kind fills its own
 * fields.
 */
public class PojoEquipmentData {
    /**
     * Filled from the JSON key "_id", the server's identifier for the item.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * The annotation string, not the field name, decides which JSON key fills the field. Renaming
     * the Java field keeps the binding, while editing the string stops the value from being read.
     */
    @SerializedName("oil_filter_partno")
    @Expose
    private String oilFilterPartno;
    @SerializedName("make")
    @Expose
    private String make;
    @SerializedName("year")
    @Expose
    private String year;
    /**
     * mileage_per_hour is text, so any numeric use needs a parse, which throws on null or
     * non-numeric content.
     */
    @SerializedName("mileage_per_hour")
    @Expose
    private String mileagePerHour;
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("serial_number")
    @Expose
    private String serialNumber;
    @SerializedName("fuel_filter_partno")
    @Expose
    private String fuelFilterPartno;
    @SerializedName("plate_number")
    @Expose
    private String plateNumber;
    @SerializedName("engine_size")
    @Expose
    private String engineSize;
    @SerializedName("engine_type")
    @Expose
    private String engineType;
    /**
     * The key strings here must match the server's JSON character for character, or these fields
     * stay null.
     */
    @SerializedName("transimission_type")
    @Expose
    private String transimissionType;
    @SerializedName("transimission_size")
    @Expose
    private String transimissionSize;
    @SerializedName("ownership")
    @Expose
    private String ownership;
    /**
     * where is a legal Java identifier. It is bound to the JSON key "where" and is a String like
     * the others.
     */
    @SerializedName("where")
    @Expose
    private String where;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * price and date are kept exactly as sent; no currency or date parsing happens in this class.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("add_notes")
    @Expose
    private String addNotes;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getOilFilterPartno() {
        return oilFilterPartno;
    }

    public String getMake() {
        return make;
    }

    public String getYear() {
        return year;
    }

    public String getMileagePerHour() {
        return mileagePerHour;
    }

    public String getModel() {
        return model;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getFuelFilterPartno() {
        return fuelFilterPartno;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getEngineSize() {
        return engineSize;
    }

    public String getEngineType() {
        return engineType;
    }

    public String getTransimissionType() {
        return transimissionType;
    }

    public String getTransimissionSize() {
        return transimissionSize;
    }

    public String getOwnership() {
        return ownership;
    }

    public String getWhere() {
        return where;
    }

    public String getDate() {
        return date;
    }

    public String getPrice() {
        return price;
    }

    public String getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }

    public String getAddNotes() {
        return addNotes;
    }
}
