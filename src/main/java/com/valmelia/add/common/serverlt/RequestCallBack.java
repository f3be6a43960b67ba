/*
 * Extends the xUtils request callback that every servlet method receives. The constructors store
 * an optional activity, loading flag and loading text. onSuccess parses the returned text as JSON,
 * logs it and cancels all tracked requests when one error code appears. onFailure shows a toast
 * and logs the message and status code.
 */
package com.valmelia.add.common.serverlt;

import android.app.Activity;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.calrefen.javascript.Json;
import com.valmelia.application.MyApp;

import org.json.JSONObject;

public class RequestCallBack<T> extends  com.lidroid.xutils.http.callback.RequestCallBack<T>{

    private boolean isLoading = false;
    private Activity activity;
    private String loadingStr;


    public RequestCallBack(){
        super();
    }
    public RequestCallBack(Activity activity){
        super(activity);
    }
    public RequestCallBack(Activity activity,boolean isLoading){
        super(activity);
        this.isLoading = isLoading;
        this.activity = activity;
    }
    public RequestCallBack(Activity activity,boolean isLoading,String loadingStr){
        super(activity);
        this.isLoading = isLoading;
        this.activity = activity;
        this.loadingStr = loadingStr;
    }

    @Override
    public Object getUserTag() {
        return super.getUserTag();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public  void onSuccess(ResponseInfo<T> responseInfo) {
        try {
            if (responseInfo != null && responseInfo.result != null){
                // The result first goes through Json.decode and is then parsed. Any parse failure
                // lands in the catch below, which only prints the message, so nothing else reacts
                // to a malformed reply.
                JSONObject json = new JSONObject(new Json().decode(responseInfo.result.toString()));
                // An errorCode of 1000 cancels every handler held in SimpleServelt.mList,
                // including handlers from other servlets. A missing errorCode reads as 0 through
                // optInt, so it cancels nothing.
                if(json.optInt("errorCode") == 1000){
                    SimpleServelt.cancelRequest();
                }

                System.out.println("服务器返回值为--》"+new Json().decode(responseInfo.result.toString()));
            }else {
                System.out.println("服务器返回值为--》responseInfo为空，或者responseInfo.result为空");
            }

        }catch (Exception e){
            System.out.println("服务器返回值为--》返回值错误，错误如下："+e.getMessage());
        }



    }

    @Override
    public void onFailure(HttpException error, String msg) {
        int exceptionCode = error.getExceptionCode();
        MyApp app = MyApp.getInstance();
        // Every status branch (401, 404, 503 or any other) shows the same short toast through the
        // application context, so this path needs no stored activity.
        if( exceptionCode == 401){
            Toast.makeText(app,"网络数据请求有误，请稍后重试", Toast.LENGTH_SHORT).show();
        }else if( exceptionCode == 404){
            Toast.makeText(app,"网络数据请求有误，请稍后重试", Toast.LENGTH_SHORT).show();
        }else if( exceptionCode == 503){
            Toast.makeText(app,"网络数据请求有误，请稍后重试",Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(app,"网络数据请求有误，请稍后重试",Toast.LENGTH_SHORT).show();
        }
        System.out.println("服务器访问失败————》"+msg);
        System.out.println("服务器错误状态码————》"+error.getExceptionCode());
    }

}
