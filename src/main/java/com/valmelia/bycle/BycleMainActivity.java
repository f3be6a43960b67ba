/*
 * Lists the user's e-bikes and lets the user arm or disarm one. onCreate reads appid and
 * userPhone, binds BikeListAdapter to the shared bikes list and calls loadBikes. loadBikes posts
 * both values to the e-bike server and rebuilds the list from the reply. The handler joins the
 * pieces: both the adapter and LockToggleDialog receive it, and every confirmation, list reload
 * and server change comes back through it as a message.
 */
package com.valmelia.bycle;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cdvcloud.xiangfen.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import unnamed.ApiConfig;
import unnamed.BikeInfo;
import unnamed.BikeListAdapter;
import unnamed.BycleKeys;
import unnamed.LoadingDialogHelper;
import unnamed.LockToggleDialog;
import unnamed.UserPrefs;

/**
 * E-bike home (extras appid, userPhone): the user's bikes from the e-bike server. A tap on a lock icon asks through
 * LockToggleDialog to arm (2000) or disarm (2001) the bike; once the server has changed it (3005) the list reloads.
 */
public class BycleMainActivity extends Activity {
    private String appId;
    private String userPhone;
    private final ArrayList<BikeInfo> bikes = new ArrayList<BikeInfo>();
    private BikeListAdapter adapter;

    /**
     * Runs on the main thread, so its dialogs and reloads touch views safely. The same instance
     * goes to the adapter and to each LockToggleDialog.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be the BikeInfo of the tapped row, since both branches cast it. The
            // 2000 and 2001 branches differ only in the prompt text.
            if (msg.what == 2000) {
                new LockToggleDialog(BycleMainActivity.this, "确定要设防吗？", appId, handler, (BikeInfo) msg.obj).show();
            } else if (msg.what == 2001) {
                new LockToggleDialog(BycleMainActivity.this, "确定要撤防吗？", appId, handler, (BikeInfo) msg.obj).show();
            } else if (msg.what == 3005) {
                // A 3005 message asks the server for the whole list again rather than patching the
                // one bike that changed.
                loadBikes();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bycle_activity_main);
        appId = getIntent().getStringExtra("appid");
        userPhone = getIntent().getStringExtra("userPhone");
        ((TextView) findViewById(R.id.title)).setText("我的电动车");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter receives the same bikes list that loadBikes clears and refills, so
        // notifyDataSetChanged alone is enough to redraw it.
        adapter = new BikeListAdapter(bikes, this, appId, handler);
        ((ListView) findViewById(R.id.bycle_list)).setAdapter(adapter);
        // The loading dialog is set up before the first request goes out.
        LoadingDialogHelper.create(this);
        loadBikes();
    }

    private void loadBikes() {
        RequestParams params = new RequestParams();
        params.addBodyParameter(BycleKeys.appIdKey, appId);
        params.addBodyParameter(BycleKeys.phoneKey, userPhone);
        // The base address is read from UserPrefs on every call, so a changed e-bike server takes
        // effect on the next reload.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, UserPrefs.getElectrombileIp(this) + ApiConfig.carListPath, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // A reply without a "cars" array throws here, and the catch below turns that
                    // into the parse-error toast.
                    JSONArray cars = new JSONObject(responseInfo.result).getJSONArray("cars");
                    // Clearing before the loop means a reload replaces the list instead of
                    // appending a second copy of each bike.
                    bikes.clear();
                    for (int i = 0; i < cars.length(); i++) {
                        JSONObject car = cars.getJSONObject(i);
                        BikeInfo bike = new BikeInfo();
                        bike.setUserId(car.optString("userId"));
                        bike.setDeviceNo(car.optString("deviceNo"));
                        // With optString, a JSON null would come back as the text "null". This
                        // check keeps a real Java null for the picture instead.
                        bike.setPicUrl(car.isNull("picUrl") ? null : car.getString("picUrl"));
                        bike.setStyle(car.optString("style"));
                        bike.setNickName(car.optString("nickName"));
                        bike.setPlateNo(car.optString("plateNo"));
                        bike.setRfidNo(car.optString("rfidNo"));
                        bike.setLockStatus(car.optString("lockStatus"));
                        bike.setAlarmStatus(car.optString("alarmStatus"));
                        bike.setBatteryStatus(car.optString("batteryStatus"));
                        bike.setLastPlace(car.optString("lastPlace"));
                        bike.setLastTime(car.optString("lastTime"));
                        bike.setUpdateTime(car.optString("updateTime"));
                        bikes.add(bike);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Toast.makeText(BycleMainActivity.this, "电动车数据解析异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure the list is left as it was.
                Toast.makeText(BycleMainActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
