package com.renvozo.library.util.location;

/**
 * A location fix: coordinates, with the address text and the address parts when they were
 * resolved.
 */
public class GeoBean {

    private double latitude;

    private double longitude;

    private String location;

    private Address address;

    public GeoBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
