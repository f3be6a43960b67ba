/*
 * Gathers one report message: its id, session id, session start and end times, and lists of page
 * views and counted events. toJson writes only the set fields, and each event list becomes an
 * array of the events' own toJson output in list order.
 */
package com.ralbenia.analytics.data.message;

import com.ralbenia.common.ConsoleLog;

import java.util.Arrays;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

/* 消息
id              string  是   消息标识，sessionId_msgType
sid             string  是   sessionId
ss              long    是   session开始时间
se              long    否   session结束时间（pause消息）
pvs             PageEvent[]   否   页面事件
evs             CountEvent[]  否   计数事件
 */
public class Message {
    private String id;
    private String sid;
    /**
     * Boxed like se, so that an unset time is null and left out of the JSON.
     */
    private Long ss;
    private Long se;
    private LinkedList<PageEvent> pvs;
    private LinkedList<CountEvent> evs;

    public String getId(){
        return id;
    }

    public void setId(String id){
        this.id = id;
    }

    public void setSid(String sid){
        this.sid = sid;
    }

    public Long getSs(){
        return ss;
    }

    public void setSs(Long ss){
        this.ss = ss;
    }

    public void setSe(Long se){
        this.se = se;
    }

    public void setPvs(LinkedList<PageEvent> pvs){
        this.pvs = pvs;
    }

    public void setEvs(LinkedList<CountEvent> evs){
        this.evs = evs;
    }

    public JSONObject toJson(){
        JSONObject message = new JSONObject();

        try {
            if (id != null) {
                message.put("id", id);
            }

            if (sid != null) {
                message.put("sid", sid);
            }

            if (ss != null) {
                message.put("ss", ss);
            }

            if (se != null) {
                message.put("se", se);
            }

            // A null list omits the key, while an empty list gives an empty array.
            if (pvs != null) {
                JSONArray array = new JSONArray();
                for (PageEvent pv : pvs) {
                    array.put(pv.toJson());
                }
                // The array is put only after every item has been converted, so if one event's
                // toJson throws, the catch below returns the message without pvs or any key after
                // it.
                message.put("pvs", array);
            }

            if (evs != null) {
                JSONArray array = new JSONArray();
                for (CountEvent ev : evs) {
                    array.put(ev.toJson());
                }
                message.put("evs", array);
            }
        }catch (Exception e){
            // Errors are logged, not thrown, so callers always get a JSONObject back.
            ConsoleLog.error("run error: " + e.getMessage());
            ConsoleLog.error("run error: " + Arrays.toString(e.getStackTrace()));
        }

        return message;
    }
}
