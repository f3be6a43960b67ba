/*
 * Merges one JSON object into another in place, key by key.
 */
package com.ralbenia.common;

import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMerge {
    /* 把from合并进into：两边都是数组的项追加到into的数组后面，其余项以from为准 */
    public static void merge(JSONObject into, JSONObject from){
        try {
            Iterator<String> keys = from.keys();
            while(keys.hasNext()){
                String key = keys.next();
                Object value = from.get(key);
                Object old = into.opt(key);
                // Arrays on both sides are joined by appending to into's own array:
                // {"evs":[a],"ss":1} merged with {"evs":[b],"ss":2} gives {"evs":[a,b],"ss":2}.
                // Nested objects are replaced, not merged.
                if(value instanceof JSONArray && old instanceof JSONArray){
                    for(int i = 0; i < ((JSONArray) value).length(); i++){
                        ((JSONArray) old).put(((JSONArray) value).get(i));
                    }
                }
                else{
                    into.put(key, value);
                }
            }
        } catch (JSONException e) {
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }
    }
}
