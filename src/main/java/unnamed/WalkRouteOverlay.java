/*
 * Draws one walking route on an AMap map as a single polyline through the start point, the points
 * of every step and the end point. It also places a marker at the first point of each step. The
 * caller builds the overlay with the map, the path and the two end points, then calls addToMap.
 * Removing the route and zooming to it come from BaseRouteOverlay. Markers take the inherited
 * visible flag, so they start hidden.
 */
package unnamed;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.List;

/**
 * 用于显示一个步行路线的route类。
 */
public class WalkRouteOverlay extends BaseRouteOverlay {

    private WalkPath walkPath;
    private BitmapDescriptor icon = null;
    private PolylineOptions polylineOptions;

    /**
     * 通过此构造函数创建步行路线图层。
     * @param amap
     * @param path 使用{@link WalkRouteResult#getPaths()}获取。
     * @param start  使用{@link RouteSearch.FromAndTo} 包含的起点。
     * @param end  使用{@link RouteSearch.FromAndTo} 包含的终点。
     */
    public WalkRouteOverlay(Context context,AMap amap, WalkPath path,
                            LatLonPoint start, LatLonPoint end) {
        super(context);
        this.aMap = amap;
        walkPath = path;
        startPoint = LatLonUtil.toLatLng(start);
        endPoint = LatLonUtil.toLatLng(end);
    }

    /**
     * 把步行路线的节点标记和线段添加到地图上
     */
    public void addToMap() {
        // A new PolylineOptions is built on each call. Calling addToMap twice therefore draws a
        // second line rather than extending the first.
        initOptions();
        try {
            List<WalkStep> walkSteps = walkPath.getSteps();
            polylineOptions.add(startPoint);
            int stepSize = walkSteps.size();
            for (int i = 0; i < stepSize; i++) {
                WalkStep walkStep = walkSteps.get(i);
                // A step without points has no first point to place a marker on, so it adds
                // nothing.
                if (walkStep.getPolyline().isEmpty()) {
                    continue;
                }
                addStepMarker(walkStep,LatLonUtil.toLatLng(walkStep.getPolyline().get(0)));
                addStepPolyline(walkStep);
            }
            polylineOptions.add(endPoint);

            addPolylineToMap();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private void addStepPolyline(WalkStep walkStep) {
        polylineOptions.addAll(LatLonUtil.toLatLngList(walkStep.getPolyline()));
    }


    private void addStepMarker(WalkStep walkStep, LatLng latLng) {
        // The title shows the turn action and the road name on two lines. The step's instruction
        // becomes the marker snippet.
        String title = "方向:" + walkStep.getAction()
                + "\n" + "道路:" + walkStep.getRoad();
        addMarker(new MarkerOptions().position(latLng).title(title)
                .snippet(walkStep.getInstruction()).visible(visible)
                .anchor(0.5f, 0.5f)
                .icon(icon));
    }

    private void initOptions() {
        // The icon is loaded once and reused for every step marker, including on later calls.
        if (icon == null) {
            icon = getIcon();
        }
        polylineOptions = null;
        polylineOptions = new PolylineOptions();
        polylineOptions.color(getRouteColor()).width(getRouteWidth());
    }


    private void addPolylineToMap() {
        addPolyline(polylineOptions);
    }
}
