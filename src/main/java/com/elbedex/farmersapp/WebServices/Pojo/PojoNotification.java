/*
 * Gson reads the push body into flat string fields plus a nested PojoChatMessage, which it builds
 * from the "message" object.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "body" of a chat push message: who sent what in which chat.
 */
public class PojoNotification {

    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Keys are matched case-sensitively, so "chatID" and "userID" must keep their capitals.
     */
    @SerializedName("chatID")
    @Expose
    private String chatID;
    @SerializedName("userID")
    @Expose
    private String userID;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * A nested JSON object, not a string; null if the body has no message.
     */
    @SerializedName("message")
    @Expose
    private PojoChatMessage message;

    public String getType() {
        return type;
    }

    public String getChatID() {
        return chatID;
    }

    public String getUserID() {
        return userID;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public PojoChatMessage getMessage() {
        return message;
    }
}
