/*
 * Only the annotations set the wire keys: userId goes out as "user_id" and feedback as "feedback".
 * The fields are write-only through the setters.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Feedback request: the user and the text.
 */
public class ApiSendFeedBack {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("feedback")
    @Expose
    private String feedback;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }
}
