package com.valmelia.bean;

import java.util.ArrayList;

/**
 * One comment of a short video with its replies.
 */
public class CommentItemInfo {

    private String commentId;
    private String videoId;
    private String userId;
    private String userName;
    private String headPortrait;
    private String content;
    private String time;
    private String likeNumber;
    private boolean like;
    private ArrayList<CommentItemChildInfo> commentItemChildInfos;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(String likeNumber) {
        this.likeNumber = likeNumber;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public ArrayList<CommentItemChildInfo> getCommentItemChildInfos() {
        return commentItemChildInfos;
    }

    public void setCommentItemChildInfos(ArrayList<CommentItemChildInfo> commentItemChildInfos) {
        this.commentItemChildInfos = commentItemChildInfos;
    }
}
