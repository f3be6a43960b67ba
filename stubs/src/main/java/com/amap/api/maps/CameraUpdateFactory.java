// Stand-in for AMap's camera change factory: zoom, centre, position and fit-to-bounds changes.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)), current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate changeLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return position;
            }
        };
    }

    /** Centres the bounds and takes the largest zoom at which they fit inside the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                if (width <= 0 || height <= 0) {
                    throw new IllegalStateException("newLatLngBounds: map size can't be 0");
                }
                double[] sw = AMap.world(bounds.southwest, 0);
                double[] ne = AMap.world(bounds.northeast, 0);
                double dx = Math.abs(ne[0] - sw[0]);
                double dy = Math.abs(ne[1] - sw[1]);
                double zoom = MAX_ZOOM;
                if (dx > 0) {
                    zoom = Math.min(zoom, Math.log(Math.max(1, width - 2 * padding) / dx) / Math.log(2));
                }
                if (dy > 0) {
                    zoom = Math.min(zoom, Math.log(Math.max(1, height - 2 * padding) / dy) / Math.log(2));
                }
                LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                return new CameraPosition(center, (float) Math.max(MIN_ZOOM, zoom), current.tilt, current.bearing);
            }
        };
    }
}
