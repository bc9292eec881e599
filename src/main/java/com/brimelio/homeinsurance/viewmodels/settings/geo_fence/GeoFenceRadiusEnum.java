/*
 * Holds three preset radii and converts between them and both a selector position (fromIndex) and
 * an arbitrary stored radius (fromValue).
 */
package com.brimelio.homeinsurance.viewmodels.settings.geo_fence;

public enum GeoFenceRadiusEnum {

    SMALL(150), MEDIUM(300), LARGE(450);

    private double radius;

    private GeoFenceRadiusEnum(double radius) {
        this.radius = radius;
    }

    public double getRadius() {
        return radius;
    }

    public static GeoFenceRadiusEnum fromIndex(int index) {
        GeoFenceRadiusEnum geoFenceRadius;
        switch (index) {
            case 0:
                geoFenceRadius = SMALL;
                break;
            case 1:
                geoFenceRadius = MEDIUM;
                break;
            default:
                geoFenceRadius = LARGE;
        }

        return geoFenceRadius;
    }

    /**
     * Only exactly 300 maps to MEDIUM. For example, 299.9 gives SMALL and 300.1 gives LARGE, so
     * radii that are not presets still resolve.
     */
    public static GeoFenceRadiusEnum fromValue(double value) {
        if (value < MEDIUM.getRadius()) {
            return SMALL;
        }

        if (value > MEDIUM.getRadius()) {
            return LARGE;
        }

        return MEDIUM;
    }

}
