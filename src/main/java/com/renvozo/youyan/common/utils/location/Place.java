/*
 * Holds a country, province and city chosen by id, with optional names, and renders or compares
 * them as a path that stops at the first missing level. Each level is either built from an id or
 * passed in whole, and equality at every level depends only on ids.
 */
package com.renvozo.youyan.common.utils.location;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class Place implements Serializable {
    public Country country;
    public Province province;
    public City city;

    public Place(Country country, Province province, City city) {
        this.country = country;
        this.province = province;
        this.city = city;
    }

    /**
     * Builds only a prefix of the path, because each level needs a positive id and its parent.
     * Example: (86, 0, 5) yields a country only, and a null or zero country leaves all three
     * levels null. Names stay null.
     */
    public Place(Integer country, Integer province, Integer city) {
        if (country != null && country > 0) {
            this.country = new Country(country);
            if (province != null && province > 0) {
                this.province = new Province(province);
                if (city != null && city > 0) {
                    this.city = new City(city);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "Place{" +
                "country=" + country +
                ", province=" + province +
                ", city=" + city +
                '}';
    }

    /**
     * Joins the country name and any non-empty province and city names with one space, stopping at
     * the first absent or empty level. An empty province name therefore hides the city too, and an
     * absent country gives an empty string.
     */
    public String getText() {
        StringBuilder stringBuilder = new StringBuilder();
        if (country != null) {
            stringBuilder.append(country.name);
            if (province != null && !TextUtils.isEmpty(province.name)) {
                stringBuilder.append(" ").append(province.name);
                if (city != null && !TextUtils.isEmpty(city.name)) {
                    stringBuilder.append(" ").append(city.name);
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Same as getText, but with two spaces between names.
     */
    public String getTextTwoSpace() {
        StringBuilder stringBuilder = new StringBuilder();
        if (country != null) {
            stringBuilder.append(country.name);
            if (province != null && !TextUtils.isEmpty(province.name)) {
                stringBuilder.append("  ").append(province.name);
                if (city != null && !TextUtils.isEmpty(city.name)) {
                    stringBuilder.append("  ").append(city.name);
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Compares level by level on ids. At the first level where either side is null, the result is
     * whether both are null. Example: country 1 and province 2 on both sides, with city 3 on one
     * and no city on the other, gives false. Non-Place arguments and differing countries fall back
     * to identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Place)) {
            return super.equals(o);
        }

        Place place = (Place) o;
        if (place.country == null || country == null) {
            return place.country == country;
        } else if (country.equals(place.country)) {
            if (place.province == null || province == null) {
                return place.province == province;
            } else if (!province.equals(place.province)) {
                return false;
            } else if (place.city == null || city == null) {
                return place.city == city;
            } else {
                // Compared by id directly, following the same rule as City.equals.
                return place.city.id == city.id;
            }
        }
        return super.equals(o);
    }

    /**
     * Country whose order and equality use the id alone; provinceArrayList starts empty.
     */
    public static class Country implements Serializable, Comparable {
        public int id;
        public String name;
        public ArrayList<Province> provinceArrayList = new ArrayList<>();

        public Country() {
        }

        public Country(int id) {
            this.id = id;
        }

        /**
         * Orders by id difference. Any non-Country argument compares as equal, giving 0.
         */
        @Override
        public int compareTo(Object obj) {
            if (!(obj instanceof Country)) {
                return 0;
            }
            Country region = (Country) obj;
            return id - region.id;
        }

        @Override
        public String toString() {
            return "Country{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    '}';
        }

        /**
         * Two countries with the same id are equal whatever their names.
         */
        @Override
        public boolean equals(Object o) {
            return (o != null && o instanceof Country) ? ((Country) o).id == id : super.equals(o);
        }
    }

    public static class Province implements Serializable, Comparable {
        public int id;
        public String name;
        public ArrayList<City> cityArrayList = new ArrayList<>();

        public Province() {
        }

        public Province(int id) {
            this.id = id;
        }

        /**
         * Same ordering as Country, applied to Province ids.
         */
        @Override
        public int compareTo(Object obj) {
            if (!(obj instanceof Province)) {
                return 0;
            }
            Province province = (Province) obj;
            return id - province.id;
        }

        @Override
        public String toString() {
            return "Province{" +
                    "name='" + name + '\'' +
                    ", id=" + id +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            return (o != null && o instanceof Province) ? ((Province) o).id == id : super.equals(o);
        }
    }

    public static class City implements Serializable, Comparable {
        public int id;
        public String name;

        public City(int id) {
            this.id = id;
        }

        public City() {
        }

        /**
         * Same ordering as Country, applied to City ids.
         */
        @Override
        public int compareTo(Object obj) {
            if (!(obj instanceof City)) {
                return 0;
            }
            City city = (City) obj;
            return id - city.id;
        }

        @Override
        public String toString() {
            return "City{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            return (o != null && o instanceof City) ? ((City) o).id == id : super.equals(o);
        }
    }
}
