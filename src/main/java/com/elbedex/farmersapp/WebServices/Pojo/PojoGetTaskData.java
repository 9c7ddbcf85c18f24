/*
 * Groups tasks from one response into two lists of PojoTaskData, read from "assignTo" and
 * "createdById". A missing key leaves its list null, and the accessors pass the list references
 * through without copying.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoGetTaskData {

    @SerializedName("assignTo")
    @Expose
    private List<PojoTaskData> assignTo = null;
    @SerializedName("createdById")
    @Expose
    private List<PojoTaskData> createdById = null;

    public List<PojoTaskData> getAssignTo() {
        return assignTo;
    }

    public void setAssignTo(List<PojoTaskData> assignTo) {
        this.assignTo = assignTo;
    }

    public List<PojoTaskData> getCreatedById() {
        return createdById;
    }

    public void setCreatedById(List<PojoTaskData> createdById) {
        this.createdById = createdById;
    }

}
