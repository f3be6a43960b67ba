/*
 * Shows a map centred on the user's live position, loads a campaign's shops from a server and
 * draws one marker per shop. Tapping a shop marker starts an asynchronous walking-route search;
 * its callback clears the map, redraws the position marker and the shop markers, draws the route
 * and slides in a shop details panel. A scan result, passed in at launch or returned by the scan
 * screen, is turned into a shop lookup. The lookup checks the straight-line distance from the last
 * fix against the shop's range, then either requests a red bag amount and opens GetRedBagActivity,
 * or checks a limit and plays a web page overlay. The location callback fills currentLat,
 * currentLng and myLatLng, which the distance check, the route search and recentring all read, so
 * marker taps do nothing until a first fix arrives.
 */
package com.valmelia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.CancelableCallback;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLongClickListener;
import com.amap.api.maps.AMap.OnMapTouchListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.FromAndTo;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.RouteSearch.WalkRouteQuery;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.valmelia.valmelia_gaode_demo.activity.GetRedBagActivity;
import com.valmelia.valmelia_gaode_demo.bean.MapBean;
import com.valmelia.valmelia_gaode_demo.bean.RedBagInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.DrawableUtils;
import unnamed.Logger2;
import unnamed.UserPrefs;
import unnamed.WalkRouteOverlay;
import unnamed.TimeRangeFormatter;
import unnamed.UnitFormatter;
import unnamed.JsBridge;

/**
 * The activity is its own listener for clicks, geofences, location fixes, camera, map and touch
 * events, the location source and route searches, so every callback runs here and shares the
 * fields below.
 */
public class BasicmapActivity extends Activity implements OnClickListener, GeoFenceListener,
        AMapLocationListener, OnCameraChangeListener, OnMapClickListener, OnMapLongClickListener,
        OnMapTouchListener, LocationSource, OnRouteSearchListener {
    private AMap aMap;
    private MapView mapView;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Only the first successful fix moves the camera and shows the address toast;
     * onLocationChanged then sets this to false.
     */
    private boolean firstLocate = true;
    private OnLocationChangedListener locationChangedListener = null;
    private RelativeLayout dialog2Layout;
    private RelativeLayout loadingLayout;
    private LinearLayout shopDetailsLayout;
    private TextView shopTitleView;
    private TextView shopTimeView;
    private TextView shopDistanceView;
    private TextView shopAddressView;
    private TextView shopActivityTimeView;
    private ImageView shopImageView;
    private TextView mengbaoTextView;
    private LinearLayout mengbaoTextLayout;

    private ImageView mengbaoDetailView;
    private ImageView moneyDetailView;
    private ImageView dwPointView;
    private Button erWeiMaView;
    private TranslateAnimation animation1;
    private TranslateAnimation animation2;
    /**
     * Static, so one value is shared by every instance; onCreate sets it from the "areaID" extra,
     * and the URL builders read it through the class name.
     */
    public static String areaId = "";
    private String userID = "";
    private UiSettings mapUiSettings;
    private ArrayList<LatLng> routePoints = null;
    /**
     * Set from the tapped marker's position and compared with myLatLng in onWalkRouteSearched.
     */
    private LatLng targetLatLng;
    private LatLng myLatLng;
    private double myLatitude;
    private double myLongitude;
    private RouteSearch routeSearch;
    private WalkRouteResult walkRouteResult;
    /**
     * Handed to AMapLocationClient.setApiKey when activate() builds the location client.
     */
    private String mapKey = "";
    /**
     * Animated marker that follows the user's fix; it is rebuilt after each aMap.clear() in the
     * route callback, because clearing removes it from the map.
     */
    private Marker centerMarker;

    /**
     * Kept as a field so the six-frame position marker can be rebuilt after the map is cleared.
     */
    private ArrayList<BitmapDescriptor> markerIcons;
    private Marker tempMarker;
    private String shopName;
    private String shopImage;
    private String shopAddr;
    private double shopLatitude;
    private double shopLongitude;
    /**
     * Last successful fix. Both stay 0 until onLocationChanged runs, so recentring and distance
     * checks made before a fix use latitude 0, longitude 0.
     */
    private double currentLat;
    private double currentLng;
    private String baseUrl;
    private String shopImageUrl;
    private String shopTitle;
    private String shopAddress;
    private String shopBeginDate;
    private String shopEndDate;
    private String routeDistance;
    private String routeDuration;
    /**
     * Scan text passed in at launch; parseShopList handles it once the campaign id is known, then
     * sets it to "".
     */
    private String scanResult = "";
    /**
     * Raw shop list JSON kept so the route callback can redraw shop markers without another
     * request; an empty string makes it fetch the list again.
     */
    private String shopInfoJson = "";
    private GeoFenceClient geoFenceClient = null;
    private float fenceRadius = 0;
    /**
     * Filled by parseShopList from each shop in turn, so it holds the campaign id of the last shop
     * parsed.
     */
    private String campaignId = "";
    private int shopType;

    /**
     * Carries the delayed removal of the web overlay posted in loadWebPage; onDestroy removes its
     * pending callbacks.
     */
    Handler uiHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            }
        }
    };
    /**
     * Text shown under the web overlay once its page has finished loading.
     */
    private String redBagMessage = "";
    /**
     * Marker of the last route search; tapping it again returns early, so no second search starts.
     */
    Marker selectedMarker = null;
    /**
     * Down and up coordinates that onTouch compares to tell a tap from a drag.
     */
    private float touchDownX;
    private float touchDownY;
    private float touchUpX;
    private float touchUpY;
    private RelativeLayout mapContainer;

    /**
     * Steps depend on order: the window feature must be requested before content is set. initViews
     * must find mapView before mapView.onCreate. geoFenceClient must exist before initMap
     * registers its listener. baseUrl and areaId must be set before initMap, because initMap
     * starts the shop list request.
     */
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basicmap);

        baseUrl = UserPrefs.getRedBagDomain(this);

        userID = getIntent().getStringExtra("userID");
        mapKey = getIntent().getStringExtra("mapKey");
        areaId = getIntent().getStringExtra("areaID");
        scanResult = "";
        scanResult = getIntent().getStringExtra("scanResult");
        geoFenceClient = new GeoFenceClient(getApplicationContext());

        initViews();
        mapView.onCreate(savedInstanceState);
        initMap();

        // centerMarker is created inside initMap, so this line must come after it; making it
        // unclickable keeps taps on the user's own marker from starting a route search.
        centerMarker.setClickable(false);
        // Collects the stored area id and the fixed title; the empty path and type strings fail
        // their isEmpty checks and are never added.
        Properties p = new Properties();
        String msession_id = UserPrefs.getAreaId(this);
        if (!TextUtils.isEmpty(msession_id)) {
            p.setProperty("areaId", msession_id);
        }
        String mtitle = "全民寻宝";
        if (!TextUtils.isEmpty(mtitle)) {
            p.setProperty("title", mtitle);
        }
        String mpath = "";
        if (!TextUtils.isEmpty(mpath)) {
            p.setProperty("path", mpath);
        }
        String mtype = "";
        if (!TextUtils.isEmpty(mtype)) {
            p.setProperty("type", mtype);
        }
    }

    /**
     * animation1 slides a view down from one own height above into place, and animation2 slides it
     * up by one own height; both run for 500 ms and drive the shop panel in onWalkRouteSearched
     * and onTouch.
     */
    private void initViews() {
        animation1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        animation1.setDuration(500);
        animation2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        animation2.setDuration(500);
        dialog2Layout = (RelativeLayout) findViewById(R.id.public_dialog2);
        loadingLayout = (RelativeLayout) findViewById(R.id.public_dialog);
        shopDetailsLayout = (LinearLayout) findViewById(R.id.shop_details);
        mengbaoDetailView = (ImageView) findViewById(R.id.mengbao_detail);
        moneyDetailView = (ImageView) findViewById(R.id.money_detail);
        dwPointView = (ImageView) findViewById(R.id.dw_point);

        shopTitleView = (TextView) findViewById(R.id.shop_title);
        shopTimeView = (TextView) findViewById(R.id.shop_time);
        shopDistanceView = (TextView) findViewById(R.id.shop_juli);
        shopAddressView = (TextView) findViewById(R.id.shop_address);
        shopActivityTimeView = (TextView) findViewById(R.id.shop_huodongtime);
        shopImageView = (ImageView) findViewById(R.id.shop_image);

        mengbaoDetailView.setOnClickListener(this);
        moneyDetailView.setOnClickListener(this);
        dwPointView.setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.map);

        erWeiMaView = (Button) findViewById(R.id.er_wei_ma);
        erWeiMaView.setOnClickListener(this);
        mapContainer = (RelativeLayout) findViewById(R.id.layout_rela_mengbao);
        // Tints the scan button's drawable with the main color from preferences before using it as
        // the background.
        int mainColor = UserPrefs.getMainColorInt(this);
        Drawable drawable = DrawableUtils.tintDrawable(this, R.drawable.erweima, mainColor);
        erWeiMaView.setBackgroundDrawable(drawable);
    }

    /**
     * Lays a transparent, full-size WebView over the map container and loads the page with
     * JavaScript enabled and caching off. The loading layout shows while the page loads. When the
     * page finishes, redBagMessage is shown, and 4000 ms later the text is hidden and the view is
     * removed and destroyed.
     */
    private void loadWebPage(String url) {

        final WebView webView = new WebView(this);
        webView.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        webView.setLayoutParams(layoutParams);
        if (mapContainer != null) {
            mapContainer.addView(webView);
        }
        mengbaoTextView = (TextView) findViewById(R.id.mengbao_text);
        mengbaoTextLayout = (LinearLayout) findViewById(R.id.mengbaotext_layout);
        WebSettings settings = webView.getSettings();
        // onPageStarted and onPageFinished both run on the UI thread, so they can change the
        // overlay views directly.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingLayout.setVisibility(View.GONE);
                mengbaoTextLayout.setVisibility(View.VISIBLE);
                mengbaoTextView.setText(redBagMessage);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mengbaoTextLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        // The view is detached from the container before destroy() so the layout
                        // never holds a destroyed WebView.
                        removeView(webView);
                        webView.destroy();
                    }
                }, 4000);
            }
        });
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        final JsBridge jsExtension = new JsBridge(this);
        // Exposes a JsBridge to the page's scripts under the name returned by getInterface().
        webView.addJavascriptInterface(jsExtension, jsExtension.getInterface());
        webView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
    }

    /**
     * Ignores a null view, or a call made before the container was found.
     */
    public void removeView(View v) {
        if (mapContainer != null && v != null) {
            mapContainer.removeView(v);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Recentres on the last fix: first an instant zoom to level 14, then a 500 ms animated
        // move to the same zoom with no tilt or bearing.
        if (v.getId() == R.id.dw_point) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
            CameraUpdate update = CameraUpdateFactory
                    .newCameraPosition(new CameraPosition(new LatLng(currentLat,
                            currentLng), 14, 0, 0));
            animateCamera(update, null);
        } else if (v.getId() == R.id.er_wei_ma) {
            // Opens the scan screen by class name with request code 100; onActivityResult reads
            // the "result" extra without checking this code.
            Intent intent = new Intent();
            intent.setClassName(this, "com.valmelia.activity.CaptureActivity");
            intent.putExtra("is_hongbao", true);
            startActivityForResult(intent, 100);
        } else if (v.getId() == R.id.mengbao_detail) {
            Intent intent = new Intent();
            intent.setClassName(this, "com.valmelia.activity.WebActivity");
            //萌宝详情页面地址
            String url = baseUrl + ApiConfig.mengbaoLovelyPath + "&areaid=" + areaId + "&uuid=" + userID;
            // 判断url中是否有参数
            if (url.contains("?")) {
                url = url + "&onapp=yes";
            } else {
                url = url + "?onapp=yes";
            }
            Logger2.debug("萌宝详情地址：" + url);
            intent.putExtra("url", url);
            intent.putExtra("userID", userID);
            startActivity(intent);
        } else if (v.getId() == R.id.money_detail) {
            // The withdrawal screen opens only when a user id is present; otherwise a short toast
            // is shown.
            if (userID.equals("")) {
                Toast.makeText(this, "用户ID为空", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.setClassName(this, "com.valmelia.activity.XunBaoTiXianActivity");
                startActivity(intent);
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Takes the "no" query parameter from the scanned text; for example, text whose query is no=A1
     * gives A1, which is looked up with the current campaign id. Text without "no=" is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            String result = data.getStringExtra("result");
            if (result.contains("no=")) {
                Uri uri = Uri.parse(result);
                String bussinessNo = uri.getQueryParameter("no");
                fetchShopInfo(bussinessNo, campaignId);
            }

        }
    }

    /**
     * Asks the server for the scanned shop and walks the returned "data" array. For each shop it
     * parses coordinates, type and range, and measures the distance from the last fix. A shop that
     * is too far away ends the whole handler with a toast. Type 1 goes on to queryRedBagInfo, type
     * 2 to checkRedBagLimit, and any other type only shows a toast. A parse or number error is
     * logged, and a network failure does nothing.
     */
    public void fetchShopInfo(String bussinessNo, final String campaignid) {
        String url = baseUrl + ApiConfig.findBussPath + "BUSINESSNO=" + bussinessNo + "&campaignid=" + campaignid + "&areaid=" + BasicmapActivity.areaId;
        Logger2.debug("根据扫描的商家ID获取商家信息地址：" + url);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String responseJson = responseInfo.result;
                Logger2.debug("根据扫描的商家ID获取商家信息成功：" + responseJson);
                try {
                    JSONObject responseObj = new JSONObject(responseJson);
                    String state = responseObj.isNull("state") ? "" : responseObj.getString("state");
                    String msg = responseObj.isNull("Msg") ? "" : responseObj.getString("Msg");
                    JSONArray dataArray = responseObj.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject nextShopObj = dataArray.getJSONObject(i);
                        String shopName = nextShopObj.isNull("bUSINESSNAME") ? "" : nextShopObj.getString("bUSINESSNAME");
                        String shopNo = nextShopObj.isNull("bUSINESSNO") ? "" : nextShopObj.getString("bUSINESSNO");
                        String lat = nextShopObj.isNull("lAT") ? "" : nextShopObj.getString("lAT");
                        String lng = nextShopObj.isNull("lNG") ? "" : nextShopObj.getString("lNG");
                        String partType = nextShopObj.isNull("pARTTYPE") ? "" : nextShopObj.getString("pARTTYPE");
                        String range = nextShopObj.isNull("rANGE") ? "" : nextShopObj.getString("rANGE");
                        // Range in metres, defaulting to 100 when "rANGE" is null, empty or not a
                        // number; for example, "abc" gives 100 and "50" gives 50.
                        float radius = 100;
                        if (!TextUtils.isEmpty(range)) {
                            try {
                                radius = Float.parseFloat(range);
                            } catch (Exception e) {
                                radius = 100;
                            }
                        }
                        // An empty or non-numeric lat, lng or type throws NumberFormatException
                        // here, which the catch below handles, so no request follows.
                        double shopLat = Double.parseDouble(lat);
                        double shopLng = Double.parseDouble(lng);
                        int shopType = Integer.parseInt(partType);
                        // Straight-line distance in metres from the last fix; with a range of 50,
                        // a shop 80 m away fails the check below and a shop 30 m away passes.
                        Float distance = AMapUtils.calculateLineDistance(new LatLng(currentLat, currentLng), new LatLng(shopLat, shopLng));
                        Logger2.debug("离二维码对应商家的距离为：" + distance + "米。");
                        if (distance > radius) {
                            Toast.makeText(BasicmapActivity.this, "请在商家附近扫码", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (shopType == 1) {
                            queryRedBagInfo(shopNo, userID, campaignid);
                        } else if (shopType == 2) {
                            checkRedBagLimit(userID, shopNo, campaignid);
                        } else {
                            Toast.makeText(BasicmapActivity.this, "请换个二维码扫描", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    Logger2.debug("根据扫描的商家ID获取商家信息解析异常");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * The query runs asynchronously, and the result comes back to onWalkRouteSearched through the
     * listener set in initMap.
     */
    private void planWalkRoute(LatLonPoint startPoint, LatLonPoint endPoint) {
        FromAndTo fromAndTo = new FromAndTo(startPoint, endPoint);
        WalkRouteQuery routeQuery = new WalkRouteQuery(fromAndTo, 1);
        routeSearch.calculateWalkRouteAsyn(routeQuery);
    }

    /**
     * Map setup runs only while aMap is still null, but the route search object and the geofence
     * listener are created on every call. The fence is set to trigger when the device enters it.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            mapUiSettings = aMap.getUiSettings();
            mapUiSettings.setLogoPosition(1);
            mapUiSettings.setScaleControlsEnabled(false);
            mapUiSettings.setZoomControlsEnabled(false);
            mapUiSettings.setZoomControlsEnabled(false);
            mapUiSettings.setMyLocationButtonEnabled(false);

            aMap.setMyLocationEnabled(true);
            aMap.setOnMapClickListener(this);
            aMap.setOnMapLongClickListener(this);
            aMap.setOnCameraChangeListener(this);
            aMap.setOnMapTouchListener(this);

            // Builds the position marker and location source, then starts the shop request.
            initMyLocation();
        }

        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        geoFenceClient.setGeoFenceListener(this);
        geoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN);
    }

    /**
     * Builds the six-frame position marker, which cycles its icons with period 10, and styles the
     * map's own location display. setLocationSource(this) makes the map call activate(), which
     * starts the location updates. The method ends by fetching the shops for areaId and installing
     * the marker tap listener.
     */
    private void initMyLocation() {
        markerIcons = new ArrayList<>();
        markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.point1));
        markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.point2));
        markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.point3));
        markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.point4));
        markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.point5));
        markerIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.point6));
        centerMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icons(markerIcons).period(10));

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(0x303399FF);
        myLocationStyle.radiusFillColor(0x303399FF);
        myLocationStyle.anchor(2.0f, 0.0f);
        myLocationStyle.strokeWidth(1);
        myLocationStyle.myLocationType(4);
        aMap.setMyLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);

        fetchShopList(areaId);
        setMarkerClickListener();
    }

    /**
     * Builds the URL from the base address, the configured path and the given id; a successful
     * response goes to parseShopList, and a failure is only printed.
     */
    private void fetchShopList(String cpID) {
        HttpUtils utils = new HttpUtils();
        String url = baseUrl + ApiConfig.campaignGetCampPath + cpID;

        Logger2.debug("获取红包商家信息地址:" + url);
        utils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println(responseInfo.result);
                parseShopList(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                System.out.println("网络错误");
            }
        });
    }

    /**
     * Picks one of the six mengbao icons for each type 2 marker.
     */
    Random random = new Random();
    private int[] mengbaoIcons = {R.drawable.mengbao1,
            R.drawable.mengbao2, R.drawable.mengbao3, R.drawable.mengbao4, R.drawable.mengbao5,
            R.drawable.mengbao6};

    /**
     * Expects a JSON array of shop objects and copies each one into a MapBean, keeping its raw
     * JSON. Type 1 and type 2 shops get markers with different icons, and each marker grows from
     * zero to full size over one second. The raw response is then cached and any pending scan is
     * handled. Malformed JSON ends in a network error toast.
     */
    protected void parseShopList(String result) {
        try {
            ArrayList<MapBean> shopList = new ArrayList<MapBean>();
            JSONArray array = new JSONArray(result);
            // An empty array leaves shopList null, which later clears the cache so the next redraw
            // fetches again.
            if (array.length() < 1) {
                shopList = null;
            } else {
                for (int i = 0; i < array.length(); i++) {
                    MapBean mapBean = new MapBean();
                    JSONObject object = array.getJSONObject(i);
                    String shopInfoStr = object.toString();
                    String aDDRESS = object.isNull("aDDRESS") ? "" : object.getString("aDDRESS");
                    String aMOUNT = object.isNull("aMOUNT") ? "" : object.getString("aMOUNT");
                    String bDATE = object.isNull("bDATE") ? "" : object.getString("bDATE");
                    String bUSINESSNAME = object.isNull("bUSINESSNAME") ? "" : object.getString("bUSINESSNAME");
                    String bUSINESSNO = object.isNull("bUSINESSNO") ? "" : object.getString("bUSINESSNO");
                    String cAMPAIGNID = object.isNull("cAMPAIGNID") ? "" : object.getString("cAMPAIGNID");
                    // Each shop overwrites campaignId, so a later scan lookup uses the last shop's
                    // campaign.
                    campaignId = cAMPAIGNID;
                    String eDATE = object.isNull("eDATE") ? "" : object.getString("eDATE");
                    String iMAGEURL = object.isNull("iMAGEURL") ? "" : object.getString("iMAGEURL");
                    // A null coordinate becomes 0, and a null type becomes 0, which matches
                    // neither marker branch.
                    double lAT = object.isNull("lAT") ? 0 : object.getDouble("lAT");
                    double lNG = object.isNull("lNG") ? 0 : object.getDouble("lNG");
                    String mAXMOMEY = object.isNull("mAXMOMEY") ? "" : object.getString("mAXMOMEY");
                    String mINMOMEY = object.isNull("mINMOMEY") ? "" : object.getString("mINMOMEY");
                    int pARTTYPE = object.isNull("pARTTYPE") ? 0 : object.getInt("pARTTYPE");
                    mapBean.setaDDRESS(aDDRESS);
                    mapBean.setaMOUNT(aMOUNT);
                    mapBean.setbDATE(bDATE);
                    mapBean.setbUSINESSNAME(bUSINESSNAME);
                    mapBean.setbUSINESSNO(bUSINESSNO);
                    mapBean.setcAMPAIGNID(cAMPAIGNID);
                    mapBean.seteDATE(eDATE);
                    mapBean.setiMAGEURL(iMAGEURL);
                    mapBean.setlAT(lAT);
                    mapBean.setlNG(lNG);
                    mapBean.setmAXMOMEY(mAXMOMEY);
                    mapBean.setmINMOMEY(mINMOMEY);
                    mapBean.setpARTTYPE(pARTTYPE);
                    // The full shop JSON travels in the marker snippet, and parseMarkerInfo reads
                    // it back when the marker is tapped.
                    mapBean.setShopInfoStr(shopInfoStr);
                    shopList.add(mapBean);
                }

                for (int i = 0; i < shopList.size(); i++) {
                    shopName = shopList.get(i).getbUSINESSNAME();
                    shopImage = shopList.get(i).getiMAGEURL();
                    shopAddr = shopList.get(i).getaDDRESS();
                    shopLatitude = shopList.get(i).getlAT();
                    shopLongitude = shopList.get(i).getlNG();
                    shopType = shopList.get(i).getpARTTYPE();
                    String shopInfoStr = shopList.get(i).getShopInfoStr();
                    LatLng shopLatLng = new LatLng(shopLatitude, shopLongitude);
                    if (shopType == 1) {
                        tempMarker = aMap.addMarker(new MarkerOptions().position(shopLatLng)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.hongbao))
                                .title(shopName).infoWindowEnable(false).snippet(shopInfoStr));
                    } else if (shopType == 2) {
                        // nextInt(6) returns 0 to 5, one index for each of the six entries in
                        // mengbaoIcons.
                        tempMarker = aMap.addMarker(new MarkerOptions().position(shopLatLng)
                                .icon(BitmapDescriptorFactory.fromResource(mengbaoIcons[random.nextInt(6)]))
                                .title(shopName).infoWindowEnable(false).snippet(shopInfoStr));
                    }

                    // Scale from 0 to 1 on both axes over 1000 ms with a linear interpolator.
                    ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(1000);
                    animation.setInterpolator(new LinearInterpolator());
                    if (tempMarker != null) {
                        tempMarker.setAnimation(animation);
                        tempMarker.startAnimation();
                    }
                }
            }
            if (shopList != null) {
                shopInfoJson = result;
            } else {
                shopInfoJson = "";
            }
            // A scan passed at launch is handled only here, after campaignId has been filled.
            // Clearing scanResult stops it from running again, since onWalkRouteSearched calls
            // this method again for each route.
            if (!TextUtils.isEmpty(scanResult)) {
                if (scanResult.contains("no=")) {
                    Uri uri = Uri.parse(scanResult);
                    String bussinessNo = uri.getQueryParameter("no");
                    fetchShopInfo(bussinessNo, campaignId);
                    scanResult = "";
                }
            }

        } catch (JSONException e) {
            Toast.makeText(BasicmapActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
        }
    }

    private void setMarkerClickListener() {
        aMap.setOnMarkerClickListener(new MarkerClickListener());
    }

    /**
     * Ignores taps until a fix exists, and ignores a second tap on the marker already selected.
     * Otherwise it shows the loading dialog and reads the title and the snippet's address, dates
     * and image. It then starts a walking-route search from the fix to the marker. Returning false
     * leaves the event unconsumed, so the map still runs its own handling.
     */
    public class MarkerClickListener implements OnMarkerClickListener {

        @Override
        public boolean onMarkerClick(Marker marker) {
            if (myLatLng == null) {
                return false;
            }
            if (selectedMarker != null) {
                if (selectedMarker == marker) {
                    return false;
                } else {
                    selectedMarker = marker;
                }
            }
            selectedMarker = marker;
            dialog2Layout.setVisibility(View.VISIBLE);
            targetLatLng = marker.getPosition();
            shopTitle = marker.getOptions().getTitle();
            String snippetInfo = marker.getOptions().getSnippet();
            MapBean bean = parseMarkerInfo(snippetInfo);
            shopAddress = bean.getaDDRESS();
            shopBeginDate = bean.getbDATE();
            shopEndDate = bean.geteDATE();
            shopImageUrl = bean.getiMAGEURL();

            int[] coordinate = new int[2];
            mapView.getLocationInWindow(coordinate);
            LatLonPoint start = new LatLonPoint(myLatLng.latitude,
                    myLatLng.longitude);
            LatLonPoint end = new LatLonPoint(targetLatLng.latitude,
                    targetLatLng.longitude);

            planWalkRoute(start, end);
            return false;
        }
    }

    /**
     * Removes pending handler callbacks so a delayed overlay removal cannot run after teardown. It
     * then destroys any remaining WebViews, and tears down the map view, the location client and
     * the geofences.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        if (mapContainer != null) {
            // Walks the children from last to first so that removing one does not shift the
            // indexes still to be visited.
            for (int i = mapContainer.getChildCount() - 1; i >= 0; i--) {
                View child = mapContainer.getChildAt(i);
                if (child instanceof WebView) {
                    mapContainer.removeView(child);
                    ((WebView) child).destroy();
                }
            }
        }
        mapView.onDestroy();
        locationClient.stopLocation();
        locationClient.onDestroy();
        if (geoFenceClient != null) {
            geoFenceClient.removeGeoFence();
        }

        // Builds the same area and title properties as onCreate; the empty path and type strings
        // are skipped.
        Properties p = new Properties();
        String msession_id = UserPrefs.getAreaId(this);
        if (!TextUtils.isEmpty(msession_id)) {
            p.setProperty("areaId", msession_id);
        }
        String mtitle = "全民寻宝";
        if (!TextUtils.isEmpty(mtitle)) {
            p.setProperty("title", mtitle);
        }
        String mpath = "";
        if (!TextUtils.isEmpty(mpath)) {
            p.setProperty("path", mpath);
        }
        String mtype = "";
        if (!TextUtils.isEmpty(mtype)) {
            p.setProperty("type", mtype);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's resume, pause, destroy and save-state calls passed on to
        // it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Called by the map after setLocationSource. The client is built only on the first call, in
     * high-accuracy mode with address lookup and Wi-Fi scanning. It delivers repeated fixes every
     * 2000 ms to onLocationChanged, and a failure to start is only logged.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
        if (locationClient == null) {
            // 初始化定位
            locationClient = new AMapLocationClient(this);
            AMapLocationClient.setApiKey(mapKey);
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            // 设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
            locationOption.setNeedAddress(true);
            locationOption.setOnceLocation(false);
            locationOption.setOnceLocationLatest(false);
            locationOption.setWifiActiveScan(true);
            locationOption.setMockEnable(false);
            //设置定位间隔,单位毫秒
            locationOption.setInterval(2000);

            locationClient.setLocationOption(locationOption);
            try {
                locationClient.startLocation();
            } catch (Exception e) {
                Logger2.debug("定位失败");
            }

        }
    }

    /**
     * Drops the map's listener; the location client keeps running until onDestroy stops it.
     */
    @Override
    public void deactivate() {
        locationChangedListener = null;
    }

    /**
     * On a successful fix, it stores the position in both coordinate pairs and in myLatLng, moves
     * the position marker and adds a 20 m geofence around the fix. On the first success only, it
     * zooms to level 13, centres the camera and shows a long toast built from country, province,
     * city, district, street and number. The results of the other getter and format calls here are
     * discarded. An error fix is logged with its code and message.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // 定位成功回调信息，设置相关消息
                amapLocation.getLocationType();// 获取当前定位结果来源
                myLatitude = amapLocation.getLatitude();// 获取纬度
                myLongitude = amapLocation.getLongitude();// 获取经度
                currentLat = myLatitude;
                currentLng = myLongitude;
                myLatLng = new LatLng(currentLat, currentLng);
                centerMarker.setPosition(myLatLng);
                // Runs for every successful fix, so one fence request is made per update, every
                // 2000 ms.
                addGeoFence(myLatLng);
                amapLocation.getAccuracy();// 获取精度信息
                amapLocation.getAddress();// 地址
                amapLocation.getCountry();// 国家信息
                amapLocation.getProvince();// 省信息
                amapLocation.getCity();// 城市信息
                amapLocation.getDistrict();// 城区信息
                amapLocation.getStreet();// 街道信息
                amapLocation.getStreetNum();// 街道门牌号信息
                amapLocation.getCityCode();// 城市编码
                amapLocation.getAdCode();// 地区编码
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);// 定位时间
                if (firstLocate) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())));
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(amapLocation.getCountry() + amapLocation.getProvince() + amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet() + amapLocation.getStreetNum());
                    Toast.makeText(getApplicationContext(), buffer.toString(), Toast.LENGTH_LONG).show();

                    firstLocate = false;
                }
            } else {
                Logger2.debug("location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                Logger2.debug("定位失败");
            }
        }

    }

    /**
     * All animated camera moves in this class take 500 ms.
     */
    private void animateCamera(CameraUpdate update, CancelableCallback callback) {
        aMap.animateCamera(update, 500, callback);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }

    /**
     * aMap.clear() removes every overlay, including the previous route, the position marker and
     * the shop markers. So the position marker is rebuilt at the last fix, and the shops are
     * redrawn from the cache, or fetched again when the cache is empty. Only the first path is
     * drawn; its distance and time are formatted for the panel, which slides in if it was not
     * already visible. A non-success code or an empty result gives a toast.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        aMap.clear();
        centerMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icons(markerIcons).period(10));
        centerMarker.setClickable(false);
        centerMarker.setPosition(new LatLng(currentLat, currentLng));
        if (shopInfoJson.equals("")) {
            fetchShopList(areaId);
        } else {
            parseShopList(shopInfoJson);
        }
        dialog2Layout.setVisibility(View.GONE);
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    walkRouteResult = result;
                    WalkPath walkPath = walkRouteResult.getPaths().get(0);
                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                            this, aMap, walkPath,
                            walkRouteResult.getStartPos(),
                            walkRouteResult.getTargetPos());

                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.recycleIcons();
                    walkRouteOverlay.zoomToRoute();

                    // The casts drop fractions; for example, a distance of 123.7 becomes 123
                    // before formatting.
                    int distance = (int) walkPath.getDistance();
                    int duration = (int) walkPath.getDuration();

                    routeDistance = UnitFormatter.formatDistance(distance);
                    routeDuration = UnitFormatter.formatDuration(duration);
                    shopTitleView.setText(shopTitle);
                    BitmapUtils utils = new BitmapUtils(this);
                    utils.display(shopImageView, shopImageUrl);
                    shopDistanceView.setText(routeDistance);
                    shopTimeView.setText(routeDuration);
                    shopAddressView.setText(shopAddress);
                    shopActivityTimeView.setText(TimeRangeFormatter.formarTimeArea(shopBeginDate, shopEndDate));
                    if (shopDetailsLayout.getVisibility() != View.VISIBLE) {
                        shopDetailsLayout.setVisibility(View.VISIBLE);
                        shopDetailsLayout.startAnimation(animation1);
                    }
                } else if (result != null && result.getPaths() == null) {
                    Toast.makeText(getApplicationContext(), "对不起，没有搜索到相关数据！", Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(getApplicationContext(), "对不起，没有搜索到相关数据！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "对不起，没有搜索到相关数据！", Toast.LENGTH_LONG).show();
        }
        // Compares the fix and the target coordinates exactly, so the arrival toast appears only
        // when both values are identical.
        if (myLatLng.latitude == targetLatLng.latitude && myLatLng.longitude == targetLatLng.longitude) {
            Toast.makeText(getApplicationContext(), "到地方了", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
    }

    /**
     * Shows the loading layout and requests the preset amount for the shop. The current time is
     * appended, so each request URL differs. A "state" of "0" fills a RedBagInfo from "data"; any
     * other state, or a parse error, leaves it null. The finally block then opens
     * GetRedBagActivity for a logged-in user, or shows a toast.
     */
    public void queryRedBagInfo(String bussinessNo, String customerId, String campagainid) {
        loadingLayout.setVisibility(View.VISIBLE);
        String url = baseUrl + ApiConfig.campaignGetRedPath + bussinessNo + "&customerid=" + customerId + "&campaignid=" + campagainid + "&areaid=" + BasicmapActivity.areaId + "&time=" + System.currentTimeMillis();
        Logger2.debug("获取预设金额地址：" + url);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
            // Fields rather than locals, so the values set inside try are still visible in the
            // finally block.
            private RedBagInfo redBagInfo;
            private String msg;

            @Override
            public void onFailure(HttpException error, String errorMsg) {
                System.out.println("网络错误");
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("请求金额数据：" + responseInfo.result);
                loadingLayout.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String state = object.isNull("state") ? "" : object.getString("state");
                    msg = object.isNull("Msg") ? "" : object.getString("Msg");
                    redBagInfo = new RedBagInfo();
                    // A missing "state" becomes "", which also counts as failure.
                    if (!state.equals("0")) {
                        Logger2.debug(msg);
                        redBagInfo = null;
                    } else {
                        JSONObject data = object.getJSONObject("data");
                        String bUSINESSNO = data.isNull("bUSINESSNO") ? "" : data.getString("bUSINESSNO");
                        String iSCHECK = data.isNull("iSCHECK") ? "" : data.getString("iSCHECK");
                        String mOMEY = data.isNull("mOMEY") ? "" : data.getString("mOMEY");
                        String sEQNO = data.isNull("sEQNO") ? "" : data.getString("sEQNO");
                        String sTRAT = data.isNull("sTRAT") ? "" : data.getString("sTRAT");
                        sTRAT = data.isNull("sTRAT") ? "" : data.getString("sTRAT");
                        String bUSINESSNAME = data.isNull("bUSINESSNAME") ? "" : data.getString("bUSINESSNAME");
                        String iMAGEURL = data.isNull("iMAGEURL") ? "" : data.getString("iMAGEURL");
                        redBagInfo.setbUSINESSNO(bUSINESSNO);
                        redBagInfo.setiSCHECK(iSCHECK);
                        redBagInfo.setmOMEY(mOMEY);
                        redBagInfo.setsEQNO(sEQNO);
                        redBagInfo.setsTRAT(sTRAT);
                        redBagInfo.setsTRAT(sTRAT);
                        redBagInfo.setbUSINESSNAME(bUSINESSNAME);
                        redBagInfo.setiMAGEURL(iMAGEURL);
                    }
                } catch (JSONException e) {
                    System.out.println("解析错误");
                    redBagInfo = null;
                } finally {

                    // Runs after success and after a parse error alike; when redBagInfo is null,
                    // the toast shows the server's "Msg", or an empty message if the parse failed
                    // before it was read.
                    if (redBagInfo != null) {
                        if (userID != null && !userID.equals("")) {
                            Intent intent = new Intent(BasicmapActivity.this, GetRedBagActivity.class);
                            intent.putExtra("shopImg", redBagInfo.getiMAGEURL());
                            intent.putExtra("shopName", redBagInfo.getbUSINESSNAME());
                            intent.putExtra("bagNO", redBagInfo.getsEQNO());
                            intent.putExtra("userID", userID);
                            intent.putExtra("mOMEY", redBagInfo.getmOMEY());
                            startActivity(intent);
                        } else {
                            Toast.makeText(BasicmapActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(BasicmapActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    // 判断用户获取萌宝是否达到上限
    public void checkRedBagLimit(String customerid, final String businessno, final String campaignid) {
        // Asks the server whether this user may still collect at this shop. If so, it builds the
        // animation page URL and plays it in the map overlay through loadWebPage. Otherwise it
        // shows the server's "vsResultmsg". A network failure shows a short toast, and a parse
        // error is only logged.
        String url = baseUrl + ApiConfig.mengbaoCheckPath + "customerid=" + customerid + "&businessno=" + businessno + "&campaignid=" + campaignid + "&areaid=" + BasicmapActivity.areaId + "&time=" + System.currentTimeMillis();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(BasicmapActivity.this, "获取萌宝失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resultStr = responseInfo.result;
                Logger2.debug("判断获取萌宝是否达上限成功：" + resultStr);
                try {
                    JSONObject reObject = new JSONObject(resultStr);
                    String vnResult = reObject.isNull("vnResult") ? "" : reObject.getString("vnResult");
                    String vsResultmsg = reObject.isNull("vsResultmsg") ? "" : reObject.getString("vsResultmsg");
                    Logger2.debug("萌宝上限数据：vnResult：" + vnResult + ",vsResultmsg" + vsResultmsg);
                    // 0-可以领取
                    if (vnResult.equals("0")) {
                        // 萌宝动画页面地址
                        String mobaourl = baseUrl + ApiConfig.mengbaoAlertLovelyPath + userID +
                                "&areaid=" + BasicmapActivity.areaId + "&businessno=" + businessno +
                                "&campaignid=" + campaignid + "&onapp=yes" + "&time=" + System.currentTimeMillis();
                        Logger2.debug("萌宝动画" + mobaourl);
                        loadWebPage(mobaourl);
                    } else {
                        Toast.makeText(BasicmapActivity.this, vsResultmsg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Logger2.debug("判断用户获取萌宝是否达上限解析失败");
                }
            }
        });
    }

    /**
     * Adds a circular fence with a fixed 20 m radius and an empty custom id at the given point; a
     * null point adds nothing.
     */
    private void addGeoFence(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        DPoint centerPoint = new DPoint(latLng.latitude, latLng.longitude);
        String customId = "";
        fenceRadius = Float.parseFloat("20.0");
        geoFenceClient.addGeoFence(centerPoint, fenceRadius, customId);
    }

    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> list, int errorCode, String customId) {

    }

    /**
     * Reads address, start and end dates and image URL from a marker snippet; fields missing from
     * the JSON become "". If the snippet does not parse, the bean is returned without any of the
     * four setters having run.
     */
    private MapBean parseMarkerInfo(String json) {
        MapBean bean = new MapBean();
        try {
            JSONObject object = new JSONObject(json);
            String aDDRESS = object.isNull("aDDRESS") ? "" : object.getString("aDDRESS");
            String bDATE = object.isNull("bDATE") ? "" : object.getString("bDATE");
            String eDATE = object.isNull("eDATE") ? "" : object.getString("eDATE");
            String iMAGEURL = object.isNull("iMAGEURL") ? "" : object.getString("iMAGEURL");
            bean.setaDDRESS(aDDRESS);
            bean.setbDATE(bDATE);
            bean.seteDATE(eDATE);
            bean.setiMAGEURL(iMAGEURL);
        } catch (JSONException e) {
            Logger2.debug("marker中商家信息解析错误");
        }
        return bean;
    }

    /**
     * A tap is a down and up at exactly the same coordinates; for example, (100, 200) then (100,
     * 200) hides the shop panel with the upward slide. Moving even one pixel counts as a drag, and
     * the panel stays.
     */
    @Override
    public void onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchUpX = event.getX();
            touchUpY = event.getY();
            if (touchDownX == touchUpX && touchDownY == touchUpY) {
                // The animation starts before the view is set to GONE so that the slide-out is
                // still drawn.
                if (shopDetailsLayout.getVisibility() != View.GONE) {
                    shopDetailsLayout.startAnimation(animation2);
                    shopDetailsLayout.setVisibility(View.GONE);
                }
            } else {
                if (touchDownY - touchUpY > 50 || touchUpY - touchDownY > 50) {

                } else if (touchDownX - touchUpX > 50) {
                    // 向左滑动

                } else if (touchDownX - touchUpX == 50) {

                }
            }
        }
    }

    /**
     * Back first hides the loading layout if it is showing; otherwise it finishes the activity.
     * The method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadingLayout.getVisibility() == View.VISIBLE) {
                loadingLayout.setVisibility(View.GONE);
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Inflates fragment_main; each lifecycle override calls through to the superclass and then
     * reports the event to the analytics helper.
     */
    public static class PlaceholderFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_main, container, false);
        }

        @SensorsDataInstrumented
        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
        }

        @SensorsDataInstrumented
        @Override
        public void onResume() {
            super.onResume();
            SensorsDataAutoTrackHelper.trackFragmentResume(this);
        }

        @SensorsDataInstrumented
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        }

        @SensorsDataInstrumented
        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        }
    }

}
