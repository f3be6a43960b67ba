/*
 * Turns click and page-view events from the UI into analytics reports for two back ends.
 * CountEvent routes each click by the numeric code in eventId to one SensorsDataAPI track call
 * with a JSON property set. PageEvent forwards page start and end visits to
 * StatisticsMainInit.newsInfoVisit. Both read shared static state for context: MyApp.tabName,
 * MyApp.channel and MyApp.channelName describe the current tab and channel, and ApiConfig decides
 * whether anything is sent at all. The four Get factory methods build the CountEvent and PageEvent
 * objects these reporting methods consume, copying only non-empty arguments.
 */
package com.valmelia.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ralbenia.analytics.data.message.CountEvent;
import com.ralbenia.analytics.data.message.PageEvent;
import com.daasuu.ei.R;
import com.example.sdk.statisticssdk.StatisticsMainInit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.valmelia.application.MyApp;

import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.EventCode;
import unnamed.Logger2;
import unnamed.UserPrefs;

/**
 * Stateless holder of static reporting helpers with no fields of its own, so each call depends
 * only on its arguments and on the static values in MyApp, ApiConfig and UserPrefs at the moment
 * of the call.
 */
public class Monitor {
    /**
     * Sends at most one SensorsDataAPI event per click. The order of the tests matters: the
     * service-tab check runs before the code dispatch, so on that tab every code except COLUMN,
     * short-video codes included, is reported as click_service_page and the method returns. Codes
     * matched by no named branch fall into the final function-matrix branch. videoEvent is read
     * only in the short-video branch, while event is read in all the others.
     */
    public static void CountEvent(Context context, String eventId, CountEvent event, CountEvent videoEvent) {
        // The raw id is logged before any check, so ids that are later rejected still show up in
        // the log.
        Logger2.log("埋点收到eventId:"+eventId);

        // Nothing is reported when eventId is null or empty, or when ApiConfig.appKey has 12
        // characters or fewer; the whole body is skipped without a log line. appKey itself must be
        // non-null, since length() is called on it.
        if (!TextUtils.isEmpty(eventId) && (ApiConfig.appKey.length() > 12)) {
            // eventId must hold a decimal integer: parseInt sits outside every try block, so a
            // value such as "webpage" throws NumberFormatException to the caller. The parsed code
            // is then compared with the EventCode constants by value.
            int code = Integer.parseInt(eventId);//触发事件的页面id

            //服务模块打点事-click_service_page
            if ("服务".equals(MyApp.tabName) && EventCode.COLUMN.getCode() != code) {
                try {
                    // With an empty button name no click_service_page event is sent; this return
                    // ends the whole method, like the return after the catch block.
                    if (TextUtils.isEmpty(event.getName())) {
                        Logger2.log("神策埋点：服务模块-click_service_page————button_name：名称为空不上报");
                        return;
                    }
                    Logger2.log("神策埋点：服务模块-click_service_page————button_name：" + event.getName() + "，button_classification:服务矩阵");
                    JSONObject properties = new JSONObject();
                    // Only the clicked item's name varies; the classification and platform values
                    // are fixed for every service-page event.
                    properties.put("button_name", event.getName());
                    properties.put("button_classification", "服务矩阵");
                    properties.put("platform_type", "Android");
                    // Any exception while building or tracking, including one from a null event,
                    // is caught below and only logged, so the caller never sees a reporting
                    // failure.
                    SensorsDataAPI.sharedInstance().track("click_service_page", properties);
                } catch (Exception e) {
                    Logger2.log("神策埋点：服务模块异常");
                }
                // Returning here keeps a service-tab click from also being reported by the
                // dispatch that follows.
                return;
            }
            //公共模块
            if (EventCode.COLUMN.getCode() == code) {   //大栏目-click_tab（公共页面)
                // COLUMN clicks report click_tab with belong_tab_name taken from event.getName(),
                // not from MyApp.tabName as in the navigation-bar branch.
                try {
                    // With an empty name no event is sent; the empty catch below also swallows any
                    // JSON or tracking failure without logging it.
                    if (TextUtils.isEmpty(event.getName())) {
                        Logger2.log("神策埋点：大栏目异常-click_tab————belong_tab_name为空");
                        return;
                    }
                    Logger2.log("神策埋点：大栏目-click_tab————belong_tab_name：" + event.getName());
                    JSONObject properties = new JSONObject();
                    properties.put("belong_tab_name", event.getName());
                    properties.put("platform_type", "Android");
                    // click_tab carries only the tab name and the platform, with no code, URL or
                    // channel.
                    SensorsDataAPI.sharedInstance().track("click_tab", properties);
                } catch (Exception e) {
                }
            } else if (EventCode.FLAGS.getCode() == code) {   //新闻标签-click_navigation_bar（公共页面）
                // FLAGS clicks combine two sources: belong_tab_name is the shared MyApp.tabName
                // and navigation_bar is the clicked label from event, so the tab name must already
                // be set before this call for the pair to match.
                try {
                    if (TextUtils.isEmpty(event.getName())) {
                        Logger2.log("神策埋点：新闻标签异常-click_navigation_bar————belong_tab_name为空");
                        return;
                    }
                    Logger2.log("神策埋点：新闻标签-click_navigation_bar————belong_tab_name：" + MyApp.tabName + "，navigation_bar：" + event.getName());
                    JSONObject properties = new JSONObject();
                    properties.put("belong_tab_name", MyApp.tabName);
                    properties.put("navigation_bar", event.getName());
                    properties.put("platform_type", "Android");
                    SensorsDataAPI.sharedInstance().track("click_navigation_bar", properties);
                } catch (Exception e) {
                }
            } else if (EventCode.SLIDELIST.getCode() == code) {  //轮播图-click_home_operation_position
                try {
                    String url = event.getUrl();//web url轮播图链接
                    // startsWith("http") also accepts "https" URLs; a relative or custom-scheme
                    // link goes to the native-component case.
                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                        // contains() is a substring test, while getQueryParameter needs an exact
                        // query key. A URL with "uniqueID" only in its path passes this test but
                        // yields a null sign, which is then rejected below.
                        if (url.contains("uniqueID")) {
                            String sign = Uri.parse(url).getQueryParameter("uniqueID");
                            // The top navigation label defaults to "无" and becomes
                            // MyApp.channelName only while MyApp.channel is exactly "xinwen"; the
                            // same lookup is repeated in every list branch.
                            String newsFlags = "无";
                            try {
                                // isEmpty accepts a null channel, and because it runs first,
                                // equals is never called on null.
                                if (!TextUtils.isEmpty(MyApp.channel) && MyApp.channel.equals("xinwen")) {
                                    newsFlags = MyApp.channelName;
                                }
                            } catch (Exception e) {
                            }
                            // Covers a "xinwen" channel whose channelName is null or empty, so
                            // top_navigation_bar_name is never sent empty.
                            if (TextUtils.isEmpty(newsFlags)) {
                                newsFlags = "无";
                            }
                            // An http link that carries uniqueID with an empty value is dropped
                            // entirely rather than falling back to DEFAULTID.
                            if (TextUtils.isEmpty(sign)) {
                                Logger2.log("神策埋点：轮播图-click_home_operation_position————大栏目：" + MyApp.tabName + "，标签：" + newsFlags + "，goods_id为空");
                                return;
                            }
                            Logger2.log("神策埋点：轮播图-click_home_operation_position————大栏目：" + MyApp.tabName + "，标签：" + newsFlags + "goods_id：" + sign + "，goods_name：" + event.getName());
                            JSONObject properties = new JSONObject();    //为每个页面创建上报信息
                            properties.put("under_navigation_bar_name", MyApp.tabName);
                            properties.put("top_navigation_bar_name", newsFlags);
                            properties.put("operation_position", "轮播图");
                            properties.put("goods_id", sign);
                            properties.put("goods_name", event.getName());
                            properties.put("goods_type", "H5外链");
                            properties.put("h5_outer_chain_module_name", "轮播图");
                            properties.put("platform_type", "Android");
                            SensorsDataAPI.sharedInstance().track("click_home_operation_position", properties);
                        } else {
                            // http links without uniqueID are still reported, but they all share
                            // the single DEFAULTID code as goods_id, so such links cannot be told
                            // apart by goods_id.
                            String newsFlags = "无";
                            try {
                                if (!TextUtils.isEmpty(MyApp.channel) && MyApp.channel.equals("xinwen")) {
                                    newsFlags = MyApp.channelName;
                                }
                            } catch (Exception e) {
                            }
                            if (TextUtils.isEmpty(newsFlags)) {
                                newsFlags = "无";
                            }
                            Logger2.log("神策埋点：轮播图-click_home_operation_position————大栏目：" + MyApp.tabName + "，标签：" + newsFlags + "goods_id：第三方固定id:" + EventCode.DEFAULTID.getCode() + "，goods_name：" + event.getName());
                            JSONObject properties = new JSONObject();    //为每个页面创建上报信息
                            properties.put("under_navigation_bar_name", MyApp.tabName);
                            properties.put("top_navigation_bar_name", newsFlags);
                            properties.put("operation_position", "轮播图");
                            // goods_id here is the numeric value getCode returns, while the other
                            // two cases put a String, so the JSON type of goods_id depends on the
                            // case.
                            properties.put("goods_id", EventCode.DEFAULTID.getCode());
                            properties.put("goods_name", event.getName());
                            properties.put("goods_type", "H5外链");
                            properties.put("h5_outer_chain_module_name", "轮播图");
                            properties.put("platform_type", "Android");
                            SensorsDataAPI.sharedInstance().track("click_home_operation_position", properties);
                        }
                    } else {
                        // Native-component case: the URL was empty or not http, so the clicked
                        // item is identified by the page id the caller passed.
                        String newsFlags = "无";
                        try {
                            if (!TextUtils.isEmpty(MyApp.channel) && MyApp.channel.equals("xinwen")) {
                                newsFlags = MyApp.channelName;
                            }
                        } catch (Exception e) {
                        }
                        if (TextUtils.isEmpty(newsFlags)) {
                            newsFlags = "无";
                        }
                        Logger2.log("神策埋点：轮播图-click_home_operation_position————大栏目：" + MyApp.tabName + "，标签：" + newsFlags + "goods_id：原生功能设定的id:" + eventId + "，goods_name：" + event.getName());
                        JSONObject properties = new JSONObject();    //为每个页面创建上报信息
                        properties.put("under_navigation_bar_name", MyApp.tabName);
                        properties.put("top_navigation_bar_name", newsFlags);
                        properties.put("operation_position", "轮播图");
                        // Passing eventId rather than code keeps the caller's exact text; for
                        // example "0101" stays "0101", although code is 101.
                        properties.put("goods_id", eventId);
                        properties.put("goods_name", event.getName());
                        properties.put("goods_type", "原生组件");
                        properties.put("h5_outer_chain_module_name", "轮播图");
                        properties.put("platform_type", "Android");
                        // The three carousel track calls differ only in goods_id and goods_type;
                        // all other keys hold the same values.
                        SensorsDataAPI.sharedInstance().track("click_home_operation_position", properties);
                    }

                } catch (Exception e) {
                }
            } else if (EventCode.HOTLIST.getCode() == code) {  //热点列表-click_home_operation_position
                // Hot-list clicks follow the carousel rules case for case; only the
                // operation_position and h5_outer_chain_module_name label changes to "热点列表".
                try {
                    String url = event.getUrl();//web url热点链接
                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                        if (url.contains("uniqueID")) {
                            // sign is null when the query has no uniqueID key and "" when the key
                            // has no value; TextUtils.isEmpty below treats both as missing.
                            String sign = Uri.parse(url).getQueryParameter("uniqueID");
                            String newsFlags = "无";
                            try {
                                if (!TextUtils.isEmpty(MyApp.channel) && MyApp.channel.equals("xinwen")) {
                                    newsFlags = MyApp.channelName;
                                }
                            } catch (Exception e) {
                            }
                            if (TextUtils.isEmpty(newsFlags)) {
                                newsFlags = "无";
                            }
                            if (TextUtils.isEmpty(sign)) {
                                Logger2.log("神策埋点：热点列表-click_home_operation_position————大栏目：" + MyApp.tabName + "，标签：" + newsFlags + "goods_id为空");
                                return;
                            }
                            Logger2.log("神策埋点：热点列表-click_home_operation_position————大栏目：" + MyApp.tabName + "，标签：" + newsFlags + "goods_id：" + sign + "，goods_name：" + event.getName());
                            JSONObject properties = new JSONObject();    //为每个页面创建上报信息
                            properties.put("under_navigation_bar_name", MyApp.tabName);
                            properties.put("top_navigation_bar_name", newsFlags);
                            properties.put("operation_position", "热点列表");
                            properties.put("goods_id", sign);
                            properties.put("goods_name", event.getName());
                            properties.put("goods_type", "H5外链");
                            properties.put("h5_outer_chain_module_name", "热点列表");
                            properties.put("platform_type", "Android");
                            SensorsDataAPI.sharedInstance().track("click_home_operation_position", properties);
                        } else {
                            String newsFlags = "无";
                            try {
                                if (!TextUtils.isEmpty(MyApp.channel) && MyApp.channel.equals("xinwen")) {
                                    newsFlags = MyApp.channelName;
                                }
                            } catch (Exception e) {
                            }
                            if (TextUtils.isEmpty(newsFlags)) {
                                newsFlags = "无";
                            }
                            // The log marks DEFAULTID as a fixed third-party id, but the tracked
                            // properties do not say which case produced goods_id; only goods_type
                            // separates the native case from the two link cases.
                            Logger2.log("神策埋点：热点列表-click_home_operation_position————大栏目：" + MyApp.tabName + "，标签：" + newsFlags + "goods_id：第三方固定id:" + EventCode.DEFAULTID.getCode() + "，goods_name：" + event.getName());
                            JSONObject properties = new JSONObject();    //为每个页面创建上报信息
                            properties.put("under_navigation_bar_name", MyApp.tabName);
                            properties.put("top_navigation_bar_name", newsFlags);
                            properties.put("operation_position", "热点列表");
                            properties.put("goods_id", EventCode.DEFAULTID.getCode());
                            properties.put("goods_name", event.getName());
                            properties.put("goods_type", "H5外链");
                            properties.put("h5_outer_chain_module_name", "热点列表");
                            properties.put("platform_type", "Android");
                            SensorsDataAPI.sharedInstance().track("click_home_operation_position", properties);
                        }
                    } else {
                        String newsFlags = "无";
                        try {
                            if (!TextUtils.isEmpty(MyApp.channel) && MyApp.channel.equals("xinwen")) {
                                newsFlags = MyApp.channelName;
                            }
                        } catch (Exception e) {
                        }
                        if (TextUtils.isEmpty(newsFlags)) {
                            newsFlags = "无";
                        }
                        Logger2.log("神策埋点：热点列表-click_home_operation_position————大栏目：" + MyApp.tabName + "，标签：" + newsFlags + "goods_id：原生功能设定的id:" + eventId + "，goods_name：" + event.getName());
                        JSONObject properties = new JSONObject();    //为每个页面创建上报信息
                        properties.put("under_navigation_bar_name", MyApp.tabName);
                        properties.put("top_navigation_bar_name", newsFlags);
                        properties.put("operation_position", "热点列表");
                        // The id is sent as the string the caller passed, matching the carousel
                        // branch.
                        properties.put("goods_id", eventId);
                        properties.put("goods_name", event.getName());
                        properties.put("goods_type", "原生组件");
                        properties.put("h5_outer_chain_module_name", "热点列表");
                        properties.put("platform_type", "Android");
                        SensorsDataAPI.sharedInstance().track("click_home_operation_position", properties);
                    }
                } catch (Exception e) {
                }
            } else if (EventCode.IMGTEXTLIST.getCode() == code) {  //图文列表-click_home_operation_position
                // Image-and-text list clicks use the same three URL cases with the label "图文列表".
                try {
                    String url = event.getUrl();//web url图片链接
                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                        if (url.contains("uniqueID")) {
                            // Uri decodes percent-escapes in the value, so "?uniqueID=a%20b" gives
                            // "a b", and with a repeated key the first value is used.
                            String sign = Uri.parse(url).getQueryParameter("uniqueID");
                            String newsFlags = "无";
                            try {
                                if (!TextUtils.isEmpty(MyApp.channel) && MyApp.channel.equals("xinwen")) {
                                    newsFlags = MyApp.channelName;
                                }
                            } catch (Exception e) {
                            }
                            if (TextUtils.isEmpty(newsFlags)) {
                                newsFlags = "无";
                            }
                            if (TextUtils.isEmpty(sign)) {
                                Logger2.log("神策埋点：图文列表-click_home_operation_position————大栏目：" + MyApp.tabName + "，标签：" + newsFlags + "，goods_id为空");
                                return;
                            }
                            Logger2.log("神策埋点：图文列表-click_home_operation_position————大栏目：" + MyApp.tabName + "，标签：" + newsFlags + "，goods_id：" + sign + "，goods_name：" + event.getName());
                            JSONObject properties = new JSONObject();    //为每个页面创建上报信息
                            properties.put("under_navigation_bar_name", MyApp.tabName);
                            properties.put("top_navigation_bar_name", newsFlags);
                            properties.put("operation_position", "图文列表");
                            properties.put("goods_id", sign);
                            properties.put("goods_name", event.getName());
                            properties.put("goods_type", "H5外链");
                            properties.put("h5_outer_chain_module_name", "图文列表");
                            properties.put("platform_type", "Android");
                            SensorsDataAPI.sharedInstance().track("click_home_operation_position", properties);
                        } else {
                            String newsFlags = "无";
                            try {
                                if (!TextUtils.isEmpty(MyApp.channel) && MyApp.channel.equals("xinwen")) {
                                    newsFlags = MyApp.channelName;
                                }
                            } catch (Exception e) {
                            }
                            if (TextUtils.isEmpty(newsFlags)) {
                                newsFlags = "无";
                            }
                            Logger2.log("神策埋点：图文列表-click_home_operation_position————大栏目：" + MyApp.tabName + "，标签：" + newsFlags + "goods_id：第三方固定id:" + EventCode.DEFAULTID.getCode() + "，goods_name：" + event.getName());
                            JSONObject properties = new JSONObject();    //为每个页面创建上报信息
                            properties.put("under_navigation_bar_name", MyApp.tabName);
                            properties.put("top_navigation_bar_name", newsFlags);
                            properties.put("operation_position", "图文列表");
                            properties.put("goods_id", EventCode.DEFAULTID.getCode());
                            properties.put("goods_name", event.getName());
                            properties.put("goods_type", "H5外链");
                            properties.put("h5_outer_chain_module_name", "图文列表");
                            properties.put("platform_type", "Android");
                            SensorsDataAPI.sharedInstance().track("click_home_operation_position", properties);
                        }
                    } else {
                        String newsFlags = "无";
                        try {
                            if (!TextUtils.isEmpty(MyApp.channel) && MyApp.channel.equals("xinwen")) {
                                newsFlags = MyApp.channelName;
                            }
                        } catch (Exception e) {
                        }
                        if (TextUtils.isEmpty(newsFlags)) {
                            newsFlags = "无";
                        }
                        Logger2.log("神策埋点：图文列表-click_home_operation_position————大栏目：" + MyApp.tabName + "，标签：" + newsFlags + "goods_id：原生功能设定的id:" + eventId + "，goods_name：" + event.getName());
                        JSONObject properties = new JSONObject();    //为每个页面创建上报信息
                        properties.put("under_navigation_bar_name", MyApp.tabName);
                        properties.put("top_navigation_bar_name", newsFlags);
                        properties.put("operation_position", "图文列表");
                        properties.put("goods_id", eventId);
                        properties.put("goods_name", event.getName());
                        properties.put("goods_type", "原生组件");
                        properties.put("h5_outer_chain_module_name", "图文列表");
                        properties.put("platform_type", "Android");
                        SensorsDataAPI.sharedInstance().track("click_home_operation_position", properties);
                    }
                } catch (Exception e) {
                }
            } else if (EventCode.NEWSLIST.getCode() == code) {  //新闻列表-click_home_operation_position
                // News-list clicks, the last of the four list branches, repeat the same rules with
                // the label "新闻列表". A change to the goods_id rules has to be made in all four list
                // copies and in the function-matrix branch to keep reports consistent.
                try {
                    String url = event.getUrl();//web url新闻链接
                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                        if (url.contains("uniqueID")) {
                            String sign = Uri.parse(url).getQueryParameter("uniqueID");
                            String newsFlags = "无";
                            try {
                                if (!TextUtils.isEmpty(MyApp.channel) && MyApp.channel.equals("xinwen")) {
                                    newsFlags = MyApp.channelName;
                                }
                            } catch (Exception e) {
                            }
                            if (TextUtils.isEmpty(newsFlags)) {
                                newsFlags = "无";
                            }
                            if (TextUtils.isEmpty(sign)) {
                                Logger2.log("神策埋点：新闻列表-click_home_operation_position————大栏目：" + MyApp.tabName + "，标签：" + newsFlags + "goods_id为空");
                                return;
                            }
                            Logger2.log("神策埋点：新闻列表-click_home_operation_position————大栏目：" + MyApp.tabName + "，标签：" + newsFlags + "goods_id：" + sign + "，goods_name：" + event.getName());
                            JSONObject properties = new JSONObject();    //为每个页面创建上报信息
                            properties.put("under_navigation_bar_name", MyApp.tabName);
                            properties.put("top_navigation_bar_name", newsFlags);
                            properties.put("operation_position", "新闻列表");
                            properties.put("goods_id", sign);
                            properties.put("goods_name", event.getName());
                            properties.put("goods_type", "H5外链");
                            properties.put("h5_outer_chain_module_name", "新闻列表");
                            properties.put("platform_type", "Android");
                            SensorsDataAPI.sharedInstance().track("click_home_operation_position", properties);
                        } else {
                            String newsFlags = "无";
                            try {
                                if (!TextUtils.isEmpty(MyApp.channel) && MyApp.channel.equals("xinwen")) {
                                    newsFlags = MyApp.channelName;
                                }
                            } catch (Exception e) {
                            }
                            if (TextUtils.isEmpty(newsFlags)) {
                                newsFlags = "无";
                            }
                            Logger2.log("神策埋点：新闻列表-click_home_operation_position————大栏目：" + MyApp.tabName + "，标签：" + newsFlags + "goods_id：第三方固定id:" + EventCode.DEFAULTID.getCode() + "，goods_name：" + event.getName());
                            JSONObject properties = new JSONObject();    //为每个页面创建上报信息
                            properties.put("under_navigation_bar_name", MyApp.tabName);
                            properties.put("top_navigation_bar_name", newsFlags);
                            properties.put("operation_position", "新闻列表");
                            properties.put("goods_id", EventCode.DEFAULTID.getCode());
                            properties.put("goods_name", event.getName());
                            properties.put("goods_type", "H5外链");
                            properties.put("h5_outer_chain_module_name", "新闻列表");
                            properties.put("platform_type", "Android");
                            SensorsDataAPI.sharedInstance().track("click_home_operation_position", properties);
                        }
                    } else {
                        String newsFlags = "无";
                        try {
                            if (!TextUtils.isEmpty(MyApp.channel) && MyApp.channel.equals("xinwen")) {
                                newsFlags = MyApp.channelName;
                            }
                        } catch (Exception e) {
                        }
                        if (TextUtils.isEmpty(newsFlags)) {
                            newsFlags = "无";
                        }
                        Logger2.log("神策埋点：新闻列表-click_home_operation_position————大栏目：" + MyApp.tabName + "，标签：" + newsFlags + "goods_id：原生功能设定的id:" + eventId + "，goods_name：" + event.getName());
                        JSONObject properties = new JSONObject();    //为每个页面创建上报信息
                        properties.put("under_navigation_bar_name", MyApp.tabName);
                        properties.put("top_navigation_bar_name", newsFlags);
                        properties.put("operation_position", "新闻列表");
                        properties.put("goods_id", eventId);
                        properties.put("goods_name", event.getName());
                        properties.put("goods_type", "原生组件");
                        properties.put("h5_outer_chain_module_name", "新闻列表");
                        properties.put("platform_type", "Android");
                        SensorsDataAPI.sharedInstance().track("click_home_operation_position", properties);
                    }
                } catch (Exception e) {
                }
            }
            //短视频打点
            else if (EventCode.SHORTVIDEOLIST.getCode() == code || EventCode.SHORTVIDEO_LIKE.getCode() == code
                    || EventCode.SHORTVIDEO_COMMENT.getCode() == code || EventCode.SHORTVIDEO_DOWDLOAD.getCode() == code
                    || EventCode.SHORTVIDEO_COPYURL.getCode() == code || EventCode.SHORTVIDEO_SHARE.getCode() == code
                    || EventCode.SHORTVIDEO_SHARE_1.getCode() == code || EventCode.SHORTVIDEO_SHARE_2.getCode() == code || EventCode.SHORTVIDEO_SHARE_3.getCode() == code
                    || EventCode.SHORTVIDEO_SHARE_4.getCode() == code
                    || EventCode.SHORTVIDEO_SHARE_5.getCode() == code
            ) {

                // The short-video branch covers eleven codes: browse, like, comment, download,
                // copy link and six share codes. The operation label starts as "浏览", which the
                // SHORTVIDEOLIST test then sets again.
                String thisOperation = "浏览";
                if (EventCode.SHORTVIDEOLIST.getCode() == code) {
                    thisOperation = "浏览";
                } else if (EventCode.SHORTVIDEO_LIKE.getCode() == code) {
                    thisOperation = "点赞";
                } else if (EventCode.SHORTVIDEO_COMMENT.getCode() == code) {
                    thisOperation = "评论";
                } else if (EventCode.SHORTVIDEO_DOWDLOAD.getCode() == code) {
                    thisOperation = "下载";
                } else if (EventCode.SHORTVIDEO_COPYURL.getCode() == code) {
                    thisOperation = "复制链接";
                } else if (EventCode.SHORTVIDEO_SHARE.getCode() == code || EventCode.SHORTVIDEO_SHARE_1.getCode() == code|| EventCode.SHORTVIDEO_SHARE_2.getCode() == code|| EventCode.SHORTVIDEO_SHARE_3.getCode() == code|| EventCode.SHORTVIDEO_SHARE_4.getCode() == code|| EventCode.SHORTVIDEO_SHARE_5.getCode() == code) {
                    // The six share codes take their label from
                    // EventCode.ABOUTME.getDescriptionByCode(code), so each can carry its own
                    // text; an empty result or an exception falls back to "转发".
                    try {
                        thisOperation = EventCode.ABOUTME.getDescriptionByCode(code);
                        if (TextUtils.isEmpty(thisOperation)) {
                            thisOperation = "转发";
                        }
                    } catch (Exception e) {
                        thisOperation = "转发";
                    }
                }

                // Unlike the other branches, the title comes from videoEvent, and this call is
                // outside any try, so videoEvent must be non-null for every short-video code. An
                // empty title means no report at all.
                String shortTitle = videoEvent.getName(); //短视频标题
                if (TextUtils.isEmpty(shortTitle)) {
                    Logger2.log("神策埋点-短视频操作，标题为空，不上报");
                    return;
                }
                // A missing video id is replaced by the literal "9999", so short_video_title_id is
                // never empty, and a title without an id is still reported.
                String shortTitleId = videoEvent.getRemarks();//短视频标题id
                if (TextUtils.isEmpty(shortTitleId)) {
                    shortTitleId = "9999";
                }
                try {
                    // This log line has its own guard, so a failure while reading the app-name
                    // resource for logging does not stop the report below.
                    Logger2.log("神策埋点：短视频操作-short_video_result————short_video_title：" + event.getName() + "，short_video_title_id：" + videoEvent.getRemarks() + "，operation_type：" + thisOperation + "，app_name：" + context.getResources().getText(R.string.app_name));
                } catch (Exception e) {
                    Logger2.log("日志异常");
                }
                JSONObject properties = new JSONObject();    //为每个页面创建上报信息
                try {
                    properties.put("short_video_title", shortTitle);
                    properties.put("short_video_title_id", shortTitleId);
                    properties.put("operation_type", thisOperation);
                    // Each call reports a single operation, so the count is always 1.
                    properties.put("operation_type_num", 1);
                    // app_name is read from the R.string.app_name resource through the passed
                    // context, so context must be non-null; a failure here is caught and logged as
                    // a short-video report error.
                    properties.put("app_name", context.getResources().getText(R.string.app_name));
                    properties.put("platform_type", "Android");
                    // Any exception from put or track is logged and not rethrown.
                    SensorsDataAPI.sharedInstance().track("short_video_result", properties);
                } catch (Exception e) {
                    Logger2.log("上报短视频操作异常");
                }
            }
            else {
                // Codes matched by no earlier branch land here, so a new EventCode without its own
                // branch is reported as a function-matrix click. The position label comes from
                // getDescriptionByCode, with "功能矩阵" used when the result is empty or the call
                // throws.
                String thisOperation = "功能矩阵";
                try {
                    thisOperation = EventCode.ABOUTME.getDescriptionByCode(code);
                    if (TextUtils.isEmpty(thisOperation)) {
                        thisOperation = "功能矩阵";
                    }
                } catch (Exception e) {
                    thisOperation = "功能矩阵";
                }
                try {
                    String url = event.getUrl();//web url功能入口链接
                    // Uses the same three URL cases as the lists, but goods_type is always "功能模块",
                    // and goods_name and h5_outer_chain_module_name both carry the clicked name.
                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                        if (url.contains("uniqueID")) {
                            String sign = Uri.parse(url).getQueryParameter("uniqueID");
                            String newsFlags = "无";
                            try {
                                if (!TextUtils.isEmpty(MyApp.channel) && MyApp.channel.equals("xinwen")) {
                                    newsFlags = MyApp.channelName;
                                }
                            } catch (Exception e) {
                            }
                            if (TextUtils.isEmpty(newsFlags)) {
                                newsFlags = "无";
                            }
                            if (TextUtils.isEmpty(sign)) {
                                Logger2.log("神策埋点：功能矩阵-click_home_operation_position————" + "大栏目：" + MyApp.tabName + "，标签：" + newsFlags + "goods_id为空");
                                return;
                            }
                            // An empty name becomes "图片入口", so goods_name and
                            // h5_outer_chain_module_name are never empty in this branch.
                            String name = event.getName();
                            if (TextUtils.isEmpty(name)){
                                name = "图片入口";
                            }
                            Logger2.log("神策埋点：" + thisOperation + "-click_home_operation_position————" + "大栏目：" + MyApp.tabName + "，标签：" + newsFlags + "goods_id：" + sign + "，goods_name：" + name);
                            JSONObject properties = new JSONObject();    //为每个页面创建上报信息
                            properties.put("under_navigation_bar_name", MyApp.tabName);
                            properties.put("top_navigation_bar_name", newsFlags);
                            properties.put("operation_position", thisOperation);
                            properties.put("goods_id", sign);
                            properties.put("goods_name", name);
                            properties.put("goods_type", "功能模块");
                            properties.put("h5_outer_chain_module_name", name);
                            properties.put("platform_type", "Android");
                            // goods_id is the uniqueID value from the link, the same as in the
                            // list branches.
                            SensorsDataAPI.sharedInstance().track("click_home_operation_position", properties);
                        }else {
                            String name = event.getName();
                            if (TextUtils.isEmpty(name)){
                                name = "图片入口";
                            }
                            String newsFlags = "无";
                            try {
                                if (!TextUtils.isEmpty(MyApp.channel) && MyApp.channel.equals("xinwen")) {
                                    newsFlags = MyApp.channelName;
                                }
                            } catch (Exception e) {
                            }
                            if (TextUtils.isEmpty(newsFlags)) {
                                newsFlags = "无";
                            }
                            Logger2.log("神策埋点：" + thisOperation + "-click_home_operation_position————" + "大栏目：" + MyApp.tabName + "，标签：" + newsFlags + "goods_id：第三方地址固定id:" + EventCode.DEFAULTID.getCode() + "，goods_name：" + name);
                            JSONObject properties = new JSONObject();    //为每个页面创建上报信息
                            properties.put("under_navigation_bar_name", MyApp.tabName);
                            properties.put("top_navigation_bar_name", newsFlags);
                            properties.put("operation_position", thisOperation);
                            properties.put("goods_id",  EventCode.DEFAULTID.getCode());
                            properties.put("goods_name", name);
                            properties.put("goods_type", "功能模块");
                            properties.put("h5_outer_chain_module_name", name);
                            properties.put("platform_type", "Android");
                            SensorsDataAPI.sharedInstance().track("click_home_operation_position", properties);

                        }

                    }else {
                        String name = event.getName();
                        if (TextUtils.isEmpty(name)){
                            name = "图片入口";
                        }
                        String newsFlags = "无";
                        try {
                            if (!TextUtils.isEmpty(MyApp.channel) && MyApp.channel.equals("xinwen")) {
                                newsFlags = MyApp.channelName;
                            }
                        } catch (Exception e) {
                        }
                        if (TextUtils.isEmpty(newsFlags)) {
                            newsFlags = "无";
                        }
                        Logger2.log("神策埋点：" + thisOperation + "-click_home_operation_position————" + "大栏目：" + MyApp.tabName + "，标签：" + newsFlags + "goods_id：" + eventId + "，goods_name：" + name);
                        JSONObject properties = new JSONObject();    //为每个页面创建上报信息
                        properties.put("under_navigation_bar_name", MyApp.tabName);
                        properties.put("top_navigation_bar_name", newsFlags);
                        properties.put("operation_position", thisOperation);
                        // For example, eventId "205" with no URL reports goods_id "205" and
                        // goods_type "功能模块". If getDescriptionByCode(205) returns empty,
                        // operation_position is "功能矩阵".
                        properties.put("goods_id", eventId);
                        properties.put("goods_name", name);
                        properties.put("goods_type", "功能模块");
                        properties.put("h5_outer_chain_module_name", name);
                        properties.put("platform_type", "Android");
                        SensorsDataAPI.sharedInstance().track("click_home_operation_position", properties);

                    }

                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Reports a page visit to StatisticsMainInit only when ApiConfig.isAppKeyValid(). A state of
     * "start" marks the start of the visit, and any other value marks its end. state and eventId
     * must be non-null, since equals and equalsIgnoreCase are called on them.
     */
    public static void PageEvent(Context context, String state, String eventId, PageEvent pageEvent, PageEvent videoEvent) {
        // User and area ids are read from UserPrefs on each call, so changes stored there apply
        // from the next page event.
        String userId = UserPrefs.getUserId(context);
        String areaId = UserPrefs.getAreaId(context);

        // pageEvent must be non-null; all four of its fields are read up front.
        String title = pageEvent.getName();
        String path = pageEvent.getPath();
        String type = pageEvent.getType();
        String url = pageEvent.getUrl();
        // A null or empty path or title becomes "", so the log and newsInfoVisit get empty strings
        // rather than null; type and url keep any null.
        if (TextUtils.isEmpty(path)) {
            path = "";
        }
        if (TextUtils.isEmpty(title)) {
            title = "";
        }

        // This gate is isAppKeyValid, a different test from the appKey length check in CountEvent.
        if (ApiConfig.isAppKeyValid()) {
            //统计SDK对应上报
            if (eventId.equalsIgnoreCase("webpage")){
                if (!TextUtils.isEmpty(url) && url.contains("uniqueID=") ) {
                    try {
                        eventId = Uri.parse(url).getQueryParameter("uniqueID");
                    } catch (Exception e) {
                        eventId = "webpage";
                    }
                    // A URL with "uniqueID=" outside its query part yields null here, so the id
                    // goes back to "webpage".
                    if (eventId == null) {
                        eventId = "webpage";
                    }
                    // This line is logged only when a substitution was tried, and it shows the
                    // final id that is sent.
                    Logger2.log("eventId:" + eventId);
                }
            }

            // newsInfoVisit's last argument is "0" for start and "1" for any other state, so any
            // state other than exactly "start" counts as an end visit.
            if (state.equals("start")) {
                Logger2.log("STATISTICS_SDK:" + userId + "-" + eventId + "-" + title + "-" + path + "-0");
                StatisticsMainInit.newsInfoVisit(userId, eventId, title, path, "0");//参数定死保留
            } else {
                Logger2.log("STATISTICS_SDK:" + userId + "-" + eventId + "-" + title + "-" + path + "-1");
                StatisticsMainInit.newsInfoVisit(userId, eventId, title, path, "1");//参数定死保留
            }
        }

        // Collects the non-empty page fields into a Properties object held in this local variable.
        Properties superProperties = new Properties();
        if (!TextUtils.isEmpty(areaId)) {
            // Each property is set only when it is non-empty; Properties is a Hashtable, which
            // throws NullPointerException on a null value, so these checks also keep nulls out.
            superProperties.setProperty("areaId", areaId);
        }
        if (!TextUtils.isEmpty(title)) {
            superProperties.setProperty("title", title);
        }
        if (!TextUtils.isEmpty(path)) {
            superProperties.setProperty("path", path);
        }
        if (!TextUtils.isEmpty(type)) {
            superProperties.setProperty("type", type);
        }
        if (!TextUtils.isEmpty(url)) {
            superProperties.setProperty("url", url);
        }

        if (eventId.equalsIgnoreCase("webpage") && !TextUtils.isEmpty(userId)) {
            superProperties.setProperty("uid", userId);
        }
    }

    /**
     * Builds a CountEvent by calling each setter only for a non-empty argument, so an empty string
     * leaves that field at CountEvent's default rather than setting "".
     */
    public static CountEvent GetPublicCountEvent(String name, String type, String path, String url) {
        CountEvent event = new CountEvent();
        if (!TextUtils.isEmpty(name)) {
            event.setName(name);
        }
        if (!TextUtils.isEmpty(type)) {
            event.setType(type);
        }
        if (!TextUtils.isEmpty(path)) {
            event.setPath(path);
        }
        if (!TextUtils.isEmpty(url)) {
            event.setUrl(url);
        }

        return event;
    }

    /**
     * Like GetPublicCountEvent, but it also copies remarks and params. It is the only factory here
     * that sets remarks on a CountEvent, which the short-video branch reads as
     * short_video_title_id before falling back to "9999".
     */
    public static CountEvent GetPrivateCountEvent(String name, String type, String path, String url, String remarks, Map<String, String> params) {
        CountEvent event = new CountEvent();
        if (!TextUtils.isEmpty(name)) {
            event.setName(name);
        }
        if (!TextUtils.isEmpty(type)) {
            event.setType(type);
        }
        if (!TextUtils.isEmpty(path)) {
            event.setPath(path);
        }
        if (!TextUtils.isEmpty(url)) {
            event.setUrl(url);
        }
        if (!TextUtils.isEmpty(remarks)) {
            event.setRemarks(remarks);
        }
        // The null test comes first, so a null map never reaches size(); an empty map is not
        // stored either.
        if (params != null && params.size() > 0) {
            event.setInfos(params);
        }

        return event;
    }

    /**
     * Builds a PageEvent with exactly the four fields the PageEvent method reads, each set only
     * when non-empty.
     */
    public static PageEvent GetPublicPageEvent(String name, String type, String path, String url) {
        PageEvent event = new PageEvent();
        if (!TextUtils.isEmpty(name)) {
            event.setName(name);
        }
        if (!TextUtils.isEmpty(type)) {
            event.setType(type);
        }
        if (!TextUtils.isEmpty(path)) {
            event.setPath(path);
        }
        if (!TextUtils.isEmpty(url)) {
            event.setUrl(url);
        }
        return event;
    }

    /**
     * Adds remarks and params to the four page fields; the PageEvent method in this class does not
     * read those two.
     */
    public static PageEvent GetPrivatePageEvent(String name, String type, String path, String url, String remarks, Map<String, String> params) {
        PageEvent event = new PageEvent();
        if (!TextUtils.isEmpty(name)) {
            event.setName(name);
        }
        if (!TextUtils.isEmpty(type)) {
            event.setType(type);
        }
        if (!TextUtils.isEmpty(path)) {
            event.setPath(path);
        }
        if (!TextUtils.isEmpty(url)) {
            event.setUrl(url);
        }
        if (!TextUtils.isEmpty(remarks)) {
            event.setRemarks(remarks);
        }
        if (params != null && params.size() > 0) {
            event.setInfos(params);
        }
        return event;
    }

}
