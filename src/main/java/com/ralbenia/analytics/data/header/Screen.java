package com.ralbenia.analytics.data.header;

import android.content.Context;
import android.util.DisplayMetrics;

import com.ralbenia.analytics.config.AnalyticsConfig;
import com.ralbenia.common.ConsoleLog;

import java.util.Arrays;

import org.json.JSONObject;

/*
height          Integer 否   屏幕的高度
width           Integer 否   屏幕的宽度
densityDpi      Integer 否   像素密度
density         float   否   density该值为densityDpi/160
*/
public class Screen {
    private Integer height;
    private Integer width;

    private Integer densityDpi;
    private Float density;

    public boolean onInit(){
        try{
            Context context = AnalyticsConfig.getAppContext();

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            initValues(dm);

            return true;
        }catch (Exception e){
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }

        return false;
    }

    private void initValues(DisplayMetrics dm){
        height = dm.heightPixels;
        width = dm.widthPixels;
        densityDpi = dm.densityDpi;
        density = dm.density;
    }

    public JSONObject toJson(){
        JSONObject screen = new JSONObject();

        try{
            if(height != null){
                screen.put("height", height);
            }

            if(width != null){
                screen.put("width", width);
            }

            if(densityDpi != null){
                screen.put("densityDpi", densityDpi);
            }

            if(density != null){
                screen.put("density", density);
            }
        }catch (Exception e){
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }

        return  screen;
    }
}
