package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a user's chats, each with the other person and the last message.
 */
public class PojoGetChat {

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("chat")
    @Expose
    private List<PojoGetChatData> chat = null;

    public Integer getSuccess() {
        return success;
    }

    public List<PojoGetChatData> getChat() {
        return chat;
    }
}
