/*
 * Carries one track's id, title, cover image and audio address; it is Serializable and has only
 * String fields, so it can pass whole through Java serialization.
 */
package com.valmelia.bean;

import java.io.Serializable;

/**
 * One track of the audio player's list.
 */
public class MusicInfo implements Serializable {
    /**
     * Fields start with a capital letter while accessors use the usual camel case, so the setters
     * assign the field without this.
     */
    private String MusicID;
    private String MusicTitle;
    private String MusicImg;
    private String MusicUrl;

    public String getMusicID() {
        return MusicID;
    }

    public void setMusicID(String musicID) {
        MusicID = musicID;
    }

    public String getMusicTitle() {
        return MusicTitle;
    }

    public void setMusicTitle(String musicTitle) {
        MusicTitle = musicTitle;
    }

    public String getMusicImg() {
        return MusicImg;
    }

    public void setMusicImg(String musicImg) {
        MusicImg = musicImg;
    }

    public String getMusicUrl() {
        return MusicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        MusicUrl = musicUrl;
    }
}
