/*
 * Maps one ledger entry from a server answer onto private String fields, each bound to its JSON
 * key through @SerializedName. Getters are the only access, so the entry stays as parsed. Every
 * value, including amount, date and time, is text for the caller to interpret. Any key the answer
 * omits leaves its field null.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one ledger entry; type "0" is income, anything else an expense, and image names
 * the receipt under image/.
 */
public class PojoFarmLedgerData {

    @SerializedName("_id")
    @Expose
    private String id;
    /**
     * type is a String, so testing for income means comparing text. For example,
     * "0".equals(getType()) is true only for income and does not throw when type is null.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("category")
    @Expose
    private String category;
    /**
     * amount is text. Totals need a parse such as Double.parseDouble, which throws on null or
     * non-numeric values.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("customer")
    @Expose
    private String customer;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("purpose")
    @Expose
    private String purpose;
    @SerializedName("designation")
    @Expose
    private String designation;
    /**
     * createdByName is a display name taken straight from the answer, not an identifier.
     */
    @SerializedName("createdByName")
    @Expose
    private String createdByName;
    @SerializedName("image")
    @Expose
    private String image;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public String getAmount() {
        return amount;
    }

    public String getCustomer() {
        return customer;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getDescription() {
        return description;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getDesignation() {
        return designation;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public String getImage() {
        return image;
    }
}
