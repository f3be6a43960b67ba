/*
 * Holds the fields shared by page views and counted events as plain properties and writes them
 * with toJson. Subclasses extend toJson by calling it first and adding their own keys. Every field
 * may be null, and a null field is left out of the JSON.
 */
package com.ralbenia.analytics.data.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * What the analytics reports' page views and counted events both hold: id, name, path, url, type and remarks, when it began, and extra values (infos).
 */
public class BaseEvent {
    private String id;
    private String name;
    private String path;
    private String url;
    private String type;
    private String remarks;
    /**
     * Boxed so that an unset start time stays null and is omitted rather than written as 0.
     */
    private Long startTime;
    /**
     * Extra string pairs, written as a nested JSON object under infos.
     */
    private Map<String, String> infos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Map<String, String> getInfos() {
        return infos;
    }

    public void setInfos(Map<String, String> infos) {
        this.infos = infos;
    }

    /** The event as one item of a message's pvs or evs list: its set fields only. */
    public JSONObject toJson() throws JSONException {
        // A new object is built on each call, so later setter changes do not alter JSON already
        // built.
        JSONObject json = new JSONObject();
        if (id != null) {
            json.put("id", id);
        }
        if (name != null) {
            json.put("name", name);
        }
        if (path != null) {
            json.put("path", path);
        }
        if (url != null) {
            json.put("url", url);
        }
        if (type != null) {
            json.put("type", type);
        }
        if (remarks != null) {
            json.put("remarks", remarks);
        }
        if (startTime != null) {
            json.put("startTime", startTime);
        }
        if (infos != null) {
            // The map becomes a nested object built from its entries; an empty map gives {}.
            json.put("infos", new JSONObject(infos));
        }
        return json;
    }
}
