package com.ralbenia.analytics.data.header;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.ralbenia.analytics.config.AnalyticsConfig;
import com.ralbenia.common.ConsoleLog;

import java.util.Arrays;

import org.json.JSONObject;

/* 运营商信息
    no          string  否   运营商名称
    pn          string  否   手机号码
 */
public class NetOperation {
    private String no;
    private String pn;

    public boolean onInit(){
        try{
            Context context = AnalyticsConfig.getAppContext();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            initValues(telephonyManager);

            return true;
        }catch (Exception e){
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }

        return false;
    }

    @SuppressLint("MissingPermission")
    private void initValues(TelephonyManager tm){
        String simOperator = tm.getSimOperator();

        // 中国移动       46000、46002、46007
        // 中国联通       46001
        // 中国电信       46003

        if(simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) { // 中国移动
            no = "CMCC";
        }else if(simOperator.equals("46001")){  // 中国联通
            no = "CUCC";
        }else if(simOperator.equals("46003")){  // 中国电信
            no = "CTCC";
        }

        pn = tm.getLine1Number();
    }

    public JSONObject toJson(){
        JSONObject operation = new JSONObject();

        try{
            if(no != null){
                operation.put("no", no);
            }

            if(pn != null){
                operation.put("pn", pn);
            }
        }catch (Exception e){
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }

        return operation;
    }
}
