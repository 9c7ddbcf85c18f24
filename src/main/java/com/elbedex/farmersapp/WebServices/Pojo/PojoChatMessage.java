/*
 * Carries one chat message between the local store, the screens and the server. Gson reads and
 * writes it under the keys shown. Unlike the read-only models beside it, every field except msgId
 * can be both read and set. This lets code build a message, store it, and fill in or change fields
 * such as messageId and status afterwards. msgId is set here but has no getter in this class.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chat message, as the local database UserChats keeps it and as the server sends it (its
 * "_id" is the messageId). msgId is the local row id; status 0 is waiting for the server, 1 sent.
 * For media the message is the file's name.
 */
public class PojoChatMessage {

    /**
     * An int, so when the JSON has no "msgId" key the field keeps Java's default of 0 rather than
     * becoming null.
     */
    @SerializedName("msgId")
    @Expose
    private int msgId;
    @SerializedName("chatId")
    @Expose
    private String chatId;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("sender")
    @Expose
    private String sender;
    @SerializedName("receiver")
    @Expose
    private String receiver;
    /**
     * The JSON key "_id" fills messageId, and writing the object with Gson emits messageId under
     * "_id" again.
     */
    @SerializedName("_id")
    @Expose
    private String messageId;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("time")
    @Expose
    private String time;
    /**
     * An int as well, so a message parsed without a "status" key reads as 0, the
     * waiting-for-server value.
     */
    @SerializedName("status")
    @Expose
    private int status;
    /**
     * thumbnail and duration are plain Strings and stay null unless set or present in the JSON.
     */
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("duration")
    @Expose
    private String duration;

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
