/*
 * Holds the address parts of a location fix as final fields. Callers set the parts they have
 * through the Builder's chained setters, and build copies them into a new Address. Parts never set
 * stay null.
 */
package com.renvozo.library.util.location;

/**
 * Address parts of a location fix, built with Address.Builder.
 */
public class Address {

    public final String country;

    public final String countryCode;

    public final String province;

    public final String city;

    public final String cityCode;

    public final String district;

    public final String street;

    public final String streetNumber;

    /**
     * Each builder field is copied here once, so later setter calls on the same builder leave an
     * Address already built unchanged.
     */
    private Address(Builder builder) {
        this.country = builder.country;
        this.countryCode = builder.countryCode;
        this.province = builder.province;
        this.city = builder.city;
        this.cityCode = builder.cityCode;
        this.district = builder.district;
        this.street = builder.street;
        this.streetNumber = builder.streetNumber;
    }

    /**
     * Each setter overwrites its field and returns this builder. Setting a part twice keeps the
     * last value, and null is stored as given.
     */
    public static class Builder {
        private String country;
        private String countryCode;
        private String province;
        private String city;
        private String cityCode;
        private String district;
        private String street;
        private String streetNumber;

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public Builder countryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder cityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder street(String street) {
            this.street = street;
            return this;
        }

        public Builder streetNumber(String streetNumber) {
            this.streetNumber = streetNumber;
            return this;
        }

        /**
         * Each call creates a separate Address from the builder's current values, so one builder
         * can produce several addresses.
         */
        public Address build() {
            return new Address(this);
        }
    }
}
