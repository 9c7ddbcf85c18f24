/*
 * Holds one animal summary as six text values, set and read through paired accessors with no
 * checks or conversion; every field starts null, so an unset value reads back as null.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

public class ApiAddAnimalSummary
{
    /**
     * Fields are package-private, so classes in this package can read or write them directly
     * without going through the setters.
     */
    String name;
    String freshDate;
    String dateOfBred;
    /**
     * daysOpen is stored as given and is not worked out here from freshDate or dateOfBred.
     */
    String daysOpen;
    String timesBred;
    String firstBred;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getFreshDate()
    {
        return freshDate;
    }

    public void setFreshDate(String freshDate)
    {
        this.freshDate = freshDate;
    }

    public String getDateOfBred()
    {
        return dateOfBred;
    }

    public void setDateOfBred(String dateOfBred)
    {
        this.dateOfBred = dateOfBred;
    }

    public String getDaysOpen()
    {
        return daysOpen;
    }

    public void setDaysOpen(String daysOpen)
    {
        this.daysOpen = daysOpen;
    }

    public String getTimesBred()
    {
        return timesBred;
    }

    public void setTimesBred(String timesBred)
    {
        this.timesBred = timesBred;
    }

    public String getFirstBred()
    {
        return firstBred;
    }

    public void setFirstBred(String firstBred)
    {
        this.firstBred = firstBred;
    }
}
