/*
 * Keeps app-wide face-liveness settings in static fields and records activities in a static map
 * keyed by name.
 */
package com.valmelia.face.recognition;

import android.app.Activity;
import android.app.Application;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExampleApplication extends Application {
    public static List<LivenessTypeEnum> livenessTypes = new ArrayList<>();
    public static boolean isActionLive = true, isLivenessRandom = true, isOpenSound = true;
    public static int mode=0;
    private static Map<String, Activity> activitiesByName = new HashMap<>();

    /**
     * A repeated name replaces the earlier activity, and the map keeps each activity referenced
     * until then.
     */
    public static void putActivity(Activity activity, String activityName) {
        activitiesByName.put(activityName, activity);
    }
}
