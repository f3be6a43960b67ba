/*
 * Holds a top-level comment of a short video. It adds to CommentItemBase the video id, the
 * writer's user id, a like count as text, whether the viewer liked it, and its list of replies as
 * CommentItemChildInfo.
 */
package com.valmelia.bean;

import java.util.ArrayList;

/**
 * One comment of a short video with its replies.
 */
public class CommentItemInfo extends CommentItemBase {
    private String videoId;
    private String userId;
    /**
     * The count is text and is separate from like, so a toggle has to change both together; liking
     * turns "4" into "5" and sets like to true.
     */
    private String likeNumber;
    private boolean like;
    /**
     * This stays null until the setter runs, and the getter returns the stored list itself, so
     * adding to that list changes this comment's replies.
     */
    private ArrayList<CommentItemChildInfo> commentItemChildInfos;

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
