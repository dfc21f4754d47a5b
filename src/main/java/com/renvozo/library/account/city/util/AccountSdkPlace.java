/*
 * A country, province and city chosen together, each carrying an integer id and a name. Names are
 * left empty by the id constructor and filled by AccountSdkCityUtil.loadPlace. The nested Country,
 * Province and City classes compare by id for sorting and equality; Country and Province also hold
 * their child lists, filled by the loader.
 */
package com.renvozo.library.account.city.util;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountSdkPlace implements Serializable {
    public Country country;
    public Province province;
    public City city;

    public AccountSdkPlace(Country country, Province province, City city) {
        this.country = country;
        this.province = province;
        this.city = city;
    }

    /**
     * Only positive ids create objects, and each level needs the level above it. For example, ids
     * (5, 0, 7) give a country only: city 7 is dropped because the province is missing.
     */
    public AccountSdkPlace(Integer countryId, Integer provinceId, Integer cityId) {
        if (countryId != null && countryId > 0) {
            country = new Country(countryId);
            if (provinceId != null && provinceId > 0) {
                province = new Province(provinceId);
                if (cityId != null && cityId > 0) {
                    city = new City(cityId);
                }
            }
        }
    }

    public String toString() {
        return "Place{" +
                "country=" + country +
                ", province=" + province +
                ", city=" + city +
                '}';
    }

    /**
     * Joins the names with single spaces, stopping at the first missing or empty lower level.
     * Country "A", province "B" and city "" give "A B". A null country name is appended as "null".
     */
    public String getText() {
        StringBuilder builder = new StringBuilder();
        if (country != null) {
            builder.append(country.name);
            if (province != null && !TextUtils.isEmpty(province.name)) {
                builder.append(" " + province.name);
                if (city != null && !TextUtils.isEmpty(city.name)) {
                    builder.append(" " + city.name);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Same as getText, but the names are separated by two spaces.
     */
    public String getTextTwoSpace() {
        StringBuilder builder = new StringBuilder();
        if (country != null) {
            builder.append(country.name);
            if (province != null && !TextUtils.isEmpty(province.name)) {
                builder.append("  " + province.name);
                if (city != null && !TextUtils.isEmpty(city.name)) {
                    builder.append("  " + city.name);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Goes level by level. If both countries are present and share an id, it then requires
     * matching province ids and city ids. When a lower level is missing on either side, that level
     * falls back to reference equality, so two places with no city match. For example, (1, 2, 3)
     * against (1, 4, 3) gives false because the province ids differ. Countries with different ids
     * fall through to identity equality.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof AccountSdkPlace) {
            AccountSdkPlace place = (AccountSdkPlace) o;
            if (place.country != null && country != null) {
                if (country.equals(place.country)) {
                    if (place.province != null && province != null && province.equals(place.province)) {
                        if (place.city != null && city != null) {
                            return place.city.id == city.id;
                        }
                        return (place.city == city);
                    }
                    return (place.province == province);
                }
            } else {
                return (place.country == country);
            }
        }
        return super.equals(o);
    }

    /**
     * A city, ordered and compared by id alone; the name plays no part. A comparison with a
     * non-City object returns 0.
     */
    public static class City implements Serializable, Comparable {
        public int id;
        public String name;

        public City(int id) {
            this.id = id;
        }

        public City() {
        }

        public int compareTo(Object o) {
            if (o instanceof City) {
                // Subtracting the ids gives ascending order by id.
                return this.id - ((City) o).id;
            }
            return 0;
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
            if (o != null && o instanceof City) {
                return ((City) o).id == id;
            }
            return super.equals(o);
        }
    }

    public static class Country implements Serializable, Comparable {
        public int id;
        public String name;
        /**
         * Filled and sorted by AccountSdkCityUtil.loadProvinces; it starts empty for countries
         * built from an id alone.
         */
        public ArrayList<Province> provinceArrayList = new ArrayList<Province>();

        public Country() {
        }

        public Country(int id) {
            this.id = id;
        }

        /**
         * Ascending order by id; a comparison with a non-Country object returns 0.
         */
        public int compareTo(Object o) {
            if (o instanceof Country) {
                return this.id - ((Country) o).id;
            }
            return 0;
        }

        @Override
        public String toString() {
            return "Country{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof Country) {
                return ((Country) o).id == id;
            }
            return super.equals(o);
        }
    }

    public static class Province implements Serializable, Comparable {
        public int id;
        public String name;
        /**
         * Filled by AccountSdkCityUtil.loadCitys, and empty for provinces built from an id alone.
         */
        public ArrayList<City> cityArrayList = new ArrayList<City>();

        public Province(int id) {
            this.id = id;
        }

        public Province() {
        }

        /**
         * Ascending order by id, as in City and Country.
         */
        public int compareTo(Object o) {
            if (o instanceof Province) {
                return this.id - ((Province) o).id;
            }
            return 0;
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
            if (o != null && o instanceof Province) {
                return ((Province) o).id == id;
            }
            return super.equals(o);
        }
    }
}
