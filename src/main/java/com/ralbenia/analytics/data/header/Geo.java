package com.ralbenia.analytics.data.header;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.ralbenia.analytics.config.AnalyticsConfig;
import com.ralbenia.common.Common;
import com.ralbenia.common.ConsoleLog;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/*
lat             double  否   纬度，-90.0～+90.0
lon             double  否   经度，-180.0～+180.0
time            long    否   时间，unix时间戳
addStr          string  否   地址描述信息
 */
public class Geo {
    Context context;

    private Double gpsLat;
    private Double gpsLon;
    private Long gpsTime;

    private Double networkLat;
    private Double networkLon;
    private Long networkTime;

    private Long time;

    final private Long MAX_EFFECT_TIME = Long.valueOf(300);

    public boolean onInit(){
        try{
            context = AnalyticsConfig.getAppContext();

            LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

            Location gpsLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location networkLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            initValues(gpsLoc, networkLoc);

            startListener(locationManager);

            return true;
        }catch (Exception e){
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }

        return false;
    }

    private void initValues(Location gpsLoc, Location networkLoc){
        if(gpsLoc != null){
            gpsTime = Common.currentTime();
            gpsLat = gpsLoc.getLatitude();
            gpsLon = gpsLoc.getLongitude();

            ConsoleLog.debug("initValues gps lat=" + gpsLat + " lon=" + gpsLon);
        }
        if(networkLoc != null){
            networkTime = Common.currentTime();
            networkLat = networkLoc.getLatitude();
            networkLon = networkLoc.getLongitude();

            ConsoleLog.debug("initValues network lat=" + networkLat + " lon=" + networkLon);
        }

        ConsoleLog.debug("initValues lat=" + getLat() + " lon=" + getLon());
    }

    @SuppressLint("MissingPermission")
    private void startListener(LocationManager locationManager){
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, gpsListener);
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 10, networkListener);
    }

    private final LocationListener gpsListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            if(location != null){
                synchronized (Geo.this) {
                    gpsTime = Common.currentTime();
                    gpsLat = location.getLatitude();
                    gpsLon = location.getLongitude();
                }

                ConsoleLog.debug("gpsListener lat=" + gpsLat + " lon=" + gpsLon);
            }
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {}

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    private final LocationListener networkListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            if(location != null){
                synchronized (Geo.this) {
                    networkTime = Common.currentTime();
                    networkLat = location.getLatitude();
                    networkLon = location.getLongitude();
                }

                ConsoleLog.debug("networkListener lat=" + networkLat + " lon=" + networkLon);
            }
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {}

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    public Double getLat(){
        Long currentTime = Common.currentTime();

        if(gpsTime != null) {
            if ((currentTime - gpsTime) <= MAX_EFFECT_TIME) { // 优先gps
                return gpsLat;
            } else {
                if(networkTime == null || (currentTime - networkTime) > MAX_EFFECT_TIME){
                    return gpsLat;
                }
            }
        }

        if(networkTime != null){
            if((currentTime - networkTime) <= MAX_EFFECT_TIME) {
                if (gpsTime == null || (currentTime - gpsTime) > MAX_EFFECT_TIME) {
                    return networkLat;
                }
            }else{
                if(gpsTime == null) {
                    return networkLat;
                }
            }
        }

        return null;
    }

    public Double getLon(){
        Long currentTime = Common.currentTime();

        if(gpsTime != null) {
            if ((currentTime - gpsTime) <= MAX_EFFECT_TIME) { // 优先gps
                return gpsLon;
            } else {
                if(networkTime == null || (currentTime - networkTime) > MAX_EFFECT_TIME){
                    return gpsLon;
                }
            }
        }

        if(networkTime != null){
            if((currentTime - networkTime) <= MAX_EFFECT_TIME) {
                if (gpsTime == null || (currentTime - gpsTime) > MAX_EFFECT_TIME) {
                    return networkLon;
                }
            }else{
                if(gpsTime == null) {
                    return networkLon;
                }
            }
        }

        return null;
    }

    private synchronized Double[] getLatLonPair(){
        Long currentTime = Common.currentTime();
        boolean gpsFresh = gpsTime != null && (currentTime - gpsTime) <= MAX_EFFECT_TIME;
        boolean networkFresh = networkTime != null && (currentTime - networkTime) <= MAX_EFFECT_TIME;

        if (gpsTime != null && (gpsFresh || !networkFresh)) { // 优先gps
            return new Double[]{gpsLat, gpsLon};
        }
        if (networkTime != null && (networkFresh || gpsTime == null)) {
            return new Double[]{networkLat, networkLon};
        }
        return new Double[]{null, null};
    }

    public JSONObject toJson(){
        JSONObject geoRef = new JSONObject();

        try{
            Double[] latLon = getLatLonPair();
            Double lat = latLon[0];
            Double lon = latLon[1];

            if (lat != null) {
                geoRef.put("lat", lat);
            }

            if (lon != null) {
                geoRef.put("lon", lon);
            }

            geoRef.put("time", Common.currentTime());

            String addressStr = null;
            if (context != null && lat != null && lon != null) {
                addressStr = convertAddress(context, lat, lon);
            }

            if (addressStr != null && !addressStr.isEmpty()) {
                geoRef.put("addStr", addressStr);
            }

        }catch (Exception e){
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }

        return geoRef;
    }

    public String convertAddress(Context context, double latitude, double longitude) {
        Geocoder geoCoder = new Geocoder(context, Locale.getDefault());
        StringBuilder builder = new StringBuilder();
        try {
            List<Address> address = geoCoder.getFromLocation(latitude, longitude, 1);

            if(!address.isEmpty()) {
                Address addr = address.get(0);
                builder.append(addr.getCountryName()).append(", ").append(addr.getAdminArea()).append(", ").append(addr.getLocality());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return builder.toString();
    }
}
