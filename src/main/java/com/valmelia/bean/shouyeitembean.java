package com.valmelia.bean;

import java.io.Serializable;

/**
 * One item of a home-page module: picture, title, link, time, and for news rows the company and visit count.
 */
public class shouyeitembean implements Serializable {
    private String IMG;
    private String TITLE;
    private String URL;
    private String time;
    private String companyName;
    private String showVisitCount;

    public String getIMG() {
        return IMG;
    }

    public void setIMG(String IMG) {
        this.IMG = IMG;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    /** The update time as a number (the list shows it through DateUtils2.formatDuration), 0 when it is not one. */
    public long getUpdateTime() {
        try {
            return Long.parseLong(time);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getShowVisitCount() {
        return showVisitCount;
    }
}
