/*
 * Times how long each news item is viewed and reports that time to the server. recordBrowse keeps
 * one static record (module, tag, title and start time). After the first call, each call uploads
 * the record it holds with its elapsed time, then stores the caller's item in its place. An item
 * is therefore reported only when the next one arrives. Uploading is two chained asynchronous
 * requests: a GET for a token, then a POST of the record made from that request's success
 * callback. The static record is shared by every caller.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.application.MyApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录浏览
 */

public class BrowseRecorder {


    // 当前浏览的模块名称
    private static String moduleName = "";

    // 当前浏览新闻的标签
    private static String tagName = "";

    // 当前浏览新闻标题
    private static String newsTitle = "";

    // 时间
    private static long startTime;

    /**
     * 统计数据
     * @param context
     * @param moduleName 页面 模块 列表名称
     * @param newsId 新闻id
     * @param newsTitle 新闻标题
     */
    public static void recordBrowse(Context context, String moduleName, String newsId, String newsTitle) {

        // An empty held module name means nothing is recorded yet, so the item is stored and timed
        // with no upload. If the caller's moduleName is also empty, the state stays empty and the
        // next call again only stores.
        if (TextUtils.isEmpty(BrowseRecorder.moduleName)) {
            BrowseRecorder.moduleName = moduleName;
            BrowseRecorder.tagName = newsId;
            BrowseRecorder.newsTitle = newsTitle;
            try {
                startTime = System.currentTimeMillis();
            } catch (Exception e) {
                startTime = 0;
            }
        } else {
            // This local shadows the field and holds the held item's start time. It is passed to
            // the upload below before the field is overwritten.
            long startTime = BrowseRecorder.startTime;
            // A zero start time means no timing is running. The timer restarts, but the held item
            // is kept and nothing is uploaded.
            if (startTime == 0) {
                try {
                    BrowseRecorder.startTime = System.currentTimeMillis();
                } catch (Exception e) {
                    BrowseRecorder.startTime = 0;
                }
            } else {
                // 统计数据上传
                uploadBrowseRecord(context, BrowseRecorder.moduleName, BrowseRecorder.tagName, BrowseRecorder.newsTitle, startTime);
                // 赋值新的数据
                BrowseRecorder.moduleName = moduleName;
                BrowseRecorder.tagName = newsId;
                BrowseRecorder.newsTitle = newsTitle;
                try {
                    // The upload call has already read the clock against the saved start, so
                    // restarting the field here times only the new item.
                    BrowseRecorder.startTime = System.currentTimeMillis();
                } catch (Exception e) {
                    BrowseRecorder.startTime = 0;
                }
            }
        }
    }

    /**
     * 上传数据
     * @param context 上下文
     * @param moduleName 模块名称
     * @param newsId 标签 新闻id
     * @param newsTitle 新闻标题
     * @param startTimes 开始时间
     */
    private static void uploadBrowseRecord(final Context context, final String moduleName, final String newsId,
                                           final String newsTitle, long startTimes) {

        // 结束时间与开始时间差
        long endTimes = (System.currentTimeMillis() - startTimes) / 1000;

        // 不超过1秒不上传
        if (endTimes <= 1) {
            // Elapsed time is whole seconds from integer division, so anything under 2000 ms is
            // dropped: 1999 ms gives 1 and returns, while 2000 ms gives 2 and is sent.
            return;
        }

        // formatDuration gets whole seconds, and its result goes unchanged into the POST as the
        // view length.
        final String timeLength = DeviceInfoProvider.formatDuration(endTimes);

        // 获取token
        HttpUtils httpUtils = new HttpUtils();
        // The record reaches the callbacks through the final parameters and the final timeLength.
        // If the token request fails it is only logged, so that browse record is lost with no
        // retry.
        httpUtils.send(HttpRequest.HttpMethod.GET, ApiConfig.adsysTokenUrl, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Logger2.log("获取token失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String strResult = responseInfo.result;

                Logger2.log("获取token成功");

                try {
                    JSONObject jsonObject = new JSONObject(strResult);

                    // A missing or JSON-null "data" object, or an empty token, ends here without
                    // posting. Only malformed JSON reaches the catch below.
                    JSONObject data = jsonObject.isNull("data") ? null : jsonObject
                            .getJSONObject("data");

                    if (data != null) {
                        String tokenStr = data.isNull("token") ? "" : data
                                .getString("token");

                        if (!TextUtils.isEmpty(tokenStr)) {
                            // The raw token is encoded with a timestamp and the app key, and the
                            // POST sends this encoded form rather than the raw token.
                            String token = Base64Util
                                    .encodeWithTimestamp(tokenStr, ApiConfig.appKey);

                            // 保存浏览记录
                            postBrowseRecord(context, moduleName, newsId, newsTitle,
                                    timeLength, token);
                        }
                    }
                } catch (JSONException e) {
                    Logger2.log("获取token失败");
                }
            }
        });
    }

    private static void postBrowseRecord(Context context, String moduleName,
                                         String newsId, String newsTitle,
                                         String timeLength, String token) {


        // An empty module name falls back to the app's current module, then to "首页" when that is
        // also empty, so the server never gets an empty module.
        if (TextUtils.isEmpty(moduleName)) {
            if (TextUtils.isEmpty(MyApp.currentModuleName)) {
                moduleName = "首页";
            } else {
                moduleName = MyApp.currentModuleName;
            }
        }

        Logger2.log("准备记录数据-模块：" + moduleName + ",标签:" + newsId
                + "，news_title：" + newsTitle + ",time_length:" + timeLength);

        // 保存上传任务
        RequestParams params = new RequestParams();
        // 请求编号
        params.addQueryStringParameter("vsDtype", "10002");
        // APPKEY
        params.addQueryStringParameter("vsInData0", ApiConfig.appKey);
        // 浏览类型
        params.addQueryStringParameter("vsInData1", "0");
        // 模块名称
        params.addQueryStringParameter("vsInData2", moduleName);
        // 用户id
        params.addQueryStringParameter("vsInData3", UserPrefs.getUserId(context));
        // 设备id
        params.addQueryStringParameter("vsInData4", UserPrefs.getUuid(context));
        // 标签
        params.addQueryStringParameter("vsInData5", newsId);
        // 标题
        params.addQueryStringParameter("vsinData6", newsTitle);
        // 设备
        params.addQueryStringParameter("vsinData7", DeviceInfoProvider.getDeviceInfo());
        // 浏览时长
        params.addQueryStringParameter("vsinData8", timeLength);
        // token
        params.addQueryStringParameter("token", token);

        // Every parameter was added as a query-string parameter even though the method is POST, so
        // all of them travel in the URL. The client caches for 2 s and gives up after 5 s.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configDefaultHttpCacheExpiry(2000L);
        httpUtils.configTimeout(5000);
        httpUtils.send(HttpRequest.HttpMethod.POST,
                ApiConfig.adsys1GeneralAppUrl, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        Logger2.log("保存浏览记录成功：" + responseInfo.result);

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                        // Both callbacks only log. The outcome is not passed back to recordBrowse
                        // and is not retried.
                        Logger2.log("保存浏览记录失败：" + msg);
                    }
                });
    }
}
