package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

/**
 * The answer to an employee's request: user_id the employee, friend_id the owner, status 1
 * accepted or 2 rejected.
 */
public class ApiAcceptRequest {
    String user_id;
    String friend_id;
    int status;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
