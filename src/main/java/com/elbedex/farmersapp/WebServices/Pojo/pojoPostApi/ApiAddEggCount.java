/*
 * Holds one dated egg tally as five text fields with pass-through accessors; unset fields read as
 * null.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

public class ApiAddEggCount
{
    String date;
    /**
     * totalEggsCollected is stored separately from the graded counts; nothing checks that A, AA
     * and B add up to it, so a total of 100 with 40, 30 and 20 graded is kept exactly as given.
     */
    String totalEggsCollected;
    String eggsGraddedA;
    String eggsGraddedAA;
    String eggsGraddedB;


    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getTotalEggsCollected()
    {
        return totalEggsCollected;
    }

    public void setTotalEggsCollected(String totalEggsCollected)
    {
        this.totalEggsCollected = totalEggsCollected;
    }

    public String getEggsGraddedA()
    {
        return eggsGraddedA;
    }

    public void setEggsGraddedA(String eggsGraddedA)
    {
        this.eggsGraddedA = eggsGraddedA;
    }

    public String getEggsGraddedAA()
    {
        return eggsGraddedAA;
    }

    public void setEggsGraddedAA(String eggsGraddedAA)
    {
        this.eggsGraddedAA = eggsGraddedAA;
    }

    public String getEggsGraddedB()
    {
        return eggsGraddedB;
    }

    public void setEggsGraddedB(String eggsGraddedB)
    {
        this.eggsGraddedB = eggsGraddedB;
    }
}
