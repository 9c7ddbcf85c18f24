package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the answer to apiGetAnimalSummary: a page of one animal's summaries.
 */
public class PojoGetAnimalSummary extends PojoCommon {

    @SerializedName("data")
    @Expose
    private List<PojoAnimalSummaryData> data;

    public List<PojoAnimalSummaryData> getData() {
        return data;
    }
}
