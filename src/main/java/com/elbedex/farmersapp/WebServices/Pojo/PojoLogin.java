package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the log-in answer: success 1 with the signed-in user.
 */
public class PojoLogin {

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("user")
    @Expose
    private UserDetails user;

    public Integer getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public UserDetails getUser() {
        return user;
    }
}
