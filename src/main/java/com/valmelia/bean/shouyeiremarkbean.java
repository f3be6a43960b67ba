/*
 * Read-only holder of one home-page module's display settings. It has getters and no setters, and
 * because it is Serializable it can travel inside an Intent or a Bundle.
 */
package com.valmelia.bean;

import java.io.Serializable;

/**
 * The display settings of one home-page module (its "iremarks").
 */
public class shouyeiremarkbean implements Serializable {
    /**
     * Every String field reads null until it is filled. The number fields read 0 and the boolean
     * fields read false in that state.
     */
    private String backgroundImage;
    private String fontColor;
    private boolean firstBanner;
    private boolean radius;
    private int style;
    private float scale;
    /**
     * horizontalScale is a double, while scale above it is a float. Each getter returns its own
     * field's type unchanged.
     */
    private double horizontalScale;
    private int horizontalSpacing;
    private String showTitle;
    private double showTitleBgOpacity;
    private String titleType;
    private String titleCont;
    private String adServer;
    private String adBgImg;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getFontColor() {
        return fontColor;
    }

    public boolean isFirstBanner() {
        return firstBanner;
    }

    public boolean isRadius() {
        return radius;
    }

    public int getStyle() {
        return style;
    }

    public float getScale() {
        return scale;
    }

    public double getHorizontalScale() {
        return horizontalScale;
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public double getShowTitleBgOpacity() {
        return showTitleBgOpacity;
    }

    public String getTitleType() {
        return titleType;
    }

    public String getTitleCont() {
        return titleCont;
    }

    public String getAdServer() {
        return adServer;
    }

    public String getAdBgImg() {
        return adBgImg;
    }
}
