package com.ralbenia.analytics.data.message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One counted event of the analytics reports: its id, name, path, url, type and remarks, when it happened, extra values (infos) and a count (val).
 */
public class CountEvent extends BaseEvent {
    private int val;

    public int getVal() {
        return val;
    }

    public void setVal(int val) {
        this.val = val;
    }

    /** The event as one item of a message's evs list: its set fields only, infos as an object, and val. */
    @Override
    public JSONObject toJson() throws JSONException {
        return super.toJson().put("val", val);
    }
}
