package com.ralbenia.analytics.data.header;

import android.text.TextUtils;

import com.ralbenia.common.ConsoleLog;

import java.util.Arrays;

import org.json.JSONObject;

public class App {
    private String from;
    private String versions;
    private String name;
    private String areaId;

    public boolean onInit(String from, String versions, String name, String areaId){
        try {
            initValues(from, versions, name, areaId);
            return checkValues();
        }catch (Exception e){
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }

        return false;
    }

    private void initValues(String from, String versions, String name, String areaId){
        this.from = from;
        this.versions = versions;
        this.name = name;
        this.areaId = areaId;
    }

    private boolean checkValues(){
        if(TextUtils.isEmpty(from)){
            ConsoleLog.debug("appCheck(): from is null");
            return false;
        }

        if(TextUtils.isEmpty(versions)){
            ConsoleLog.debug("appCheck(): versions is null");
            return false;
        }

        if(TextUtils.isEmpty(name)){
            ConsoleLog.debug("appCheck(): name is null");
            return false;
        }

        if(TextUtils.isEmpty(areaId)){
            ConsoleLog.debug("appCheck(): areaId is null");
            return false;
        }

        return true;
    }

    public String getAreaId(){
        return areaId;
    }

    public JSONObject toJson(){
        JSONObject appRef = new JSONObject();

        try {
            if (from != null) {
                appRef.put("from", from);
            }

            if (versions != null) {
                appRef.put("versions", versions);
            }

            if (name != null) {
                appRef.put("name", name);
            }

            if (areaId != null) {
                appRef.put("areaId", areaId);
            }
        }catch (Exception e){
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }

       return appRef;
    }
}
