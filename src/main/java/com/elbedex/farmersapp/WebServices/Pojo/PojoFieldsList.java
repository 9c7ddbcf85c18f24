package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the answer to apiGetFields: the farm's fields.
 */
public class PojoFieldsList {

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private List<PojoFieldsListData> data = null;

    public Integer getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<PojoFieldsListData> getData() {
        return data;
    }
}
