/*
 * Java names differ from the wire names: userId goes out as "user_id" and bugReport as
 * "bug_report", so only the annotations fix the keys.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Bug report request: the user and the text.
 */
public class ApiSendBugReport {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("bug_report")
    @Expose
    private String bugReport;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBugReport(String bugReport) {
        this.bugReport = bugReport;
    }
}
