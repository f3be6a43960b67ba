/*
 * One live event from the list reply: id, H5 page address, title, summary and cover picture.
 * JxLiveListAdapter shows the last three; there are only getters.
 */
package com.live.tidemedia.juxian.bean;

/**
 * One live event of the list.
 */
public class LiveListBean {
    private String id;
    private String h5_url;
    private String title;
    private String summary;
    private String coverpicture;

    public String getId() {
        return id;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getCoverpicture() {
        return coverpicture;
    }
}
