/*
 * Wraps the single email string for a forgotten-password request, stored without any check.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

public class ApiForgotPassword {
    String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
