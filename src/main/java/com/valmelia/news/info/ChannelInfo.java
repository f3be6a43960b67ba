/*
 * Plain Serializable value object for one news-menu channel, so it can be carried in an Intent or
 * a Bundle. Strings read null and flags read false until set. The three boolean flags are
 * independent, and nothing here stops more than one of them being true.
 */
package com.valmelia.news.info;

import java.io.Serializable;

/**
 * One channel (tab) of the news menu: its title and key, picture, jump link, visual template, and what kind of list
 * it opens (native list, valmelia news, or the followed companies).
 */
public class ChannelInfo implements Serializable {
    private String title;
    private String key;
    private String img;
    /**
     * Stored and returned as given. No check or parsing happens here.
     */
    private String channelJumpUrl;
    private String visualizationTemplateKey;
    /**
     * The flag names are kept exactly as spelled, and the getters follow them: isIs_natave,
     * isIs_valmelia_news.
     */
    private boolean is_natave;
    /**
     * The three flags are set separately by their setters, and none of them resets the others.
     */
    private boolean is_valmelia_news;
    private boolean is_valmelia_attention;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getChannelJumpUrl() {
        return channelJumpUrl;
    }

    public void setChannelJumpUrl(String channelJumpUrl) {
        this.channelJumpUrl = channelJumpUrl;
    }

    public String getVisualizationTemplateKey() {
        return visualizationTemplateKey;
    }

    public void setVisualizationTemplateKey(String visualizationTemplateKey) {
        this.visualizationTemplateKey = visualizationTemplateKey;
    }

    public boolean isIs_natave() {
        return is_natave;
    }

    public void setIs_natave(boolean is_natave) {
        this.is_natave = is_natave;
    }

    public boolean isIs_valmelia_news() {
        return is_valmelia_news;
    }

    public void setIs_valmelia_news(boolean is_valmelia_news) {
        this.is_valmelia_news = is_valmelia_news;
    }

    public void setIs_valmelia_attention(boolean is_valmelia_attention) {
        this.is_valmelia_attention = is_valmelia_attention;
    }
}
