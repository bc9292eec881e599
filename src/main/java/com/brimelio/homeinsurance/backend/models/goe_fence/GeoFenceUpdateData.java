/*
 * Builds a {"geofence":{...}} body that updates either the radius or the centre of a geofence.
 * Each outer constructor fills only its own fields and leaves the rest null. Gson by default omits
 * null fields, so a radius update sends no coordinates and a move sends no radius.
 */
package com.brimelio.homeinsurance.backend.models.goe_fence;

import com.google.gson.annotations.SerializedName;

public class GeoFenceUpdateData {

    @SerializedName("geofence")
    private GeofenceData geofenceData;

    public GeoFenceUpdateData(Double radius) {
        geofenceData = new GeofenceData(radius);
    }

    public GeoFenceUpdateData(Double latitude, Double longitude) {
        this.geofenceData = new GeofenceData(latitude, longitude);
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing GeoFenceUpdateData.
     */
    public class GeofenceData {

        public GeofenceData() {
        }

        @SerializedName("radius")
        private Double radius;

        @SerializedName("longitude")
        private Double longitude;

        @SerializedName("latitude")
        private Double latitude;

        public GeofenceData(Double radius) {
            this.radius = radius;
        }

        /**
         * Arguments come latitude first, matching the outer constructor; the three-argument form
         * below takes radius first.
         */
        public GeofenceData(Double latitude, Double longitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }

        public GeofenceData(Double radius, Double latitude, Double longitude) {
            this.radius = radius;
            this.longitude = longitude;
            this.latitude = latitude;
        }

        public Double getRadius() {
            return radius;
        }

        public void setRadius(Double radius) {
            this.radius = radius;
        }

        public Double getLongitude() {
            return longitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

        public Double getLatitude() {
            return latitude;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }
    }
}
