package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the sign-up answer: success 1 with the new account.
 */
public class PojoRegister {

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("account")
    @Expose
    private UserDetails account;

    public Integer getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public UserDetails getAccount() {
        return account;
    }
}
