/*
 * Place models shaped for Gson. Field names such as formatted_address and the nesting
 * geometry.location.lat must match the JSON keys, because Gson binds fields by name. Fields
 * missing from the JSON stay null or zero.
 */
package com.renromex.weather.models;

/**
 * A place as the app keeps it: Location.Address holds the formatted address and the coordinates
 * under geometry.location, the shape of a geocoding answer.
 */
public class Location {

    public static class Address {
        private String formatted_address;
        private Geometry geometry;

        /**
         * Used by Gson when an address is read back from storage.
         */
        public Address() {
        }

        /**
         * Builds the full nesting, so getGeometry().getLocation() is never null on addresses made
         * here.
         */
        public Address(String formattedAddress, double lat, double lng) {
            formatted_address = formattedAddress;
            geometry = new Geometry();
            geometry.location = new LatLng();
            geometry.location.lat = lat;
            geometry.location.lng = lng;
        }

        public String getFormatted_address() {
            return formatted_address;
        }

        public Geometry getGeometry() {
            return geometry;
        }
    }

    public static class Geometry {
        private LatLng location;

        public LatLng getLocation() {
            return location;
        }
    }

    public static class LatLng {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
