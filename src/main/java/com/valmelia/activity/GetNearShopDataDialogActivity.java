/*
 * Shows a non-cancelable loading dialog while it gathers nearby shops from two sources, then hands
 * the combined list to MoreNearShop_Activity and finishes. onCreate reads the stored coordinates
 * and calls requestNearShops. That method, when a domain is stored, POSTs to the server and
 * replaces nearShops with the parsed result. Success, failure or a missing domain all lead to
 * searchPois, which starts an AMap POI search around the user. onPoiSearched appends titled POIs
 * after the server entries, dismisses the dialog and either navigates or finishes.
 */
package com.valmelia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.bean.NearShopInfo;
import com.valmelia.view.dialog.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.Logger2;
import unnamed.UserPrefs;
import unnamed.JsonParser;

public class GetNearShopDataDialogActivity extends Activity implements
        PoiSearch.OnPoiSearchListener {
    /**
     * Holds server entries first, then POI entries; passed on as a Serializable extra under
     * "array".
     */
    ArrayList<NearShopInfo> nearShops;
    MyAlertDialog loadingDialog;
    private LatLonPoint userLocation;
    private PoiSearch poiSearch;
    private PoiResult poiResult;
    private PoiSearch.Query query;
    private List<PoiItem> poiItems;
    private String userLng = "";//用户当前经度
    private String userLat = "";//用户当前纬度
    /**
     * Reset to 0 before each search, so only the first page of 20 results is requested.
     */
    private int pageNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nearShops = new ArrayList<NearShopInfo>();
        userLng = UserPrefs.getLongitude(this);
        userLat = UserPrefs.getLatitude(this);

        // The stored longitude and latitude must be numeric strings, since Float.parseFloat throws
        // on empty or non-numeric input.
        Float lng = Float.parseFloat(userLng);
        Float lat = Float.parseFloat(userLat);
        // LatLonPoint takes latitude first, then longitude.
        userLocation = new LatLonPoint(lat, lng);
        loadingDialog = new MyAlertDialog(GetNearShopDataDialogActivity.this, 5).setTitleText
                ("正在进入请稍后...");
        loadingDialog.show();
        // Not cancelable, so the dialog stays until onPoiSearched dismisses it.
        loadingDialog.setCancelable(false);

        requestNearShops();

    }


    public void requestNearShops() {
        String domain = UserPrefs.getNearShopDomain(GetNearShopDataDialogActivity.this);
        // With an empty domain the server request is skipped and the POI search runs directly.
        if (TextUtils.isEmpty(domain)) {
            searchPois();
            return;
        }

        HttpUtils httpUtils = new HttpUtils();
        // Parameters are appended to the domain plus membersPath as query text; the POST sends no
        // body.
        String getUrl = domain + ApiConfig.membersPath + "&userLng=" + userLng
                + "&userLat=" + userLat + "&appid=" + ApiConfig.appKey + "&tenantId=" + UserPrefs.getTenantId(GetNearShopDataDialogActivity
                .this);
        Logger2.log("获取附近商户信息地址："+getUrl);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                getUrl,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        // Prints byte progress to standard output only.
                        System.out.println(current + "/" + total);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Replaces the list entirely with the server's entries; POI results are
                        // appended afterwards.
                        nearShops = JsonParser.parseNearShopInfos(responseInfo.result);
                        Logger2.log("获取推荐的商家数量：" + nearShops.size());
                        searchPois();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On failure nearShops keeps its current contents and the POI search still
                        // runs.
                        Logger2.log("推荐的附近商家获取失败了");
                        searchPois();
                    }
                });
    }

    /**
     * 搜索显示数据
     */
    protected void searchPois() {
        pageNum = 0;
        String keyword = "";
        // Types are separated by '|'; the keyword and city are empty, so the types and the
        // circular bound drive the search.
        String poiType = "汽车服务|餐饮服务|购物服务|住宿服务";
        String city = "";

        query = new PoiSearch.Query(keyword, poiType, city);
        query.setPageSize(20);
        query.setPageNum(pageNum);

        if (userLocation != null) {
            poiSearch = new PoiSearch(GetNearShopDataDialogActivity.this, query);
            poiSearch.setOnPoiSearchListener(GetNearShopDataDialogActivity.this);
            // Circle of 5000 metres around the user; the asynchronous result is delivered to
            // onPoiSearched.
            poiSearch.setBound(new PoiSearch.SearchBound(userLocation, 5000));//圆形范围搜索
            poiSearch.searchPOIAsyn();
        }
    }

    // 回调
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {

        Logger2.log("搜索附近商户返回结果码:"+rCode);
        // A non-success code or an empty result only shows a toast, then falls through, so any
        // server entries are still passed on.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getQuery() != null) {
                // Accepts only the result of the current query object.
                if (result.getQuery().equals(query)) {
                    poiResult = result;
                    poiItems = poiResult.getPois();
                    // Guards against the server parser having returned null.
                    if (nearShops == null) {
                        nearShops = new ArrayList<NearShopInfo>();
                    }
                    for (int i = 0; i < poiItems.size(); i++) {
                        // POIs without a title are skipped.
                        if (!TextUtils.isEmpty(poiItems.get(i).getTitle())) {
                            NearShopInfo shop = new NearShopInfo();
                            // With photos, every URL goes into the list and the first becomes the
                            // main picture; without photos, the list is null and the picture is
                            // "".
                            if (poiItems.get(i).getPhotos().size() != 0) {//判断是否有图片
                                ArrayList<String> strArr = new ArrayList<String>();
                                for (
                                        int j = 0; j < poiItems.get(i).getPhotos()
                                        .size(); j++) {
                                    strArr.add(
                                            poiItems.get(i).getPhotos().get(j)
                                                    .getUrl());
                                }
                                shop.setList_picture(strArr);
                                shop.setPicture(poiItems.get(i).getPhotos()
                                        .get(0).getUrl());
                            } else {
                                shop.setList_picture(null);
                                shop.setPicture("");
                            }
                            shop.setDistance(poiItems.get(i).getDistance()
                                    + "");
                            shop.setTitle(poiItems.get(i).getTitle() + "");
                            shop.setUrl("");
                            shop.setAdd(poiItems.get(i).getBusinessArea() + "");
                            shop.setTel(poiItems.get(i).getTel() + "");
                            shop.setDirection(poiItems.get(i).getDirection() + "");
                            shop.setLatLonPoint(poiItems.get(i).getLatLonPoint() + "");
                            shop.setSnippet(poiItems.get(i).getSnippet() + "");

                            // The point's string form is split on the comma; element 0 is taken as
                            // latitude and element 1 as longitude, e.g. "39.9,116.4" gives lat
                            // 39.9 and lng 116.4.
                            String[] latLonParts =
                                    (poiItems
                                            .get(i).getLatLonPoint() + "")
                                            .split(",");
                            shop.setShopLng(latLonParts[1]);

                            shop.setShopLat(latLonParts[0]);

                            shop.setType("");

                            // Stays "" if building the JSON throws.
                            String shopInfoStr = "";

                            try {
                                // Mirrors the fields set above under capitalised keys, serialised
                                // into one string stored on the shop.
                                JSONObject object = new JSONObject();

                                JSONArray jsonArray = new JSONArray();
                                for (int j = 0; j < poiItems
                                        .get(i).getPhotos()
                                        .size(); j++) {
                                    jsonArray.put(
                                            poiItems
                                                    .get(i).getPhotos().get(j)
                                                    .getUrl()
                                    );
                                }
                                object.put("List_picture", jsonArray);
                                object.put("Distance", poiItems
                                        .get(i).getDistance() + "");

                                if (poiItems.get(i).getPhotos() != null && poiItems.get(i).getPhotos().size() >= 1) {
                                    object.put("Picture", poiItems
                                            .get(i).getPhotos()
                                            .get(0).getUrl()
                                    );
                                } else {
                                    object.put(
                                            "Picture", ""
                                    );
                                }

                                object.put("Title", poiItems.get(i).getTitle() + "");
                                object.put("Url", "");
                                object.put("Add", poiItems.get(i)
                                        .getBusinessArea() + "");
                                object.put("Tel", poiItems.get(i).getTel()
                                        + "");
                                object.put("Direction", poiItems.get(i)
                                        .getDirection() + "");
                                object.put("LatLonPoint", poiItems.get(i)
                                        .getLatLonPoint() + "");
                                object.put("Snippet", poiItems.get(i)
                                        .getSnippet() + "");
                                shopInfoStr = object.toString();

                            } catch (Exception e) {
                                Logger2.log("地图商家信息 解析异常");
                            }
                            // Set whether or not the JSON succeeded.
                            shop.setShopInfoStr(shopInfoStr);

                            nearShops.add(shop);

                        }

                    }

                }
            } else {
                Toast.makeText(GetNearShopDataDialogActivity.this, "对不起，没有搜索到相关数据！",
                        Toast.LENGTH_SHORT).show();

            }
        } else {
            Toast.makeText(GetNearShopDataDialogActivity.this, "对不起，没有搜索到相关数据!!",
                    Toast.LENGTH_SHORT).show();
        }
        if (loadingDialog != null) {
            // Dismissed on every path, including error codes.
            loadingDialog.dismissWithAnimation();
        }
        // Any non-empty list opens the shop list; otherwise a toast is shown. In both cases this
        // activity finishes after the first search callback.
        if (nearShops != null && nearShops.size() > 0) {
            Intent intent = new Intent(GetNearShopDataDialogActivity.this, MoreNearShop_Activity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("array", nearShops);
            intent.putExtras(bundle);
            GetNearShopDataDialogActivity.this.startActivity(intent);
            GetNearShopDataDialogActivity.this.finish();
        } else {
            Toast.makeText(GetNearShopDataDialogActivity.this, "没有搜索到商户信息", Toast
                    .LENGTH_SHORT).show();
            GetNearShopDataDialogActivity.this.finish();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {

    }
}
