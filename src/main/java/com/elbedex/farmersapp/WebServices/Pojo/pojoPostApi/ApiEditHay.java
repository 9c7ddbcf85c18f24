/*
 * Carries the hay details for an edit request as eight strings behind plain getters and setters.
 * Nothing is parsed or validated, so counts such as balls_available and hay_per_week go out as
 * whatever text the caller set.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoPostApi;

public class ApiEditHay {

    /**
     * All eight fields are declared in one statement, so they share the String type and package
     * access. With no annotations, their names as written, balls_available included, would be the
     * keys under Gson, and a null value stays null.
     */
    String balls_available,
            week,
            hay_per_week,

    timezone,
            baleType,
            type,
            size,
            location;

    public String getBalls_available() {
        return balls_available;
    }

    public void setBalls_available(String balls_available) {
        this.balls_available = balls_available;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getHay_per_week() {
        return hay_per_week;
    }

    public void setHay_per_week(String hay_per_week) {
        this.hay_per_week = hay_per_week;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getBaleType() {
        return baleType;
    }

    public void setBaleType(String baleType) {
        this.baleType = baleType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
