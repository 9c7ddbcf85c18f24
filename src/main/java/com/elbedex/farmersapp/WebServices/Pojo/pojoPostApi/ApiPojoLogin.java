/*
 * Serialised under the annotated keys "email" and "password". The fields are write-only, so a
 * login body is built by calling both setters.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Log-in request: the e-mail and password as typed.
 */
public class ApiPojoLogin {

    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("password")
    @Expose
    private String password;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
