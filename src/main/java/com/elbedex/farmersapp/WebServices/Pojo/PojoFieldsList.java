package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the answer to apiGetFields: the farm's fields.
 */
public class PojoFieldsList extends PojoCommon {

    @SerializedName("data")
    @Expose
    private List<PojoFieldsListData> data = null;

    public List<PojoFieldsListData> getData() {
        return data;
    }
}
