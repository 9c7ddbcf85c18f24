package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a list of users: the requests, employees or colleagues of a user.
 */
public class PojoGetRequests {

    @SerializedName("data")
    @Expose
    private List<UserDetails> data = null;

    public List<UserDetails> getData() {
        return data;
    }
}
