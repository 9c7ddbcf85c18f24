package com.elbedex.farmersapp.WebServices.Pojo.pojoGoogleApis;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a place search answer: the places whose names match the typed text.
 */
public class pojoGooglePlaces {

    @SerializedName("predictions")
    @Expose
    private List<Prediction> predictions;

    public List<Prediction> getPredictions() {
        return predictions;
    }
}
