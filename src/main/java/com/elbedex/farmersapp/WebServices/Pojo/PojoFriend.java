package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an employee's link to the farm owner: friendId is the owner's id and status the
 * approval state (0, 1 or 2).
 */
public class PojoFriend {

    @SerializedName("friendId")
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
