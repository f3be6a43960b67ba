/*
 * Holds one short video as a serializable bean. It carries ids, title, video and cover addresses,
 * author details, type and edition, four counters and two flags about the viewer, each with a
 * getter and a setter. Every value except the two flags is a String, so ids and counts are read
 * and written as text. Because it is Serializable, it can be put whole into an Intent or a Bundle
 * to pass between screens.
 */
package com.valmelia.add.videobean;

import java.io.Serializable;

/**
 * One short video as the feeds, the player and the grids list it.
 */
public class RecommentBean implements Serializable {

    /**
     * The id is text, not a number, so two videos are matched with equals and not with ==.
     */
    private String videoId;
    private String name;
    private String url;
    private String videoImg;
    private String creatTime;
    private String userId;
    private String userName;
    private String headPortrait;
    private String typeId;
    private String typeName;
    private String editionId;
    private String editionName;
    /**
     * All four counters are text, so changing one means parsing it, adjusting it and writing it
     * back through its setter; a like turns "12" into "13".
     */
    private String seeNumber;
    private String likeNumber;
    private String commentNumber;
    private String shareNumber;
    private String jumpUrl;
    private String areaName;
    /**
     * concern tells whether the viewer follows the author and like whether the viewer liked the
     * video; both are false until set.
     */
    private boolean concern;
    private boolean like;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getEditionId() {
        return editionId;
    }

    public void setEditionId(String editionId) {
        this.editionId = editionId;
    }

    public String getEditionName() {
        return editionName;
    }

    public void setEditionName(String editionName) {
        this.editionName = editionName;
    }

    public String getSeeNumber() {
        return seeNumber;
    }

    public void setSeeNumber(String seeNumber) {
        this.seeNumber = seeNumber;
    }

    public String getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(String likeNumber) {
        this.likeNumber = likeNumber;
    }

    public String getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(String commentNumber) {
        this.commentNumber = commentNumber;
    }

    public String getShareNumber() {
        return shareNumber;
    }

    public void setShareNumber(String shareNumber) {
        this.shareNumber = shareNumber;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public boolean isConcern() {
        return concern;
    }

    /**
     * Because the setters change the bean in place, any list that holds this same object shows a
     * new follow or like state without a reload.
     */
    public void setConcern(boolean concern) {
        this.concern = concern;
    }

    public boolean isLike() {
        return like;
    }

    /**
     * like and likeNumber are separate fields, so a screen that flips one has to update the other
     * itself.
     */
    public void setLike(boolean like) {
        this.like = like;
    }
}
