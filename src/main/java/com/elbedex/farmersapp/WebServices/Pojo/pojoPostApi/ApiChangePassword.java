/*
 * Carries the current and new password as two plain strings; the setters store each value as given
 * and the getters return it, null until set.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

public class ApiChangePassword
{
    String currentPassword;
    String newpassword;

    public String getCurrentPassword()
    {
        return currentPassword;
    }

    public void setCurrentPassword(String currentPassword)
    {
        this.currentPassword = currentPassword;
    }

    public String getNewpassword()
    {
        return newpassword;
    }

    public void setNewpassword(String newpassword)
    {
        this.newpassword = newpassword;
    }
}
