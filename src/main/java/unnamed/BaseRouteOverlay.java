/*
 * Keeps the markers and polylines that a subclass adds to an AMap map, so they can be removed
 * together and the camera can be fitted to the route. A subclass sets aMap, startPoint and
 * endPoint, then draws through addMarker and addPolyline, which record each created object.
 * clear() removes everything recorded and recycles the bitmap fields. zoomToRoute and
 * zoomToRouteTight frame the start and end points. The protected getIcon, getRouteColor and
 * getRouteWidth methods supply default styling that subclasses can override.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.valmelia.valmelia_gaode_demo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示一个路线的Overlay类。
 */
public class BaseRouteOverlay {
    private Context context;
    protected AMap aMap;
    protected List<Marker> markers = new ArrayList<Marker>();
    protected List<Polyline> polylines = new ArrayList<Polyline>();
    protected LatLng startPoint;
    protected LatLng endPoint;
    protected Marker startMarker;
    protected Marker endMarker;
    /**
     * Subclasses pass this to each marker they create, so step markers start hidden unless it is
     * changed first.
     */
    protected boolean visible = false;

    private Bitmap startIcon;
    private Bitmap endIcon;
    private Bitmap stepIcon;
    private Bitmap extraIcon1;
    private Bitmap extraIcon2;

    /**
     * 通过此构造函数创建路线图层。
     */
    public BaseRouteOverlay(Context context) {
        this.context = context;
    }

    /**
     * 删除所有的线段和标记并还原到最初状态。
     */
    public void clear() {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();
        recycleIcons();
    }

    /**
     * Each non-null bitmap is recycled and then set to null, so a second call does nothing.
     */
    public void recycleIcons() {
        if (startIcon != null) {
            startIcon.recycle();
            startIcon = null;
        }
        if (endIcon != null) {
            endIcon.recycle();
            endIcon = null;
        }
        if (stepIcon != null) {
            stepIcon.recycle();
            stepIcon = null;
        }
        if (extraIcon1 != null) {
            extraIcon1.recycle();
            extraIcon1 = null;
        }
        if (extraIcon2 != null) {
            extraIcon2.recycle();
            extraIcon2 = null;
        }
    }

    /**
     * 获取路线上每个节点的图标
     *
     * @return 路线节点的图标。
     */
    protected BitmapDescriptor getIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.man);
    }


    /**
     * 自动缩放地图，使得路线全部显示在地图上
     */
    public void zoomToRoute() {
        // With no start point or map there is nothing to frame. Any exception from building the
        // bounds or moving the camera is printed and swallowed, so the camera stays where it was.
        if (startPoint == null || aMap == null) {
            return;
        }
        try {
            LatLngBounds bounds = getBounds();
            // The 300-pixel padding keeps the two end markers away from the screen edges.
            // zoomToRouteTight uses 150 pixels instead.
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 300));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void zoomToRouteTight() {
        if (startPoint == null || aMap == null) {
            return;
        }
        try {
            LatLngBounds bounds = getBounds();
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * Only the start and end points are included, so the box is the rectangle whose corners are
     * those two points. endPoint must be set as well as startPoint.
     */
    protected LatLngBounds getBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(startPoint.latitude, startPoint.longitude));
        builder.include(new LatLng(endPoint.latitude, endPoint.longitude));
        return builder.build();
    }

    /**
     * Null options are ignored. Only markers the map actually returns are recorded, so clear()
     * removes exactly what was added here.
     */
    protected void addMarker(MarkerOptions options) {
        if (options == null) {
            return;
        }
        Marker marker = aMap.addMarker(options);
        if (marker != null) {
            markers.add(marker);
        }
    }

    protected void addPolyline(PolylineOptions options) {
        if (options == null) {
            return;
        }

        Polyline polyline = aMap.addPolyline(options);
        if (polyline != null) {
            polylines.add(polyline);
        }

    }

    /**
     * An opaque green in the form #RRGGBB, used by subclasses when they build their polylines.
     */
    protected int getRouteColor() {
        return Color.parseColor("#6db74d");
    }

    protected float getRouteWidth() {
        return 18f;
    }
}
