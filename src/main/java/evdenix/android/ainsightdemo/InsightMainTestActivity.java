/*
 * A demo screen that drives the analytics library by hand. The init, foreground, background, page
 * and event buttons each hide every result panel and show their own. Each then makes one
 * AIOAnalytics call and reports the click to the Sensors Data auto-track helper. onCreate does its
 * work in a fixed order: it asks for missing permissions, looks up the views, checks the launching
 * intent for a push action, and only then wires the listeners. onNewIntent stores the new intent
 * and runs the same push check. If any requested permission is denied, a dialog that can't be
 * cancelled offers two choices: finish, or open the app's system settings page.
 */
package evdenix.android.ainsightdemo;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cdvcloud.xiangfen.R;
import com.ralbenia.analytics.AIOAnalytics;
import com.ralbenia.analytics.data.header.HeaderInstance;
import com.ralbenia.analytics.data.message.CountEvent;
import com.ralbenia.analytics.data.message.PageEvent;
import com.ralbenia.common.ConsoleLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A single-screen activity. Every view field stays null until initAllWidget runs, so
 * hideAllLayouts and showAIOPutMsg depend on that lookup having already happened.
 */
public class InsightMainTestActivity extends Activity {

    /**
     * Buttons and panels come in matching pairs: a listener set in onCreate makes only its own
     * panel visible, so the visible panel shows which action ran last.
     */
    Button buttonInit; //初始化
    Button buttonFront; //前
    Button buttonBack; //后
    Button buttonPageB; //页面开始
    Button buttonPageE; //页面结束
    Button buttonEevent1; //自定义事件-旧代码
    Button buttonEevent2; //自定义事件-带<String,String>参数统计数据
    Button buttonEevent3; //自定义事件-带<String,String>参数统计数据及计数事件
    Button buttonPushStart; //注册推送
    Button buttonPushStop; //注销推送

    /**
     * layoutPushShow has no button of its own; only showAIOPutMsg makes it visible, when the
     * activity is opened through a push action.
     */
    RelativeLayout layoutInit; //初始化
    RelativeLayout layoutFront; //前
    RelativeLayout layoutBack; //后
    RelativeLayout layoutPageB; //页面开始
    RelativeLayout layoutPageE; //页面结束
    RelativeLayout layoutEvent1; //自定义事件
    RelativeLayout layoutEvent2; //自定义事件
    RelativeLayout layoutEvent3; //自定义事件
    RelativeLayout layoutPushStart; //注册推送
    RelativeLayout layoutPushStop; //注销推送
    RelativeLayout layoutPushShow; //推送消息显示界面

    TextView textPushTitle; //推送标题
    TextView textPushContent; //推送内容

    // 所需的权限
    private String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION, //网络定位
            Manifest.permission.ACCESS_FINE_LOCATION, //GPS定位
            Manifest.permission.ACCESS_NETWORK_STATE, //访问网络状态
            Manifest.permission.ACCESS_WIFI_STATE, //访问WiFi状态
            Manifest.permission.INTERNET, //网络访问
            Manifest.permission.RECEIVE_BOOT_COMPLETED, //开机启动广播
            Manifest.permission.WAKE_LOCK //获取休眠锁
    };
    /**
     * This code is passed to requestPermissions and checked in onRequestPermissionsResult, so
     * results that arrive with any other code are ignored. Only the entries of needPermissions
     * that are not yet granted are sent with it.
     */
    private final int PERMISSON_REQUESTCODE = 0; //权限请求码


    /**
     * This must run after setContentView, because findViewById searches the inflated
     * activity_insight_main layout. An id missing from that layout leaves its field null, and the
     * later setVisibility calls would then throw.
     */
    private void initAllWidget() {
        buttonInit = (Button)findViewById(R.id.button_init);
        layoutInit = (RelativeLayout)findViewById(R.id.relativeLayout_init);

        buttonFront = (Button)findViewById(R.id.button_front);
        layoutFront = (RelativeLayout)findViewById(R.id.relativeLayout_front);

        buttonBack = (Button)findViewById(R.id.button_back);
        layoutBack = (RelativeLayout)findViewById(R.id.relativeLayout_back);

        buttonPageB = (Button)findViewById(R.id.button_page_begin);
        layoutPageB = (RelativeLayout)findViewById(R.id.relativeLayout_pageBegin);

        buttonPageE = (Button)findViewById(R.id.button_page_end);
        layoutPageE = (RelativeLayout)findViewById(R.id.relativeLayout_pageEnd);

        buttonEevent1 = (Button)findViewById(R.id.button_event1);
        layoutEvent1 = (RelativeLayout)findViewById(R.id.relativeLayout_event1);

        buttonEevent2 = (Button)findViewById(R.id.button_event2);
        layoutEvent2 = (RelativeLayout)findViewById(R.id.relativeLayout_event2);

        buttonEevent3 = (Button)findViewById(R.id.button_event3);
        layoutEvent3 = (RelativeLayout)findViewById(R.id.relativeLayout_event3);

        buttonPushStart = (Button)findViewById(R.id.button_push_start);
        layoutPushStart = (RelativeLayout)findViewById(R.id.relativeLayout_push_start);

        buttonPushStop = (Button)findViewById(R.id.button_push_stop);
        layoutPushStop = (RelativeLayout)findViewById(R.id.relativeLayout_push_stop);

        layoutPushShow = (RelativeLayout)findViewById(R.id.relativeLayout_push_show);

        // These are the title and content targets inside the push panel, written by showAIOPutMsg.
        textPushTitle = (TextView)findViewById(R.id.textView19);
        textPushContent = (TextView)findViewById(R.id.textView20);
    }

    //界面显示内容控制
    private void hideAllLayouts() {
        // All eleven panels are reset to GONE before a handler shows its own, so exactly one
        // result panel is visible at a time. GONE, unlike INVISIBLE, also frees the panel's layout
        // space.
        layoutInit.setVisibility(View.GONE);
        layoutFront.setVisibility(View.GONE);
        layoutBack.setVisibility(View.GONE);
        layoutPageB.setVisibility(View.GONE);
        layoutPageE.setVisibility(View.GONE);
        layoutEvent1.setVisibility(View.GONE);
        layoutEvent2.setVisibility(View.GONE);
        layoutEvent3.setVisibility(View.GONE);
        layoutPushStart.setVisibility(View.GONE);
        layoutPushStop.setVisibility(View.GONE);
        layoutPushShow.setVisibility(View.GONE);
    }


    //Overrides
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated here, before initAllWidget runs below, or every
        // findViewById lookup returns null.
        setContentView(R.layout.activity_insight_main);
        try {
            ConsoleLog.debug("=================================================================");
            ConsoleLog.debug("******************************************* onCreate");

            //检查需要的权限
            checkPermissions();

            // Views are looked up before processExtraData, because showing a push message writes
            // to the push panel and its two text views.
            initAllWidget();

            //处理推送消息打开
            processExtraData();

            //初始化
            buttonInit.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    hideAllLayouts();
                    layoutInit.setVisibility(View.VISIBLE);

                    //初始化及绑定用户信息
                    AIOAnalytics.onInit(getApplicationContext(), "测试", "1.0.0", "红色联盟测试", "11111", "测试", "ceshiid", "ceshiphone", "ceshiimg");

                    // This builds {"header": ...} from the header singleton only so it can be
                    // logged. If toJson or put throws, the object is set to null and the log line
                    // below is skipped.
                    JSONObject headerJSON = new JSONObject();
                    try {
                        headerJSON.put("header", HeaderInstance.getHeader().toJson());
                    }catch (Exception error){
                        ConsoleLog.error("run error: " + error.getMessage());
                        ConsoleLog.error("run error: " + error.getStackTrace());
                        headerJSON = null;
                    }

                    if (headerJSON != null) {
                        Log.i("allyes_sdk", headerJSON.toString());
                    }


                    // This reports the click to the Sensors Data helper, paired with the
                    // @SensorsDataInstrumented annotation on this method. Every view click
                    // listener in onCreate ends with this call.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            //应用到前台
            buttonFront.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    hideAllLayouts();
                    layoutFront.setVisibility(View.VISIBLE);

                    // This simulates the app coming to the foreground by calling the library's
                    // resume hook directly. The activity's own onResume only logs.
                    AIOAnalytics.onResume();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            //应用到后台
            buttonBack.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    hideAllLayouts();
                    layoutBack.setVisibility(View.VISIBLE);

                    // This is the background counterpart of the foreground button: it calls the
                    // library's pause hook directly rather than relying on the activity's onPause,
                    // which only logs.
                    AIOAnalytics.onPause();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            //页面开始
            buttonPageB.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    hideAllLayouts();
                    layoutPageB.setVisibility(View.VISIBLE);

                    // This opens page "login". The page-end button closes the same id, so tapping
                    // begin and then end brackets one page visit.
                    AIOAnalytics.onPageBegin("login");

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            //页面结束
            buttonPageE.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    hideAllLayouts();
                    layoutPageE.setVisibility(View.VISIBLE);
                    //自定义事件bean
                    PageEvent mEvent = new PageEvent();
                    // The bean describes the page passed to onPageEnd; its id matches the name
                    // given to onPageBegin and to the onPageEnd call below.
                    mEvent.setId("login");
                    mEvent.setType("1");
                    mEvent.setName("页面名称");
                    mEvent.setPath("路径");
                    mEvent.setUrl("http:wangyedizhi");
                    mEvent.setRemarks("备注");

                    AIOAnalytics.onPageEnd("login", mEvent);

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            //自定义事件1-旧代码
            buttonEevent1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    hideAllLayouts();
                    layoutEvent1.setVisibility(View.VISIBLE);

                    AIOAnalytics.onEvent("Vehicle_360_View");

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            //自定义事件1-旧代码
            buttonEevent1.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    hideAllLayouts();
                    layoutEvent1.setVisibility(View.VISIBLE);

                    AIOAnalytics.onEvent("Vehicle_360_View", null);

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            //自定义事件2
            buttonEevent2.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    hideAllLayouts();
                    layoutEvent2.setVisibility(View.VISIBLE);

                    // A single key/value pair is sent as event attributes, and null is passed in
                    // place of an event bean.
                    Map<String, String> data = new HashMap<>();
                    data.put("Model", "CC");

                    AIOAnalytics.onEvent("Test_Drive_Apply", null, data);

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            //自定义事件3
            buttonEevent3.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    hideAllLayouts();
                    layoutEvent3.setVisibility(View.VISIBLE);

                    Map<String, String> data = new HashMap<>();
                    data.put("data1", "GTI");
                    data.put("data2", "GIF");

                    // The count bean's id, "10001", is the same string passed as the event id in
                    // the onEvent call below.
                    CountEvent mEvent = new CountEvent();
                    mEvent.setId("10001");
                    mEvent.setType("0");
                    mEvent.setName("计数名称");
                    mEvent.setPath("路径");
                    mEvent.setUrl("http:rrr");
                    mEvent.setRemarks("备注");

                    // The call passes the event id, the bean, a two-entry attribute map and the
                    // literal 123.
                    AIOAnalytics.onEvent("10001", mEvent, data, 123);

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


        } catch (Exception error) {
            // Any exception during setup, such as a null view left by initAllWidget, is only
            // logged. The activity stays open, with the listeners attached before the failure
            // still working.
            ConsoleLog.error("run error: " + error.getMessage());
            ConsoleLog.error("run error: " + error.getStackTrace());
        }

    }

    /**
     * This runs when an intent is delivered to this existing instance instead of creating a new
     * one, so the push check has to run here as well as in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ConsoleLog.debug("******************************************* onNewIntent");

        setIntent(intent); //must store the new intent, otherwise getIntent() will return the original one
        processExtraData();
    }

    /**
     * This reads getIntent(), so it relies on onNewIntent having called setIntent first. A null
     * action, or any action that doesn't start with "aio_push_action", leaves the screen
     * unchanged.
     */
    private void processExtraData() {
        //获取Intent
        Intent intent = getIntent();
        //获取Action
        String action = intent.getAction();

        ConsoleLog.debug("----------- processExtraData(): action=" + action);

        //判断是否是推送消息打开
        if (action!=null && action.startsWith("aio_push_action")) {
            // Extras missing from the intent come back as null; they are logged and passed on
            // unchanged, and TextView shows a null text as empty.
            String msgid = intent.getStringExtra("aio_push_msgid");
            String title = intent.getStringExtra("aio_push_title");
            String content = intent.getStringExtra("aio_push_content");

            ConsoleLog.debug("----------- processExtraData(): msgId=" + msgid + " title=" + title + " content=" + content);
            showAIOPutMsg(title, content);
        }
    }

    /**
     * This replaces whatever panel is showing with the push panel. It also fills in the title and
     * content, overwriting any earlier push message.
     */
    private void showAIOPutMsg(String title, String content) {
        hideAllLayouts();
        layoutPushShow.setVisibility(View.VISIBLE);

        textPushTitle.setText(title);
        textPushContent.setText(content);
    }

    /**
     * These lifecycle overrides only call super and log, giving a trace to compare against the
     * analytics calls that the buttons make by hand.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        ConsoleLog.debug("******************************************* onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        ConsoleLog.debug("******************************************* onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ConsoleLog.debug("******************************************* onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        ConsoleLog.debug("******************************************* onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        ConsoleLog.debug("******************************************* onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConsoleLog.debug("******************************************* onDestroy");
    }


    //检测所需必需的权限是否都已经被授予
    private void checkPermissions() {
        // Only the permissions not yet granted are collected, and they are requested in one batch.
        // When all are granted, no request is made and no result callback follows. For example, if
        // only the two location entries are missing, the request array has length 2.
        List<String> needRequestPermissionList = new ArrayList<>();
        for(String permission : needPermissions) {
            //检查是否已经授权
            if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ConsoleLog.debug("check permission [" + permission + "]: PERMISSION_DENIED");
                //检查是否需要提示（结果未使用）
                ActivityCompat.shouldShowRequestPermissionRationale(this, permission);

                needRequestPermissionList.add(permission);
            }else {
                ConsoleLog.debug("check permission [" + permission + "]: PERMISSION_GRANTED");
            }
        }

        //如果需要授权，发起请求
        if(needRequestPermissionList.size() > 0) {
            // The request is asynchronous: onCreate goes on wiring listeners, and the user's
            // answer arrives later in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]), PERMISSON_REQUESTCODE);
        }
    }

    //请求权限回调
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSON_REQUESTCODE) {
            boolean hasAllPermissionGranted = true;
            // This walks the parallel permissions and grantResults arrays. Example: results
            // [GRANTED, DENIED] log the first as granted and the second as denied, then stop with
            // the flag false. Entries after a denial are not logged.
            for (int i = 0; i<permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    ConsoleLog.debug("onRequestPermissionsResult [" + permission + "]: PERMISSION_GRANTED");
                }else {
                    ConsoleLog.debug("onRequestPermissionsResult [" + permission + "]: PERMISSION_DENIED");
                }

                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    hasAllPermissionGranted = false;
                    break;
                }
            }

            // If the arrays are empty, as when the request is interrupted, the flag stays true and
            // no dialog is shown.
            if (!hasAllPermissionGranted) {
                showMissingPermissionDialog();
            }
        }
    }

    //对话没有允许所需的权限
    private void showMissingPermissionDialog() {
        // The dialog tells the user that required permissions are missing and offers two ways out.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");

        builder.setMessage("当前应用缺少必要权限。请点击\"设置\"-\"权限\"-打开所需权限。");

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling closes this activity. It doesn't request the permissions again.
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This sends the user to the system settings page for this app, where the
                // permissions can be turned on by hand.
                startAppSettings();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        // Back presses and taps outside the dialog can't dismiss it, so the user must pick one of
        // the two buttons.
        builder.setCancelable(false);

        builder.show();
    }

    //启动应用的设置
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The data URI must use the package: scheme with this app's package name for the details
        // screen to know which app to open.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
