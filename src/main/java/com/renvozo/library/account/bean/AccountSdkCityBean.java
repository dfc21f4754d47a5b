package com.renvozo.library.account.bean;

/**
 * The region chosen by the user, sent to the web page as JSON: country, province and city ids
 * (as text) with their names in the *_str fields.
 */
public class AccountSdkCityBean extends AccountSdkBaseBean {

    private String country;
    private String country_str;
    private String province;
    private String province_str;
    private String city;
    private String city_str;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry_str() {
        return country_str;
    }

    public void setCountry_str(String country_str) {
        this.country_str = country_str;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince_str() {
        return province_str;
    }

    public void setProvince_str(String province_str) {
        this.province_str = province_str;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_str() {
        return city_str;
    }

    public void setCity_str(String city_str) {
        this.city_str = city_str;
    }
}
