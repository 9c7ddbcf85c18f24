package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

/**
 * A task's new status: "1" started, "2" completed.
 */
public class ApiTaskStatus {
    String status;

    public void setStatus(String status) {
        this.status = status;
    }
}
