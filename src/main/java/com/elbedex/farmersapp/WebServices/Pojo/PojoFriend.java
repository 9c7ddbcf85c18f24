package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an employee's link to the farm owner: friend_id is the owner, status 0 waiting,
 * 1 accepted, 2 rejected.
 */
public class PojoFriend {

    @SerializedName("friend_id")
    @Expose
    private String friendId;
    @SerializedName("status")
    @Expose
    private Integer status;

    public String getFriendId() {
        return friendId;
    }

    public Integer getStatus() {
        return status;
    }
}
