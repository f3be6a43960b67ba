/*
 * Keeps a static list of activities so that all of them, or all but the two main screens, can be
 * finished at once. Entries must be added and removed by the activities' own code, since nothing
 * here follows their lifecycle.
 */
package com.valmelia.add.common.utils;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ActivityManage {
    public static ActivityManage mActivityManager = null;
    /**
     * Shared by every caller. An activity added twice appears twice, and remove drops only its
     * first entry.
     */
    public static List<Activity> activities = new ArrayList<>();

    public static ActivityManage getInstance() {
        if (mActivityManager == null)
            mActivityManager = new ActivityManage();
        return mActivityManager;
    }

    public static void addActivity(Activity activity) {
        Log.e("activity的名字",activity.getLocalClassName());
        activities.add(activity);
    }


    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // Finishing does not take entries out of the list; each activity stays listed until
        // removeActivity is called for it.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    //关闭除主页面以外的所有页面
    public static void publishFinish() {
        for (Activity activity : activities) {
            String localClassName = activity.getLocalClassName();
            if(!"com.valmelia.activity.MainActivity".equals(localClassName)&&
                    !"com.valmelia.activity.ShortVideoMainActivity".equals(localClassName)) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

}
