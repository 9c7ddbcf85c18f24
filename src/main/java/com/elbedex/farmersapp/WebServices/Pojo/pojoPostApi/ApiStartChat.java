/*
 * Holds the two user IDs for starting a chat. The accessors say FriendId and UserId, but the
 * fields, and so any Gson keys, are friendID and userID.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

public class ApiStartChat {
    String friendID;
    String userID;

    public String getFriendId() {
        return friendID;
    }

    public void setFriendId(String friendId) {
        this.friendID = friendId;
    }

    public String getUserId() {
        return userID;
    }

    public void setUserId(String userId) {
        this.userID = userId;
    }
}
