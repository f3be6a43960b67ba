package com.valmelia.add.common.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class JsonUtils {

    //字符串转jsonObject
    public static <T> T jsonObject(Class<T> tClass,String jsonStr){
        Gson gson=new Gson();

        // Any parse failure is printed and turned into null, so callers check for null instead of
        // catching.
        try {
            return gson.fromJson(jsonStr,tClass);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //json串转List
    public static <T> LinkedList<T> jsonObjectList(Class<T> tClass, String jsonStr) {

        // The element class is handed to Gson in the list type, so the elements come back as tClass.
        Type listType = TypeToken.getParameterized(LinkedList.class, tClass).getType();
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, listType);
    }
}
