/*
 * Gson fills the id, tag, birth date and mother id of one candidate animal from the key named on
 * each field.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one animal offered in the market cattle picker.
 */
public class PojoMarketCattleData {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("animalTag")
    @Expose
    private String animalTag;
    /**
     * Text as the server sends it; null if the key is absent.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("motherId")
    @Expose
    private String motherId;

    public String getId() {
        return id;
    }

    public String getAnimalTag() {
        return animalTag;
    }

    public String getDob() {
        return dob;
    }

    public String getMotherId() {
        return motherId;
    }
}
