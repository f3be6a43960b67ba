/*
 * Builds and sends HTTP requests for the servlet subclasses with xUtils' HttpUtils. Most methods
 * put SERVER_ADDRESSS before a relative path, turn parallel key and value arrays or an object's
 * fields into form pairs through getParams, and send them with a chosen method. Handlers from most
 * form sends go into the static mList, which all subclasses share; cancelRequest stops them and
 * cleanHttpHandler drops the list, and checkListIsEmpty recreates it before the next add. Each
 * instance owns its own HttpUtils, set up with a timeout and cache time in the constructor.
 */
package com.valmelia.add.common.serverlt;

import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.calrefen.javascript.Json;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * 请求的基类，封装了一些基础的请求以及接口。
 * ### 具体请求serverlet继承该类重写部分方法即可
 */
public class SimpleServelt {

    /**
     * This prefix goes in front of every relative path; the methods that take a full URL skip it.
     */
    public static String SERVER_ADDRESSS = "https://shortvideo.example/app";

    public int timeout = 30*1000;//30S 秒超时
    public int cacheTime = 1000;// 1s  毫秒单位缓存时间
    public HttpUtils http = new HttpUtils();

    /**
     * Applies the timeout and cache expiry to this instance's client and makes sure the shared
     * handler list exists before any send adds to it.
     */
    public SimpleServelt(){
        http.configTimeout(timeout);
        http.configCurrentHttpCacheExpiry(cacheTime);
        checkListIsEmpty();
    }

    /**
     * Static, so the handlers from all subclasses land in one list. It is null until the first
     * constructor or send runs, and again after cleanHttpHandler.
     */
    public static ArrayList<HttpHandler<String>> mList ;

    /***
     *统一的发送请求接口
     * url 是请求的完整地址
     * key 是请求的相关参数
     * value 是请求的相关参数的value
     * callBack ,为请求到服务器后的回调
     */
    public void HttpSend( String url ,String[] key,String[] value ,String tag ,RequestCallBack<String> callBack){
        // Works on copies of both arrays. The url goes out as given, with no SERVER_ADDRESSS, as a
        // POST whose handler is stored in mList.
        String[] newKey = Arrays.copyOf(key, key.length);
        String[] newValue = Arrays.copyOf(value, value.length);
        HttpSend(this.http,url, newKey, newValue, tag, callBack);
    }
    /***
     *统一的发送请求接口(Get)
     * url 是请求的完整地址
     * key 是请求的相关参数
     * value 是请求的相关参数的value
     * callBack ,为请求到服务器后的回调
     */
    public void HttpSendGet( String url ,String[] key,String[] value ,String tag ,RequestCallBack<String> callBack){
        // Same copy step. The target is a full URL, sent as a tracked GET with the pairs as query
        // parameters.
        String[] newKey = Arrays.copyOf(key, key.length);
        String[] newValue = Arrays.copyOf(value, value.length);
        HttpSendGet(this.http,url, newKey, newValue, tag, callBack);
    }
    /***
     *统一的发送请求接口
     * path 具体接口路径
     * key 是请求的相关参数
     * value 是请求的相关参数的value
     * callback ,为请求到服务器后的回调回调
     */
    public void HttpSend(String path,String[] key,String[] value ,RequestCallBack<String> callBack){
        // Copies the arrays, then forwards to the HttpUtils overload, which adds SERVER_ADDRESSS
        // and sends a tracked POST.
        String[] newKey = Arrays.copyOf(key, key.length);
        String[] newValue = Arrays.copyOf(value, value.length);
        HttpSend(this.http, path, newKey, newValue, callBack);
    }

    /**
     * Sends with whatever method is passed in. The path must be a full URL, because HttpSendNOURL
     * adds no server prefix.
     */
    public void HttpSendNoPost(HttpMethod post,String path,String[] key,String[] value,RequestCallBack<String> callBack){
        String[] newKey = Arrays.copyOf(key, key.length);
        String[] newValue = Arrays.copyOf(value, value.length);
        HttpSendNOURL(post, this.http,path,newKey,newValue,callBack);
    }

    public void HttpSend(HttpMethod httpMethod,String path,String[] key,String[] value ,RequestCallBack<String> callBack){
        // Takes a relative path and a caller-chosen method. For example, BlackServelt's delete
        // sends a POST to SERVER_ADDRESSS plus /black/delete with two form pairs.
        String[] newKey = Arrays.copyOf(key, key.length);
        String[] newValue = Arrays.copyOf(value, value.length);
        HttpSend(httpMethod,this.http, path, newKey, newValue, callBack);
    }
    public void HttpSendBody(HttpMethod httpMethod,String path,String body ,RequestCallBack<String> callBack){
        // The handler for this body request is not added to mList, so cancelRequest cannot stop
        // it.
        HttpSendBody(httpMethod,this.http, path, body, callBack);
    }
    /***
     *统一的发送请求接口
     * path 具体接口路径
     * key 是请求的相关参数
     * value 是请求的相关参数的value
     * callback ,为请求到服务器后的回调回调
     * 此方法增加了token认证
     */
    public void HttpSend(String path,String[] key,String[] value,RequestCallBack<String> callBack,HttpMethod httpMethod){
        // Growing both arrays by two appends the keys token and deviceCode, and Arrays.copyOf
        // fills the two new value slots with null. The equal lengths let getParams pair them all:
        // keys {a} and values {1} become {a, token, deviceCode} and {1, null, null}.
        String[] newKey = Arrays.copyOf(key, key.length+2);
        newKey[newKey.length-2] = "token";
        newKey[newKey.length-1] = "deviceCode";
        String[] newValue = Arrays.copyOf(value, value.length+2);
        HttpSend(this.http, path, newKey, newValue, callBack,httpMethod);
    }
    /**
     * 文件下载
     * @param url
     * @param path
     * @param callBack
     */
    public void HttpDownload(String url,String path,RequestCallBack<File> callBack){
        // The pair list is empty, so the body parameters carry nothing. The url is used as a full
        // address, and the file is written to path.
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        RequestParams params = new RequestParams();
        params.addBodyParameter(data);
        http.download(HttpMethod.GET, url, path, params, callBack);
        System.out.println("请求的网址-》" + url);
        System.out.println("请求的网址-》" + data);
    }

    public void HttpDownloadAvatar( String path,String target ,String[] key,String[] value ,RequestCallBack<File> callBack){
        // Unlike HttpDownload, the path is joined to SERVER_ADDRESSS and the key/value pairs from
        // getParams go with the download.
        String url = SERVER_ADDRESSS + path;
        RequestParams params = getParams(key, value);
        http.download(url, target,params, callBack);
        System.out.println("请求的网址-》" + url);
    }

    public void HttpUpload(String url,String key,String filePath, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        // Attaches the file under the part name given by key; the File is built from filePath as
        // given.
        params.addBodyParameter(key, new File(filePath));//上传文件
        String replace =  SERVER_ADDRESSS + url;
        {
            System.out.println("请求的网址-》"+replace);
            System.out.println("请求的参数列表-》"+params);
        }
        // This is the only upload method whose handler is stored in mList. The other upload
        // methods below send without recording their handler.
        checkListIsEmpty();
        SimpleServelt.mList.add(http.send(HttpMethod.POST,replace,params, callBack));
    }
    /**
     * 公告模块文件上传
     */
    public void HttpUploadFile(String type,String url,String tag,String image, String content,RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        // The request carries one file part, named by tag, and is posted to SERVER_ADDRESSS plus
        // url.
        params.addBodyParameter(tag, new File(image));//上传文件
        String replace =  SERVER_ADDRESSS + url;
        {
            System.out.println("请求的网址-》"+replace);
            System.out.println("请求的参数列表-》"+params);
        }

        http.send(HttpMethod.POST,replace,params, callBack);
    }
    /**
     * 协同工作
     */
    public void HttpUploadFileCollboration(String type,String url,String tag,String cotent, String imaage,RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        // The request carries one file part named by tag; the send below is not tracked, so
        // cancelRequest cannot stop it.
        params.addBodyParameter(tag, new File(imaage));//上传文件
        String replace =  SERVER_ADDRESSS + url;
        {
            System.out.println("请求的网址-》"+replace);
            System.out.println("请求的参数列表-》"+params);
        }

        http.send(HttpMethod.POST,replace,params, callBack);
    }
    /**
     * 日常打卡封文件上传
     * @param type
     * @param url
     * @param tag
     * @param imagePath
     * @param callBack
     */
    public void HttpUploadSchedule(String type,String url,String tag,String imagePath,RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        // One file part under tag, posted untracked to SERVER_ADDRESSS plus url.
        params.addBodyParameter(tag, new File(imagePath));//上传文件
        String replace =  SERVER_ADDRESSS + url;
        {
            System.out.println("请求的网址-》"+replace);
            System.out.println("请求的参数列表-》"+params);
        }

        http.send(HttpMethod.POST,replace,params, callBack);
    }

    /**
     * 日常打卡封文件上传
     * @param type
     * @param context
     * @param url
     * @param tag
     * @param imagePath
     * @param callBack
     */
    public void HttpUploadSchedule(String type,String context, String url,String tag,String imagePath,RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        // Builds the same request as the shorter HttpUploadSchedule overload: one file part under
        // tag.
        params.addBodyParameter(tag, new File(imagePath));//上传文件
        String replace =  SERVER_ADDRESSS + url;
        {
            System.out.println("请求的网址-》"+replace);
            System.out.println("请求的参数列表-》"+params);
        }

        http.send(HttpMethod.POST,replace,params, callBack);
    }
    public void HttpUploadMyfile(String type,String context, String url,String tag,String imagePath,RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        // One file part under tag, posted untracked to SERVER_ADDRESSS plus url.
        params.addBodyParameter(tag, new File(imagePath));//上传文件
        String replace =  SERVER_ADDRESSS + url;
        {
            System.out.println("请求的网址-》"+replace);
            System.out.println("请求的参数列表-》"+params);
        }

        http.send(HttpMethod.POST,replace,params, callBack);
    }
    /**
     * HttpUploadMeeting（会议上传图片或者视频）
     * @param type
     * @param url
     * @param tag
     * @param path
     * @param callBack
     */
    public void HttpUploadMeeting(String type,String url,String tag,String path,String text,RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        // The file at path is attached under tag and posted untracked.
        params.addBodyParameter(tag, new File(path));//上传文件
        String replace =  SERVER_ADDRESSS + url;
        {
            System.out.println("请求的网址-》"+replace);
            System.out.println("请求的参数列表-》"+params);
        }

        http.send(HttpMethod.POST,replace,params, callBack);
    }

    /**
     * 具体接口路径;
          参数体统一由类描述
     */
    public void HttpSend(HttpUtils utils,String path,Object body,RequestCallBack<String> callBack){
        // Turns body's fields into form pairs by reflection and sends a tracked POST to
        // SERVER_ADDRESSS plus path, on the HttpUtils passed in.
        String replace =  SERVER_ADDRESSS + path;
        RequestParams params = getParams(body);
        checkListIsEmpty();
        SimpleServelt.mList.add(utils.send(HttpMethod.POST, replace, params, callBack));
        System.out.println("请求的网址-》" + replace);
    }
    public void HttpPUT(String path,Object body,RequestCallBack<String> callBack){
        // Same as the reflected POST, but sent with PUT on this instance's own client.
        String replace =  SERVER_ADDRESSS + path;
        RequestParams params = getParams(body);
        checkListIsEmpty();
        SimpleServelt.mList.add(http.send(HttpMethod.PUT, replace, params, callBack));
        System.out.println("请求的网址-》" + replace);
    }
    /**
     * 检查List是否是空的，如果为null的话则new一个arraylist
     */
    private void checkListIsEmpty() {
        // Creating the list lazily keeps mList usable after cleanHttpHandler has set it to null.
        // Each tracked send calls this right before its add.
        if (SimpleServelt.mList == null){
            SimpleServelt.mList = new ArrayList<HttpHandler<String>>();
        }
    }
    public void HttpSendGet(String path,Map<String, String> val,RequestCallBack<String> callBack){
        String replace =  SERVER_ADDRESSS + path;
        RequestParams params = new RequestParams();
        // A null or empty map sends the GET with no query parameters; otherwise each entry becomes
        // one query parameter.
        if(val != null && !val.isEmpty()) {
            for (Map.Entry<String, String> stringStringEntry : val.entrySet()) {
                params.addQueryStringParameter(stringStringEntry.getKey(), stringStringEntry.getValue());
            }
        }
        //本次请求缓存一秒
        http.configCurrentHttpCacheExpiry(1000L);
        // The handler is not added to mList, so cancelRequest does not reach this GET.
        http.send(HttpMethod.GET, replace, params, callBack);
    }

    /****
     * 具体接口路径
     */
    public void HttpGet(String path,RequestCallBack<String> callBack){
        String replace =  SERVER_ADDRESSS + path;
        //本次请求缓存一秒
        http.configCurrentHttpCacheExpiry(1000L);
        // Untracked like the other GETs. The cache expiry set just above applies to this send.
        http.send(HttpMethod.GET, replace,callBack);
        System.out.println("请求的网址-》"+replace);
    }
    public void HttpGet(String path,RequestCallBack<String> callBack,String is){
        String replace ;
        // A null or empty is joins path to SERVER_ADDRESSS (TextUtils.isEmpty counts null as
        // empty). Any other text makes path the full URL.
        if(TextUtils.isEmpty(is)) {
            replace = SERVER_ADDRESSS + path;
        }else{
            replace = path;
        }
        //本次请求缓存一秒
        http.configCurrentHttpCacheExpiry(1000L);
        http.send(HttpMethod.GET, replace,callBack);
        System.out.println("请求的网址-》"+replace);
    }

    /***
     * 完整请求地址
     */
    public void HttpGet(String replace,String is,RequestCallBack<String> callBack){
        //本次请求缓存一秒
        http.configCurrentHttpCacheExpiry(1000L);
        // replace is sent unchanged as the full URL, and the handler is not tracked.
        http.send(HttpMethod.GET, replace,callBack);
        System.out.println("请求的网址-》"+replace);
    }
    /***
     *统一的发送请求接口
     * url 具体接口路径
     * key 是请求的相关参数
     * value 是请求的相关参数的value
     * callBack ,为请求到服务器后的回调
     */
    public void HttpSend(HttpUtils httpUtils, String url ,String[] key,String[] value , RequestCallBack<String> callBack){
        // Example: url /share/insert becomes SERVER_ADDRESSS followed by /share/insert, posted
        // with the pairs built by getParams.
        String replace = SERVER_ADDRESSS + url;
        RequestParams params = getParams(key, value);
        checkListIsEmpty();
        SimpleServelt.mList.add(httpUtils.send(HttpMethod.POST,replace,params, callBack));
        System.out.println("请求的网址-》"+replace);
    }
    public void HttpSend(HttpUtils httpUtils, String url ,String[] key,String[] value ,String tag, RequestCallBack<String> callBack){
        RequestParams params = getParams(key, value);
        checkListIsEmpty();
        // url is used unchanged, so callers pass a full address here.
        SimpleServelt.mList.add(httpUtils.send(HttpMethod.POST,url,params, callBack));
        System.out.println("请求的网址-》"+url);
    }
    public void HttpSendGet(HttpUtils httpUtils,String url ,String[] key,String[] value ,String tag, RequestCallBack<String> callBack){
        RequestParams params = new RequestParams();
        // The pairs go in the query string, as a GET carries no body.
        for (int i = 0; i < key.length && i < value.length; i++) {
            // The loop stops at the shorter array, so three keys and two values give two query
            // parameters. getParams differs: it drops all pairs when the lengths don't match.
            params.addQueryStringParameter(key[i], value[i]);
        }
        checkListIsEmpty();
        SimpleServelt.mList.add(httpUtils.send(HttpMethod.GET,url,params, callBack));
        System.out.println("请求的网址-》"+url);
    }

    /***
     *统一的发送请求接口
     * httpUtils 请求的服务对象
     * path具体接口路径
     * key是请求的相关参数
     * value是请求的相关参数的value
     * callBack,为请求到服务器后的回调
     */
    public void HttpSend(HttpMethod httpMethod,HttpUtils httpUtils, String path ,String[] key,String[] value, RequestCallBack<String> callBack){
        String url =  SERVER_ADDRESSS + path;
        RequestParams params = getParams(key, value);
        checkListIsEmpty();
        // The handler returned by send is stored so that cancelRequest can stop it later.
        SimpleServelt.mList.add(httpUtils.send(httpMethod,url,params, callBack));
        System.out.println("请求的网址-》"+url);
    }

    /***
     *统一的发送请求接口
     * httpUtils 请求的服务对象
     * path完整的请求地址
     * key是请求的相关参数
     * value是请求的相关参数的value
     * callBack,为请求到服务器后的回调
     */
    public void HttpSendNOURL(HttpMethod httpMethod,HttpUtils httpUtils, String path ,String[] key,String[] value, RequestCallBack<String> callBack){
        // path goes out unchanged as the full URL, with the caller's method.
        RequestParams params = getParams(key, value);
        checkListIsEmpty();
        SimpleServelt.mList.add(httpUtils.send(httpMethod,path,params, callBack));
        System.out.println("请求的网址-》"+path);
    }

    public void HttpSendBody(HttpMethod httpMethod,HttpUtils httpUtils,String path,String body, RequestCallBack<String> callBack){
        String url = SERVER_ADDRESSS + path;
        // The params are built with UTF-8, and the string body is sent as one JSON entity instead
        // of form pairs.
        RequestParams params = new RequestParams("UTF-8");
        try {

            params.setBodyEntity(new StringEntity(body, "UTF-8"));
        } catch (RuntimeException e) {// the served httpcore 4.4 throws an unchecked UnsupportedCharsetException
            // The failure is only printed; the request is still sent, just without this entity.
            e.printStackTrace();
        }
        params.setContentType("application/json");
        // Not stored in mList, unlike the form-pair sends.
        httpUtils.send(httpMethod, url, params, callBack);
        System.out.println("请求的网址-》" + url);
    }

    public void HttpSend(HttpUtils httpUtils,String url ,String[] key,String[] value,RequestCallBack<String> callBack,HttpMethod httpMethod){
        // Receives the token-adding overload's arrays. The method comes from the caller, and the
        // handler is tracked.
        String newurl =  SERVER_ADDRESSS + url;
        RequestParams params = getParams(key, value);
        checkListIsEmpty();
        SimpleServelt.mList.add(httpUtils.send(httpMethod,newurl,params, callBack));
        System.out.println("请求的网址-》"+newurl);
    }
    /**
     * 具体接口路径;
     参数体统一由类描述
     */
    public void HttpSend(String path,Object body,RequestCallBack<String> callBack){
        // Uses this instance's client, so the reflected POST follows its timeout and cache
        // settings.
        HttpSend(this.http, path, body, callBack);
    }

    /**
     * 取消http请求
     */
    public static void cancelRequest(){
        // Cancels every stored handler but leaves each one in the list. The list only shrinks when
        // cleanHttpHandler clears it.
        if(SimpleServelt.mList != null && SimpleServelt.mList.size() != 0){
            for (HttpHandler<String> stringHttpHandler : SimpleServelt.mList) {
                stringHttpHandler.cancel();
            }
        }
    }
    /***
     * 组织请求参数
     * @param key 请求参数的key列表
     * @param value 请求参数的value值
     * @return
     */
    public static RequestParams getParams(String[] key,String[] value){
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        // Pairs are built only when both arrays are non-null, non-empty and equally long;
        // otherwise an empty list goes in. For example, keys {userId, blackUserId} with values {5,
        // 9} give userId=5 and blackUserId=9, while two keys with one value give no pairs.
        if(key != null && value != null && key.length == value.length && value.length > 0){
            for (int i = 0; i < value.length; i++) {
                data.add(new BasicNameValuePair(key[i], value[i]));
            }
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter(data);//上传参数
        {
            System.out.println("请求的参数列表-》"+data);
        }
        return params;
    }

    /***
     * 此方法是通过实体类描述来获取参数请求列表的方法
     */
    public RequestParams getParams(Object body){
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        Object info = body;
        if(info != null){

            // getDeclaredFields returns only the fields declared by body's own class, private and
            // static ones included, and no inherited fields.
            Field[] declaredFields = info.getClass().getDeclaredFields();
            for (int i = 0; i < declaredFields.length; i++) {
                // Needed so that private fields can be read.
                declaredFields[i].setAccessible(true);
                String name = declaredFields[i].getName();
                // Each field adds exactly one pair. If reading the field fails, the value stays
                // the empty string.
                String value = "";
                // A String field is sent as its text. A null String field throws in toString, the
                // last catch swallows it, and the value stays empty.
                if(declaredFields[i].getType().getName().equals(String.class.getName())){
                    //如果是简单类型，直接转字符串
                    try {
                        value = declaredFields[i].get(info).toString();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                    }
                }else{
                    // Any other type, including boxed primitives and collections, becomes text
                    // through Json.toJson.
                    try {
                        //如果不是一般的简单类型，直接返回成JSON字符串
                        value = Json.toJson(declaredFields[i].get(info));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Pair names are the Java field names, so renaming a field changes the parameter
                // name the server receives.
                data.add(new BasicNameValuePair(name, value));
            }
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter(data);//上传参数
        System.out.println("请求的参数列表-》"+data);

        return params;
    }




    public static void cleanHttpHandler() {
        // Clearing drops the references without cancelling anything. The list becomes null, and
        // checkListIsEmpty creates a new one on the next tracked send.
        if(SimpleServelt.mList != null){
            SimpleServelt.mList.clear();
            SimpleServelt.mList = null;
        }
    }
}
