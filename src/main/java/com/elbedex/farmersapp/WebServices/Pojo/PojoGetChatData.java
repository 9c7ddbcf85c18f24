/*
 * Carries one chat summary entry. It holds the id, the receiver's names, id and image, the last
 * message with its id, time and type, a separate time value and a users list. Gson fills each
 * private member from the key named in its @SerializedName, and the accessors return the values
 * unchanged. Times and the message type are plain strings, so formatting and comparison are left
 * to callers.
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PojoGetChatData {

    @SerializedName("receiverImage")
    @Expose
    private String receiverImage;
    @SerializedName("receiverID")
    @Expose
    private String receiverID;
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("lastMsg")
    @Expose
    private String lastMsg;
    @SerializedName("lastMsgID")
    @Expose
    private String lastMsgID;
    /**
     * Both lastMsgTime and time are raw strings. Sorting chats by them compares text, so the order
     * is chronological only if the server's format sorts that way.
     */
    @SerializedName("lastMsgTime")
    @Expose
    private String lastMsgTime;
    @SerializedName("receiverLastName")
    @Expose
    private String receiverLastName;
    @SerializedName("receiverFirstName")
    @Expose
    private String receiverFirstName;
    @SerializedName("receiverUserName")
    @Expose
    private String receiverUserName;
    @SerializedName("time")
    @Expose
    private String time;
    /**
     * This list is null, not empty, when the key is absent. getUsers returns this same list
     * object, so edits made through it change this entry.
     */
    @SerializedName("users")
    @Expose
    private List<String> users = null;
    /**
     * Integer read from "__v". A missing key leaves it null, so unboxing it to int without a check
     * would throw.
     */
    @SerializedName("__v")
    @Expose
    private Integer v;
    /**
     * Free-form string. This class does not limit which message types can appear, so callers see
     * whatever value the server sends.
     */
    @SerializedName("lastMsgType")
    @Expose
    private String lastMsgType;


    public String getReceiverImage() {
        return receiverImage;
    }

    public void setReceiverImage(String receiverImage) {
        this.receiverImage = receiverImage;
    }

    public String getReceiverID() {
        return receiverID;
    }

    public void setReceiverID(String receiverID) {
        this.receiverID = receiverID;
    }

    public String getReceiverLastName() {
        return receiverLastName;
    }

    public void setReceiverLastName(String receiverLastName) {
        this.receiverLastName = receiverLastName;
    }

    public String getReceiverFirstName() {
        return receiverFirstName;
    }

    public void setReceiverFirstName(String receiverFirstName) {
        this.receiverFirstName = receiverFirstName;
    }

    public String getReceiverUserName() {
        return receiverUserName;
    }

    public void setReceiverUserName(String receiverUserName) {
        this.receiverUserName = receiverUserName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getV() {
        return v;
    }

    public void setV(Integer v) {
        this.v = v;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public String getLastMsgID() {
        return lastMsgID;
    }

    public void setLastMsgID(String lastMsgID) {
        this.lastMsgID = lastMsgID;
    }

    public String getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(String lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public String getLastMsgType() {
        return lastMsgType;
    }

    public void setLastMsgType(String lastMsgType) {
        this.lastMsgType = lastMsgType;
    }


}
