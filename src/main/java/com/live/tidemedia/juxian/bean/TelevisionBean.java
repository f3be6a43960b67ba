package com.live.tidemedia.juxian.bean;

import java.io.Serializable;

/**
 * A TV or radio channel: its name, picture, id and stream address.
 */
public class TelevisionBean implements Serializable {
    private String title;
    private String photo;
    private String contentID;
    private String contentUrl;

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    public String getContentID() {
        return contentID;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
