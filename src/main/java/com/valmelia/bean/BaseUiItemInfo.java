package com.valmelia.bean;

/**
 * One item of a home-page block: its image, title and link.
 */
public class BaseUiItemInfo {
    private String thumb;
    private String title;
    private String url;

    public BaseUiItemInfo(String thumb, String title, String url) {
        this.thumb = thumb;
        this.title = title;
        this.url = url;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
