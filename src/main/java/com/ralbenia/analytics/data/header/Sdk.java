package com.ralbenia.analytics.data.header;

import com.ralbenia.analytics.config.AnalyticsConfig;
import com.ralbenia.common.ConsoleLog;

import java.util.Arrays;

import org.json.JSONObject;

/*
platform        string  是   当前收集数据的SDK平台，取值：Android， Iphone， Windows Phone，
versions        string  是   当前收集数据的SDK版本
 */
public class Sdk {
    private String platform;
    private String versions;

    public boolean onInit(){
        try{
            platform = AnalyticsConfig.getPlatform();
            versions = AnalyticsConfig.getVersion();

            return true;
        }catch (Exception e){
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }

        return false;
    }

    public JSONObject toJson(){
        JSONObject sdk = new JSONObject();
        try{
            if(platform != null){
                sdk.put("platform", platform);
            }

            if(versions != null){
                sdk.put("versions", versions);
            }
        }catch (Exception e){
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }

        return sdk;
    }
}
