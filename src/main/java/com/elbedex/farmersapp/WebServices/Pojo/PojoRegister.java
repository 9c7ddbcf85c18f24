package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the sign-up answer: success 1 with the new account.
 */
public class PojoRegister extends PojoCommon {

    @SerializedName("account")
    @Expose
    private UserDetails account;

    public UserDetails getAccount() {
        return account;
    }
}
