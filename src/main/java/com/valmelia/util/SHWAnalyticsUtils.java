/*
 * Records news events through SHWAnalytics: entering, leaving, praising, forwarding, commenting
 * and video playback. Each method returns at once unless ApiConfig.appKey equals one fixed key. It
 * then resolves a news id and fills a map with the stored user id and IP, that id, the link and a
 * fixed site id, and records it under one event name per method. Id resolution is identical in
 * each method: a null, empty or "null" id is taken from the link's uniqueID query parameter, and
 * if that also yields nothing a fixed fallback id is used. No state is kept between calls.
 */
package com.valmelia.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.util.ArrayMap;

import com.shuwen.analytics.SHWAnalytics;

import unnamed.ApiConfig;
import unnamed.Logger2;
import unnamed.UserPrefs;

/**
 * SHWAnalytics 埋点上传
 *
 */

public class SHWAnalyticsUtils {
    //进入页面
    public static void comeInNews(Context context, String url, String news_id) {

        // Only a build whose appKey is this value reports anything. Under any other key the method
        // does nothing.
        if (!ApiConfig.appKey.equals("16jxfc")) {
            return;
        }

        if (news_id == null || news_id.equals("") || news_id.equals("null")) {
            try {
                Uri uri = Uri.parse(url);
                news_id = uri.getQueryParameter("uniqueID");
            } catch (Exception e) {
                news_id = "HomePageGDXW";
            }
        }

        // Covers a parse that succeeded but found no usable uniqueID, since getQueryParameter
        // returns null when the key is absent.
        if (news_id == null || news_id.equals("") || news_id.equals("null")) {
            news_id = "HomePageGDXW";
        }

        Logger2.log("丰城网页进入：url:" + url + ",newsId:" + news_id);
        ArrayMap<String, String> params = new ArrayMap<>();
        // sex, profession and age are always sent empty. userId and ip are read from stored
        // preferences on each call.
        params.put("userId", UserPrefs.getUserId(context));// 用户ID
        params.put("sex", "");// 用户性别
        params.put("profession", "");// 用户职业
        params.put("age", "");// 用户年龄

        params.put("ip", UserPrefs.getMobIp(context));// ip地址
        params.put("targetId",
                news_id);// 客户侧的文章标识,自己定义唯一id
        params.put("url", url);// 文章链接
        // siteId is the same fixed value in every method here.
        params.put("siteId", "10037");// 客户ID，不要变动
        SHWAnalytics.recordEvent("comeIn", params);
    }

    //离开页面
    public static void leaveNews(Context context, String url, String news_id) {

        if (!ApiConfig.appKey.equals("16jxfc")) {
            return;
        }

        if (news_id == null || news_id.equals("") || news_id.equals("null")) {
            try {
                Uri uri = Uri.parse(url);
                news_id = uri.getQueryParameter("uniqueID");
            } catch (Exception e) {
                news_id = "HomePageGDXW";
            }
        }

        if (news_id == null || news_id.equals("") || news_id.equals("null")) {
            news_id = "HomePageGDXW";
        }

        Logger2.log("丰城网页退出：url:" + url + ",newsId:" + news_id);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("userId", UserPrefs.getUserId(context));// 用户ID
        params.put("sex", "");// 用户性别
        params.put("profession", "");// 用户职业
        params.put("age", "");// 用户年龄

        params.put("ip", UserPrefs.getMobIp(context));// ip地址
        params.put("targetId",
                news_id);// 客户侧的文章标识,自己定义唯一id
        params.put("url", url);// 文章链接
        params.put("siteId", "10037");// 客户ID，不要变动
        // Same payload and id rules as comeInNews, recorded under "leave".
        SHWAnalytics.recordEvent("leave", params);
    }

    //点赞
    public static void praiseNews(Context context, String url, String news_id) {

        if (!ApiConfig.appKey.equals("16jxfc")) {
            return;
        }

        if (news_id == null || news_id.equals("") || news_id.equals("null")) {
            try {
                Uri uri = Uri.parse(url);
                news_id = uri.getQueryParameter("uniqueID");
            } catch (Exception e) {
                news_id = "HomePageGDXW";
            }
        }

        if (news_id == null || news_id.equals("") || news_id.equals("null")) {
            news_id = "HomePageGDXW";
        }

        Logger2.log("丰城新闻点赞：url:" + url + ",newsId:" + news_id);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("userId", UserPrefs.getUserId(context));// 用户ID
        params.put("sex", "");// 用户性别
        params.put("profession", "");// 用户职业
        params.put("age", "");// 用户年龄

        params.put("ip", UserPrefs.getMobIp(context));// ip地址
        params.put("targetId",
                news_id);// 客户侧的文章标识,自己定义唯一id
        params.put("url", url);// 文章链接
        params.put("siteId", "10037");// 客户ID，不要变动
        // Same payload as comeInNews, recorded under "praise".
        SHWAnalytics.recordEvent("praise", params);
    }

    //转发
    public static void forwardNews(Context context, String url, String news_id) {

        if (!ApiConfig.appKey.equals("16jxfc")) {
            return;
        }

        if (news_id == null || news_id.equals("") || news_id.equals("null")) {
            try {
                Uri uri = Uri.parse(url);
                news_id = uri.getQueryParameter("uniqueID");
            } catch (Exception e) {
                news_id = "HomePageGDXW";
            }
        }

        if (news_id == null || news_id.equals("") || news_id.equals("null")) {
            news_id = "HomePageGDXW";
        }

        Logger2.log("丰城新闻转发：url:" + url + ",newsId:" + news_id);
        ArrayMap<String, String> params = new ArrayMap<>();
        // Unlike the other events, this map has no sex key.
        params.put("userId", UserPrefs.getUserId(context));// 用户ID
        params.put("profession", "");// 用户职业
        params.put("age", "");// 用户年龄

        params.put("ip", UserPrefs.getMobIp(context));// ip地址
        params.put("targetId",
                news_id);// 客户侧的文章标识,自己定义唯一id
        params.put("url", url);// 文章链接
        params.put("siteId", "10037");// 客户ID，不要变动
        SHWAnalytics.recordEvent("forward", params);
    }

    //评论
    public static void commentNews(Context context, String url, String news_id, String contents) {

        if (!ApiConfig.appKey.equals("16jxfc")) {
            return;
        }

        if (news_id == null || news_id.equals("") || news_id.equals("null")) {
            try {
                Uri uri = Uri.parse(url);
                news_id = uri.getQueryParameter("uniqueID");
            } catch (Exception e) {
                news_id = "HomePageGDXW";
            }
        }

        if (news_id == null || news_id.equals("") || news_id.equals("null")) {
            news_id = "HomePageGDXW";
        }

        Logger2.log("丰城新闻评论：url:" + url + ",newsId:" + news_id + ",contants:" + contents);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("userId", UserPrefs.getUserId(context));// 用户ID
        params.put("sex", "");// 用户性别
        params.put("profession", "");// 用户职业
        params.put("age", "");// 用户年龄

        params.put("ip", UserPrefs.getMobIp(context));// ip地址
        params.put("targetId",
                news_id);// 客户侧的文章标识,自己定义唯一id
        params.put("url", url);// 文章链接
        params.put("siteId", "10037");// 客户ID，不要变动
        // The link is sent twice, as url and targetUrl, and the comment text is added unchanged,
        // null included.
        params.put("targetUrl", url);// 文章链接

        params.put("comment", contents);// 评论内容
        SHWAnalytics.recordEvent("comment", params);
    }

    //视频播放
    public static void playVideoNews(Context context, String news_id,
                                     String url, String video_id) {

        if (!ApiConfig.appKey.equals("16jxfc")) {
            return;
        }

        if (news_id == null || news_id.equals("") || news_id.equals("null")) {
            try {
                Uri uri = Uri.parse(url);
                news_id = uri.getQueryParameter("uniqueID");
            } catch (Exception e) {
                news_id = "HomePageGDXW";
            }
        }

        if (news_id == null || news_id.equals("") || news_id.equals("null")) {
            news_id = "HomePageGDXW";
        }

        // No log line here. Note the argument order: news_id comes before url, unlike the other
        // methods. url is used only as the page link and for the uniqueID fallback, and video_id
        // is sent under videoUrl.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("userId", UserPrefs.getUserId(context));// 用户ID
        params.put("sex", "");// 用户性别
        params.put("profession", "");// 用户职业
        params.put("age", "");// 用户年龄

        params.put("ip", UserPrefs.getMobIp(context));// ip地址
        params.put("targetId",
                news_id);// 客户侧的文章标识,自己定义唯一id
        params.put("url", url);// 文章链接
        params.put("siteId", "10037");// 客户ID，不要变动
        params.put("videoUrl", video_id);// 视频链接
        SHWAnalytics.recordEvent("playVideo", params);
    }
}
