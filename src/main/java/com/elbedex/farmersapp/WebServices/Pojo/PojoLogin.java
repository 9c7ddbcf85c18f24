package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the log-in answer: success 1 with the signed-in user.
 */
public class PojoLogin extends PojoCommon {

    @SerializedName("user")
    @Expose
    private UserDetails user;

    public UserDetails getUser() {
        return user;
    }
}
