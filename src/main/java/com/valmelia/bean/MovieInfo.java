package com.valmelia.bean;

import java.util.List;

/**
 * A film of the on-demand catalogue, with its episodes (childItem) and channels.
 */
public class MovieInfo {
    private String actor;
    private String director;
    private String id;
    private String introduction;
    private int isRecommend;
    private String name;
    private String path;
    private String showIntro;
    private int playNo;
    private int sort;
    private String url;
    private String reserve2;
    private String itemType;
    private List<MovieItemInfo> childItem;
    private List<channelList> channelList;

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setShowIntro(String showIntro) {
        this.showIntro = showIntro;
    }

    public void setPlayNo(int playNo) {
        this.playNo = playNo;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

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
