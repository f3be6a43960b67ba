/*
 * Returns a device id kept in the private preferences file Ainsight; the first call stores a new
 * 36-character UUID with hyphens.
 */
package com.ralbenia.common;

import android.content.Context;
import android.content.SharedPreferences;

public class GetUUID {
    /* 终端识别码：首次生成后保存在应用私有配置中，之后一直使用同一个 */
    public static String getMyUUID(Context context){
        SharedPreferences prefs = context.getSharedPreferences("Ainsight", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if(uuid == null){
            uuid = Common.getUUID();
            // commit writes at once, before the id is returned.
            prefs.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }
}
