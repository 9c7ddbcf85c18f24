/*
 * Holds a Gson-parsed reply with an integer "success" status, a "msg" text and one nested
 * PojoGoatData object bound from the capitalized "Goat" key.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoAddGoat {
    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("Goat")
    @Expose
    private PojoGoatData goat;

    /**
     * Returns null, not zero, when the reply lacked "success", so check before unboxing to int.
     */
    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer sucess) {
        this.success = sucess;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public PojoGoatData getGoat() {
        return goat;
    }

    public void setGoat(PojoGoatData goat) {
        this.goat = goat;
    }

}
