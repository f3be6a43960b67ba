package com.valmelia.bean;

import java.util.List;

/**
 * A film of the on-demand catalogue, with its episodes (childItem) and channels.
 */
public class MovieInfo extends MovieItemInfo {
    private String itemType;
    private List<MovieItemInfo> childItem;
    private List<channelList> channelList;

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setChildItem(List<MovieItemInfo> childItem) {
        this.childItem = childItem;
    }

    public void setChannelList(List<channelList> channelList) {
        this.channelList = channelList;
    }
}
