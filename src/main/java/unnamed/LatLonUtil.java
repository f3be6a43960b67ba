/*
 * Converts the route-search LatLonPoint type into the map's LatLng type, either one point at a
 * time or as a whole list.
 */
package unnamed;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class LatLonUtil {
    /**
     * 将一个LatLonPoint转换为 LatLng
     * @param point 传入的坐标点
     * @return  返回LatLng
     */
    public static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * The output list keeps the order of the input, so polylines built from it follow the path in
     * the same sequence.
     */
    public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> pts) {
        ArrayList<LatLng> latLngList = new ArrayList<LatLng>();
        for (LatLonPoint latlonPoint : pts) {
            LatLng latlon = toLatLng(latlonPoint);
            latLngList.add(latlon);
        }
        return latLngList;
    }
    public static int MAX_POINTS = 2048;
}
