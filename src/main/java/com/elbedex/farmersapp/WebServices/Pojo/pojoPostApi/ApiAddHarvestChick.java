/*
 * Holds a harvest-chick entry for a JSON body. Without @SerializedName, Gson's default naming uses
 * each field name as its key, so the wire reads "chicksOdered" exactly as the field is spelled.
 * Fields are write-only and stay null when never set.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

/**
 * Body of the harvest-chick add and edit calls; every value is sent as the form's text.
 */
public class ApiAddHarvestChick
{
    String date;
    String birdHarvestPerHatch;
    String chicksOdered;
    String chicksLoaded;
    String location;
    String notes;

    public void setDate(String date)
    {
        this.date = date;
    }

    public void setBirdHarvestPerHatch(String birdHarvestPerHatch)
    {
        this.birdHarvestPerHatch = birdHarvestPerHatch;
    }

    public void setChicksOdered(String chicksOdered)
    {
        this.chicksOdered = chicksOdered;
    }

    public void setChicksLoaded(String chicksLoaded)
    {
        this.chicksLoaded = chicksLoaded;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    public void setNotes(String notes)
    {
        this.notes = notes;
    }
}
