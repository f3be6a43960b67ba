package com.valmelia.add.videobean;

import java.io.Serializable;

/**
 * A row of a fans or follows list: concern is whether the viewer follows this user, attement whether this user follows back.
 */
public class FunsAndAttmentBean implements Serializable {

    private String userId;
    private String name;
    private String headPortrait;
    private boolean concern;
    private boolean attement;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public boolean isConcern() {
        return concern;
    }

    public void setConcern(boolean concern) {
        this.concern = concern;
    }

    public boolean isAttement() {
        return attement;
    }

    public void setAttement(boolean attement) {
        this.attement = attement;
    }
}
