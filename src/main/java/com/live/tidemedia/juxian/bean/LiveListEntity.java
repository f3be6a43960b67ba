package com.live.tidemedia.juxian.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * A page of live events: status 200 with the events, or another status with a message.
 */
public class LiveListEntity {
    private int status;
    private String message;
    private List<LiveListBean> result;

    public static LiveListEntity objectFromData(String str) {
        return new Gson().fromJson(str, LiveListEntity.class);
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<LiveListBean> getResult() {
        return result;
    }
}
