/*
 * Holds one dated egg tally as Gson binds it: a total collected and counts for grades A, AA and B,
 * with "userId", "_id" and "__v".
 */
package com.elbedex.farmersapp.WebServices.Pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PojoEggCountData {

    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * All counts are strings, so checking the graded counts against the total needs parsing first,
     * e.g. total "30" with "12", "10" and "5" leaves 3 not counted in any grade.
     */
    @SerializedName("totalEggsCollected")
    @Expose
    private String totalEggsCollected;
    /**
     * Keys use the spelling "eggsGradded..."; the annotations must keep it or these fields stay
     * null.
     */
    @SerializedName("eggsGraddedA")
    @Expose
    private String eggsGraddedA;
    @SerializedName("eggsGraddedAA")
    @Expose
    private String eggsGraddedAA;
    @SerializedName("eggsGraddedB")
    @Expose
    private String eggsGraddedB;
    @SerializedName("_id")
    @Expose
    private String id;
    /**
     * Null when "__v" is absent; unboxing without a check throws.
     */
    @SerializedName("__v")
    @Expose
    private Integer v;

    public Integer getV() {
        return v;
    }

    public void setV(Integer v) {
        this.v = v;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTotalEggsCollected() {
        return totalEggsCollected;
    }

    public void setTotalEggsCollected(String totalEggsCollected) {
        this.totalEggsCollected = totalEggsCollected;
    }

    public String getEggsGraddedA() {
        return eggsGraddedA;
    }

    public void setEggsGraddedA(String eggsGraddedA) {
        this.eggsGraddedA = eggsGraddedA;
    }

    public String getEggsGraddedAA() {
        return eggsGraddedAA;
    }

    public void setEggsGraddedAA(String eggsGraddedAA) {
        this.eggsGraddedAA = eggsGraddedAA;
    }

    public String getEggsGraddedB() {
        return eggsGraddedB;
    }

    public void setEggsGraddedB(String eggsGraddedB) {
        this.eggsGraddedB = eggsGraddedB;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
