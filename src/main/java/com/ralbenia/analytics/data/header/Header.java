package com.ralbenia.analytics.data.header;

import com.ralbenia.common.ConsoleLog;

import java.util.Arrays;

import org.json.JSONObject;

/* 设备信息
sdk             Sdk          是   见sdk子表
app             App          是   见app子表
sys             System       是   见sys子表
dev             DeviceInfo   是   见device子表
net             DeviceNet    是   见deviceNet子表
geo             Geo          否   见location子表
user            UserInfo     否   见userInfo子表
 */
public class Header {
    private Sdk sdk;
    private App app;
    private System sys;
    private DeviceInfo dev;
    private DeviceNet net;
    private Geo geo;
    private UserInfo userInfo;

    public boolean onInit(String from, String versions, String name, String areaId, String userId, String userName, String userTag, String userExtra){
        do {
            app = new App(); // 先初始化app, app数据在device中使用
            if(!app.onInit(from, versions, name, areaId)){
                break;
            }

            sdk = new Sdk();
            if(!sdk.onInit()){
                break;
            }

            sys = new System();
            if(!sys.onInit()){
                break;
            }

            dev = new DeviceInfo();
            if(!dev.onInit(app)){
                break;
            }

            net = new DeviceNet();
            if(!net.onInit()){
                break;
            }

            geo = new Geo();
            if(!geo.onInit()){
                geo = null; // geo为可选项, 初始化失败不影响header
            }

            userInfo = new UserInfo();
            if(!userInfo.onInit(userId, userName, userTag, userExtra)){
                break;
            }

            return true;
        }while(false);

        return false;
    }

    public JSONObject toJson(){
        JSONObject header = new JSONObject();

        try {
            header.put("sdk", sdk.toJson());
            header.put("app", app.toJson());
            header.put("sys", sys.toJson());
            header.put("dev", dev.toJson());
            header.put("net", net.toJson());
            header.put("geo", geo != null ? geo.toJson() : null);
            header.put("user", userInfo.toJson());
        }catch (Exception e){
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }

        return header;
    }
}
