package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (not on Maven Central): one fix from the
 * platform's LocationManager, with the address fields the platform Geocoder gave for it.
 */
public class BDLocation {

    /** Baidu's result types for a GPS fix and a network fix. */
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    int locType;
    String time;
    double latitude;
    double longitude;
    float radius;
    float speed;
    int satelliteNumber;
    float direction;
    String addrStr;
    String country;
    String countryCode;
    String province;
    String city;
    /** Baidu's own city code; the platform has none, so it stays null. */
    String cityCode;
    String district;
    String street;
    String streetNumber;
    /** Baidu's carrier code; 0 (unknown) here. */
    int operators;

    public int getLocType() { return locType; }
    public String getTime() { return time; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public float getSpeed() { return speed; }
    public int getSatelliteNumber() { return satelliteNumber; }
    public float getDirection() { return direction; }
    public String getAddrStr() { return addrStr; }
    public String getCountry() { return country; }
    public String getCountryCode() { return countryCode; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getStreetNumber() { return streetNumber; }
    public int getOperators() { return operators; }
}
