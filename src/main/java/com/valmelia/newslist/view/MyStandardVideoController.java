/*
 * Extends the player library's standard controller so that a tap on the thumbnail also saves a
 * visit record on the server and sends play and count analytics for one news item, after the base
 * class has handled the click. The item comes from the list and position given to the
 * three-argument constructor. The visit ID comes from the view's tag, so both must be set before
 * the thumbnail is tapped.
 */
package com.valmelia.newslist.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ralbenia.analytics.data.message.CountEvent;
import com.cdvcloud.xiangfen.R;
import com.dueeeke.videoplayer.videocontroller.StandardVideoController;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.news.info.NewsInfo;
import com.valmelia.util.Monitor;
import com.valmelia.util.SHWAnalyticsUtils;

import java.util.ArrayList;

import unnamed.EventCode;
import unnamed.Logger2;
import unnamed.StringUtils2;
import unnamed.UserPrefs;

public class MyStandardVideoController extends StandardVideoController {
    private Context context;
    /**
     * List and index are set only by the first constructor; onClick reads the item at position
     * from this list.
     */
    ArrayList<NewsInfo> newsList;
    private int position;

    public MyStandardVideoController(@NonNull Context context,ArrayList<NewsInfo> newsList,int position) {
        super(context);
        this.context=context;
        this.newsList=newsList;
        this.position=position;
    }

    /**
     * The inflation constructors set only the context, which leaves newsList null and position 0.
     */
    public MyStandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    this.context=context;
    }

    public MyStandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }


    @Override
    public void onClick(View v) {
        // Base handling runs first for every view; only a click on the thumbnail id goes on to the
        // recording below.
        super.onClick(v);
        if (v.getId()==R.id.thumb) {
            saveVisitRecord(getTag().toString());
            SHWAnalyticsUtils.playVideoNews(context,newsList.get(position).getId(),newsList.get(position).getRecordJumpUrl(),newsList.get(position).getVideoUrl());

            // The title is passed through ellipsize with a limit of 30 before it is used as the
            // event label.
            CountEvent publicCountEvent = Monitor.GetPublicCountEvent(StringUtils2.ellipsize(getTitle(), 30), null, null, null);
            CountEvent privateCountEvent = Monitor.GetPrivateCountEvent(StringUtils2.ellipsize(getTitle(), 30), null,null, null, null, null);
            Monitor.CountEvent(context, EventCode.NEWSVODLIST.getCode() + "", publicCountEvent, privateCountEvent);
        }

    }
    /**
     * Sends the ID as a fire-and-forget POST body parameter; the outcome is only logged, and a
     * failure is neither retried nor reported to the caller.
     */
    public void saveVisitRecord(final String uniqeID){
        HttpUtils httpUtils=new HttpUtils();
        String path= UserPrefs.getIp(context)+"/Interface/Recodrd/Save_vivit.do?";
        RequestParams params=new RequestParams();
        params.addBodyParameter("uniqeID",uniqeID);
        httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result=responseInfo.result;
                Logger2.log(uniqeID+"浏览记录存储成功："+result);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Logger2.log(uniqeID+"浏览记录存储失败:"+s);
            }
        });
    }
}
