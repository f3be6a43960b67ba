// Stand-in for the AMap map controller: keeps markers, polylines, camera and listeners; a tap clicks the marker placed there (Web Mercator around the camera target) or the map.
package com.amap.api.maps;

import android.location.Location;
import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private static final float TAP_RADIUS_DP = 24;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private boolean myLocationEnabled;
    private int myLocationType;
    private MyLocationStyle myLocationStyle;
    private LocationSource locationSource;
    private boolean locationActive;
    private Location myLocation;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapTouchListener mapTouchListener;
    private OnMarkerClickListener markerClickListener;
    private float downX;
    private float downY;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, view.getWidth(), view.getHeight());
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 250, null);
    }

    /** Nothing is drawn, so the move completes at once. */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            startLocation();
        } else {
            stopLocation();
        }
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /** With my-location on, the source is activated and hands back fixes, as the map's location layer asks it to. */
    public void setLocationSource(LocationSource source) {
        stopLocation();
        locationSource = source;
        startLocation();
    }

    private void startLocation() {
        if (myLocationEnabled && locationSource != null && !locationActive) {
            locationActive = true;
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // The fix is only stored here: the camera never follows it and no location dot
                    // is drawn, whereas AMap moves or turns the map by the fix according to the
                    // my-location type.
                    myLocation = location;
                }
            });
        }
    }

    void stopLocation() {
        if (locationActive) {
            locationActive = false;
            locationSource.deactivate();
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * Gestures never pan, zoom or long-click here, and only a short tap is matched, to a marker or
     * to the map; AMap moves the camera by drag and pinch and calls the long-click listener on a
     * long press.
     */
    boolean onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        float slop = TAP_RADIUS_DP * view.getResources().getDisplayMetrics().density;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) < slop / 2) {
            tap(event.getX(), event.getY(), slop);
        }
        return true;
    }

    private void tap(float x, float y, float radius) {
        // Tilt and bearing play no part in where markers sit here, unlike AMap, which turns and
        // tilts the map by them.
        double[] center = world(camera.target, camera.zoom);
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            if (!marker.isClickable() || !marker.getOptions().isVisible() || marker.getPosition() == null) {
                continue;
            }
            double[] p = world(marker.getPosition(), camera.zoom);
            if (Math.hypot(p[0] - center[0] + view.getWidth() / 2.0 - x, p[1] - center[1] + view.getHeight() / 2.0 - y) <= radius) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            double size = 256 * Math.pow(2, camera.zoom);
            double wx = center[0] + x - view.getWidth() / 2.0;
            double wy = center[1] + y - view.getHeight() / 2.0;
            mapClickListener.onMapClick(new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size)))),
                    wx / size * 360 - 180));
        }
    }

    /** Each shown marker's icon at its place around the camera target, at its anchor. */
    void drawMarkers(android.graphics.Canvas canvas) {
        double[] center = world(camera.target, camera.zoom);
        for (Marker marker : markers) {
            MarkerOptions options = marker.getOptions();
            if (!options.isVisible() || marker.getPosition() == null || options.getIcon() == null) {
                continue;
            }
            // An animated icon stays on its first frame here, unlike AMap, which cycles through
            // its frames.
            android.graphics.drawable.Drawable icon = view.getResources().getDrawable(options.getIcon().getResourceId(), null);
            double[] p = world(marker.getPosition(), camera.zoom);
            int w = icon.getIntrinsicWidth(), h = icon.getIntrinsicHeight();
            int x = (int) (p[0] - center[0] + view.getWidth() / 2.0 - options.getAnchorU() * w);
            int y = (int) (p[1] - center[1] + view.getHeight() / 2.0 - options.getAnchorV() * h);
            icon.setBounds(x, y, x + w, y + h);
            icon.draw(canvas);
        }
    }

    /** Web Mercator pixel position of a point on a 256-pixel-tile world at the given zoom. */
    static double[] world(LatLng p, double zoom) {
        double size = 256 * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(p.latitude));
        return new double[]{(p.longitude + 180) / 360 * size,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
