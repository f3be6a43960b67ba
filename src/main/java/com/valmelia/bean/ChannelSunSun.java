/*
 * Holds one sub-channel's type, description, name and id, all as text. Each value can only be
 * written, through its own setter, because the class has no getters.
 */
package com.valmelia.bean;

/**
 * A sub-channel of an on-demand category.
 */
public class ChannelSunSun {
    private String channelType;
    private String description;
    private String name;
    private String id;

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }
}
