package com.ralbenia.analytics.data.header;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.ralbenia.analytics.config.AnalyticsConfig;
import com.ralbenia.common.ConsoleLog;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

/* 系统信息
os              string  是   操作系统
osVersions      string  是   操作系统版本
root            string  否   是否越狱或者root
timeZone        string  否   系统时区
language        string  否   国际化语言，采用ISO639标准
country         string  否   国际化区域代码，采用ISO3166标准
userAgent       string  否   浏览器报告用户代理字符串

*/
public class System {
    private String os;
    private String osVersions;
    private String root;
    private String userAgent;

    private String timeZone;
    private String language;
    private String country;

    public boolean onInit(){
        try{
            Context context = AnalyticsConfig.getAppContext();

            WebView webView = new WebView(context);
            initValues(webView);
            webView.destroy();

            return true;
        }catch (Exception e){
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }

        return false;
    }

    private void initValues(WebView webView){
        os = "Android";
        osVersions = Build.VERSION.RELEASE;
        root = (isRoot() == true) ? "1" : "0";

        timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        language = Locale.getDefault().getLanguage();
        country = Locale.getDefault().getCountry();
        userAgent = webView.getSettings().getUserAgentString();
    }

    private static boolean isRoot(){
        if((new File("/system/bin/su")).exists() || (new File("/system/xbin/su")).exists()){
            return true;
        }
        return false;
    }

    public JSONObject toJson(){
        JSONObject sys = new JSONObject();

        try{
            if(os != null){
                sys.put("os", os);
            }

            if(osVersions != null){
                sys.put("osVersions", osVersions);
            }

            if(root != null){
                sys.put("root", root);
            }

            if(timeZone != null){
                sys.put("timeZone", timeZone);
            }

            if(language != null){
                sys.put("language", language);
            }

            if(country != null){
                sys.put("country", country);
            }

            if(userAgent != null){
                sys.put("userAgent", userAgent);
            }
        }catch (Exception e){
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }

        return sys;
    }
}
