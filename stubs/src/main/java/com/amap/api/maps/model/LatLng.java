// Stand-in for AMap's latitude/longitude point.
package com.amap.api.maps.model;

/**
 * Compares by identity here; AMap's LatLng compares coordinates.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
