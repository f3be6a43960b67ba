// Stand-in for AMap's route search client (the served one reaches AMap only over its own https and DNS, which no setting points elsewhere): asks AMap's walking web service over plain http and hands back the served result classes.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
    static final String WEB_SERVICE = "http://restapi.amap.com/v3";

    private OnRouteSearchListener listener;

    /**
     * The Context is neither stored nor used in this stub, unlike AMap's client, which needs it to
     * set itself up.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /** Searches on a worker thread and answers on the main thread with 1000 and the route, or an AMap error code. */
    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        new Thread(new Runnable() {
            public void run() {
                WalkRouteResult result = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    result = calculateWalkRoute(query);
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                final WalkRouteResult found = result;
                final int rCode = code;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.onWalkRouteSearched(found, rCode);
                        }
                    }
                });
            }
        }).start();
    }

    public WalkRouteResult calculateWalkRoute(WalkRouteQuery query) throws AMapException {
        JSONObject route = get("/direction/walking?origin=" + text(query.getFromAndTo().getFrom())
                + "&destination=" + text(query.getFromAndTo().getTo())).optJSONObject("route");
        WalkRouteResult result = new WalkRouteResult();
        result.setStartPos(query.getFromAndTo().getFrom());
        result.setTargetPos(query.getFromAndTo().getTo());
        result.setWalkQuery(query);
        List<WalkPath> paths = new ArrayList<WalkPath>();
        JSONArray items = route == null ? new JSONArray() : route.optJSONArray("paths");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            WalkPath path = new WalkPath();
            path.setDistance((float) item.optDouble("distance", 0));
            path.setDuration(item.optLong("duration"));
            List<WalkStep> steps = new ArrayList<WalkStep>();
            JSONArray stepItems = item.optJSONArray("steps");
            for (int j = 0; stepItems != null && j < stepItems.length(); j++) {
                JSONObject s = stepItems.optJSONObject(j);
                WalkStep step = new WalkStep();
                step.setInstruction(s.optString("instruction"));
                step.setRoad(s.optString("road"));
                step.setOrientation(s.optString("orientation"));
                step.setAction(s.optString("action"));
                step.setAssistantAction(s.optString("assistant_action"));
                step.setDistance((float) s.optDouble("distance", 0));
                step.setDuration((float) s.optDouble("duration", 0));
                step.setPolyline(points(s.optString("polyline")));
                steps.add(step);
            }
            path.setSteps(steps);
            paths.add(path);
        }
        result.setPaths(paths);
        return result;
    }

    /** AMap's web services write a point as "longitude,latitude". */
    static String text(LatLonPoint point) {
        return point.getLongitude() + "," + point.getLatitude();
    }

    static List<LatLonPoint> points(String text) {
        List<LatLonPoint> points = new ArrayList<LatLonPoint>();
        for (String pair : text.split(";")) {
            String[] p = pair.split(",");
            if (p.length == 2) {
                points.add(new LatLonPoint(Double.parseDouble(p[1]), Double.parseDouble(p[0])));
            }
        }
        return points;
    }

    /** One web-service call (also PoiSearch's); a status other than "1" is the service's error code. */
    public static JSONObject get(String pathAndQuery) throws AMapException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(WEB_SERVICE + pathAndQuery).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONObject answer = new JSONObject(out.toString("UTF-8"));
            if (!"1".equals(answer.optString("status"))) {
                throw new AMapException(answer.optString("info"), 1, "", answer.optInt("infocode", AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR));
            }
            return answer;
        } catch (AMapException e) {
            throw e;
        } catch (java.io.IOException e) {
            throw new AMapException(e.getMessage(), 1, "", AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION);
        } catch (Exception e) {
            throw new AMapException(e.getMessage(), 1, "", AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR);
        }
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }
}
