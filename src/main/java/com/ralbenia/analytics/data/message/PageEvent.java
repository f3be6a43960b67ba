package com.ralbenia.analytics.data.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page view of the analytics reports: the page's id, name, path, url, type and remarks, when it began and ended, and extra values (infos).
 */
public class PageEvent extends BaseEvent {
    private Long endTime;

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /** The event as one item of a message's pvs list: its set fields only. */
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        if (endTime != null) {
            json.put("endTime", endTime);
        }
        return json;
    }
}
