/*
 * Groups a live category's name and id with its channel list; only setters exist here, and the
 * list is kept as the reference passed in.
 */
package com.valmelia.bean;

import java.util.ArrayList;

/**
 * A live category with its channels.
 */
public class LiveInfo {
    private String name;
    private String catId;
    private ArrayList<Liveiteminfo> channelList;

    public void setName(String name) {
        this.name = name;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setChannelList(ArrayList<Liveiteminfo> channelList) {
        this.channelList = channelList;
    }
}
