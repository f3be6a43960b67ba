/*
 * Reports whether a service with the given class name is among the running services that
 * ActivityManager returns. The whole list is scanned under the class lock, and any match gives
 * true.
 */
package com.ralbenia.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AndroidSys {
	/* 判断对应类名对应的service是否在运行中
	 */
	public static boolean isRunning(Context mContext, String className) {
		synchronized(AndroidSys.class){
			boolean isRunning = false;
			ActivityManager activityManager = (ActivityManager)
					mContext.getSystemService(Context.ACTIVITY_SERVICE);

			@SuppressWarnings("deprecation")
			List<ActivityManager.RunningServiceInfo> runServiceList = 
							activityManager.getRunningServices(Integer.MAX_VALUE);

			for (int i = 0; i < runServiceList.size(); i++) {
				if (true == runServiceList.get(i).service.getClassName().equals(className)) {
					isRunning = true;
				}
			}

			return isRunning;
		}
	}
}
