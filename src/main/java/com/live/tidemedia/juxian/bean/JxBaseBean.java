package com.live.tidemedia.juxian.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * A page of a channel list, with the total number of channels.
 */
public class JxBaseBean {
    private String pagecount;
    private List<TelevisionBean> list;

    /** Null when the text is not such a page. */
    public static JxBaseBean objectFromData(String str) {
        try {
            return new Gson().fromJson(str, JxBaseBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public String getPagecount() {
        return pagecount;
    }

    public List<TelevisionBean> getList() {
        return list;
    }
}
