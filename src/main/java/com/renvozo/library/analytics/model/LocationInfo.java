/*
 * A location holder with coordinates defaulting to 0 and names defaulting to "". AnalyticsPayload
 * copies all four fields, so the empty names are sent as values, not nulls.
 */
package com.renvozo.library.analytics.model;

public class LocationInfo {
    public double latitude = 0;
    public double longitude = 0;
    public String country = "";
    public String city = "";

    public LocationInfo() {
    }

    @Override
    public String toString() {
        return "{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", country=\'" + country + '\'' +
                ", city=\'" + city + '\'' +
                '}';
    }

}
