/*
 * Holds a user's profile: name, picture, address, three counts as text, and two flags about the
 * viewer. It has getters only and no constructor of its own, so its code never sets these fields.
 */
package com.valmelia.add.videobean;

/**
 * A user's profile with its counts, and whether the viewer follows or has blacklisted the user.
 */
public class UseInfoBean {

    private String name;
    private String headPortrait;
    private String address;
    private String likeNumber;
    private String concernNumber;
    private String fansNumber;
    /**
     * concern tells whether the viewer follows this user and blackStatus whether the viewer has
     * blacklisted them; both stay false unless filled.
     */
    private boolean concern;
    private boolean blackStatus;

    public String getName() {
        return name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getAddress() {
        return address;
    }

    public String getLikeNumber() {
        return likeNumber;
    }

    public String getConcernNumber() {
        return concernNumber;
    }

    public String getFansNumber() {
        return fansNumber;
    }

    public boolean isConcern() {
        return concern;
    }

    public boolean isBlackStatus() {
        return blackStatus;
    }
}
