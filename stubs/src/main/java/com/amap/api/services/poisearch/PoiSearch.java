// Stand-in for AMap's POI search client (the served one reaches AMap only over its own https and DNS, which no setting points elsewhere): asks AMap's place-around web service over plain http and hands back the served result classes.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.route.RouteSearch;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Searches on a worker thread and answers on the main thread with 1000 and a page of POIs, or an AMap error code. */
    public void searchPOIAsyn() {
        new Thread(new Runnable() {
            public void run() {
                PoiResult result = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    result = searchPOI();
                } catch (AMapException e) {
                    code = e.getErrorCode();
                }
                final PoiResult found = result;
                final int rCode = code;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(found, rCode);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A bound must be set first, because only the search around a point is asked here; AMap's
     * client searches by keyword and city when no bound is set.
     */
    public PoiResult searchPOI() throws AMapException {
        JSONObject answer;
        try {
            answer = RouteSearch.get("/place/around?location=" + bound.center.getLongitude() + "," + bound.center.getLatitude()
                    + "&radius=" + bound.radius + "&keywords=" + URLEncoder.encode(query.keyword, "UTF-8")
                    + "&types=" + URLEncoder.encode(query.type, "UTF-8") + "&city=" + URLEncoder.encode(query.city, "UTF-8")
                    + "&offset=" + query.pageSize + "&page=" + (query.pageNum + 1));
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AMapException(e.getMessage());
        }
        ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
        JSONArray items = answer.optJSONArray("pois");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject o = items.optJSONObject(i);
            String[] at = o.optString("location").split(",");
            PoiItem poi = new PoiItem(o.optString("id"), new LatLonPoint(Double.parseDouble(at[1]), Double.parseDouble(at[0])),
                    o.optString("name"), o.optString("address"));
            poi.setDistance(o.optInt("distance", -1));
            poi.setTel(o.optString("tel"));
            poi.setTypeDes(o.optString("type"));
            poi.setBusinessArea(o.optString("business_area"));
            poi.setDirection(o.optString("direction"));
            List<Photo> photos = new ArrayList<Photo>();
            JSONArray photoItems = o.optJSONArray("photos");
            for (int j = 0; photoItems != null && j < photoItems.length(); j++) {
                photos.add(new Photo(photoItems.optJSONObject(j).optString("title"), photoItems.optJSONObject(j).optString("url")));
            }
            poi.setPhotos(photos);
            pois.add(poi);
        }
        int count = answer.optInt("count");
        // Suggested keywords and cities are always empty here, whereas AMap's client fills them
        // from the server's suggestions.
        return PoiResult.createPagedResult(query, bound, new ArrayList<String>(), new ArrayList<SuggestionCity>(),
                query.pageSize, (count + query.pageSize - 1) / query.pageSize, pois);
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 0;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.type = type == null ? "" : type;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        /** A circle of radius metres around center. */
        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
