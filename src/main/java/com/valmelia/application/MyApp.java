package com.valmelia.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import unnamed.ApiConfig;

/**
 * The app's Application. Holds the context for code that has none, and the tab, channel and module
 * that the user is in, which the reports read.
 */
public class MyApp extends Application {
    public static String tabName;
    public static String channel;
    public static String channelName;
    public static String currentModuleName;
    private static MyApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Monitor's click reports go to SensorsData, whose server address is a setting.
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(ApiConfig.sensorsServerUrl));
        // xUtils3 (the live module's HTTP client) works from the application.
        org.xutils.x.Ext.init(this);
        // Universal Image Loader (the home grids' image loader) works from the application.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
        // The start fetches the app's configuration and version, and the domain parameters of its servers.
        startService(new Intent().setClassName(this, "com.valmelia.service.GetAllVersionsService"));
        startService(new Intent().setClassName(this, "com.valmelia.service.UserUpDateService").putExtra("Interface", "1"));
    }

    public static Context getContext() {
        return instance;
    }

    public static MyApp getInstance() {
        return instance;
    }
}
