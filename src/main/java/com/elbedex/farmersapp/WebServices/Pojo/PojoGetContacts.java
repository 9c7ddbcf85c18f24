/*
 * Gson maps the answer's "data" array into PojoContactsData entries, beside the fields PojoCommon
 * declares.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the user's contacts.
 */
public class PojoGetContacts extends PojoCommon {

    @SerializedName("data")
    @Expose
    private List<PojoContactsData> data;

    /**
     * Returns the stored list itself, or null if the key was absent.
     */
    public List<PojoContactsData> getData() {
        return data;
    }
}
