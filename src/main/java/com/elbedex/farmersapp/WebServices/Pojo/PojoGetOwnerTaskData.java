/*
 * Groups tasks from one response into two lists of PojoTaskData, read from the JSON keys
 * "createdByManager" and "createdById". Either list is null when its key is missing, and the
 * getters and setters pass the list references through without copying.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoGetOwnerTaskData {

    @SerializedName("createdByManager")
    @Expose
    private List<PojoTaskData> createdByManager = null;
    @SerializedName("createdById")
    @Expose
    private List<PojoTaskData> createdById = null;

    public List<PojoTaskData> getCreatedByManager() {
        return createdByManager;
    }

    public void setCreatedByManager(List<PojoTaskData> createdByManager) {
        this.createdByManager = createdByManager;
    }

    public List<PojoTaskData> getCreatedById() {
        return createdById;
    }

    public void setCreatedById(List<PojoTaskData> createdById) {
        this.createdById = createdById;
    }

}
