package com.valmelia.bean;

/**
 * A channel an on-demand film belongs to.
 */
public class channelList {
    private String channelType;
    private String id;

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setId(String id) {
        this.id = id;
    }
}
