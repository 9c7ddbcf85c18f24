/*
 * Reads a place's name and coordinates from details JSON nested as result, geometry, location,
 * then lat and lng, which the nested static classes mirror. A missing key at any level leaves null
 * at that level. Reaching a latitude therefore takes null checks on geometry, location and lat.
 */
package com.elbedex.farmersapp.WebServices.Pojo.pojoGoogleApis;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a place's details: its name and geometry.
 */
public class Result {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("geometry")
    @Expose
    private Geometry geometry;

    public String getName() {
        return name;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    /** The place's location. */
    public static class Geometry {
        @SerializedName("location")
        @Expose
        private Location location;

        public Location getLocation() {
            return location;
        }
    }

    /** A latitude and longitude in degrees. */
    public static class Location {
        /**
         * Boxed Double, so an absent value stays null, and unboxing it to a double throws.
         */
        @SerializedName("lat")
        @Expose
        private Double lat;
        @SerializedName("lng")
        @Expose
        private Double lng;

        public Double getLat() {
            return lat;
        }

        public Double getLng() {
            return lng;
        }
    }
}
