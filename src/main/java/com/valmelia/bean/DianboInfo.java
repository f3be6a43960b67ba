/*
 * Holds an on-demand category: description, icon, id, name, sort value and its list of
 * ChannelSunSun sub-channels. Each is written through a setter, and the class has no getters.
 */
package com.valmelia.bean;

import java.util.List;

/**
 * An on-demand category with its sub-channels.
 */
public class DianboInfo {
    private String description;
    private List<ChannelSunSun> channelList;
    private String icon;
    private String id;
    private String name;
    /**
     * sort is text, so comparing it as a String puts "10" before "9".
     */
    private String sort;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setChannelList(List<ChannelSunSun> channelList) {
        this.channelList = channelList;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
