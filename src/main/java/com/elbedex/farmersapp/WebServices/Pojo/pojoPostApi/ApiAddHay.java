/*
 * Holds one hay entry as nine text fields with plain accessors; every value, including counts and
 * the week, is stored as given and reads as null until set.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

public class ApiAddHay
{
    /**
     * field_id is text, not a number, so an identifier is passed through unchanged and never
     * parsed.
     */
    String field_id;
    String baleType;
    String type;
    String size;
    String location;
    /**
     * balls_available, week and hay_per_week are separate strings; nothing here computes one from
     * the others, such as how many weeks the stock lasts.
     */
    String balls_available;
    String week;
    String hay_per_week;
    /**
     * timezone is stored as plain text; no zone lookup or validation happens here.
     */
    String timezone;

    public String getField_id()
    {
        return field_id;
    }

    public void setField_id(String field_id)
    {
        this.field_id = field_id;
    }

    public String getBaleType()
    {
        return baleType;
    }

    public void setBaleType(String baleType)
    {
        this.baleType = baleType;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getSize()
    {
        return size;
    }

    public void setSize(String size)
    {
        this.size = size;
    }

    public String getLocation()
    {
        return location;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    public String getBalls_available()
    {
        return balls_available;
    }

    public void setBalls_available(String balls_available)
    {
        this.balls_available = balls_available;
    }

    public String getWeek()
    {
        return week;
    }

    public void setWeek(String week)
    {
        this.week = week;
    }

    public String getHay_per_week()
    {
        return hay_per_week;
    }

    public void setHay_per_week(String hay_per_week)
    {
        this.hay_per_week = hay_per_week;
    }

    public String getTimezone()
    {
        return timezone;
    }

    public void setTimezone(String timezone)
    {
        this.timezone = timezone;
    }
}
