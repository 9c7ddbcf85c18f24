package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one page of the user's notes.
 */
public class PojoGetNotes extends PojoCommon {

    @SerializedName("data")
    @Expose
    private List<PojoNotesData> data;

    public List<PojoNotesData> getData() {
        return data;
    }
}
