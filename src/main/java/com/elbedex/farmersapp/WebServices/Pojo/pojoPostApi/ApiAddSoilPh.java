/*
 * Holds one soil test result as five text fields with pass-through accessors; unset fields read as
 * null.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

public class ApiAddSoilPh
{
    /**
     * phLevel is text, so no 0 to 14 range or numeric format is checked; "6.5" and "acidic" are
     * both stored.
     */
    String phLevel;
    String dataTested;
    /**
     * nextTestDate is not derived from dataTested; the caller sets both.
     */
    String nextTestDate;
    String location;
    String cationExchangeCapacity;

    public String getPhLevel()
    {
        return phLevel;
    }

    public void setPhLevel(String phLevel)
    {
        this.phLevel = phLevel;
    }

    public String getDataTested()
    {
        return dataTested;
    }

    public void setDataTested(String dataTested)
    {
        this.dataTested = dataTested;
    }

    public String getNextTestDate()
    {
        return nextTestDate;
    }

    public void setNextTestDate(String nextTestDate)
    {
        this.nextTestDate = nextTestDate;
    }

    public String getLocation()
    {
        return location;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    public String getCationExchangeCapacity()
    {
        return cationExchangeCapacity;
    }

    public void setCationExchangeCapacity(String cationExchangeCapacity)
    {
        this.cationExchangeCapacity = cationExchangeCapacity;
    }
}
