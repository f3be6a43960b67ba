/*
 * Holds the four user fields set by onInit and writes them as a JSON object holding only the
 * non-null ones; any JSONException is logged and the object built so far is returned.
 */
package com.ralbenia.analytics.data.header;

import com.ralbenia.common.ConsoleLog;

import java.util.Arrays;

import org.json.JSONObject;

/* 用户信息，各项均可为空
userId          string  否   用户标识
userName        string  否   用户名
userTag         string  否   用户标签
userExtra       string  否   扩展信息
 */
public class UserInfo {
    private String userId;
    private String userName;
    private String userTag;
    private String userExtra;

    /**
     * Always returns true; each call replaces all four fields, so a null argument clears an
     * earlier value.
     */
    public boolean onInit(String userId, String userName, String userTag, String userExtra){
        this.userId = userId;
        this.userName = userName;
        this.userTag = userTag;
        this.userExtra = userExtra;
        return true;
    }

    public JSONObject toJson(){
        JSONObject user = new JSONObject();

        try {
            // Leaving nulls out means an unset field is absent from the JSON rather than written
            // as null.
            if (userId != null) {
                user.put("userId", userId);
            }

            if (userName != null) {
                user.put("userName", userName);
            }

            if (userTag != null) {
                user.put("userTag", userTag);
            }

            if (userExtra != null) {
                user.put("userExtra", userExtra);
            }
        }catch (Exception e){
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }

        return user;
    }
}
