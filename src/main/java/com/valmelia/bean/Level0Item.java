/*
 * Holds one top-level comment for an expandable list, with its replies kept as Level1Item
 * sub-items in the inherited list. Fields are public; only like and likeNumber have setters, so a
 * row's like state can change in place.
 */
package com.valmelia.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A comment row of the comment sheet; its replies are its sub-items.
 */
public class Level0Item extends AbstractExpandableItem<Level1Item> implements MultiItemEntity {

    public String name;
    public String content;
    public String headPortrait;
    public String time;
    public String commentId;
    public String userId;
    public boolean like;
    /**
     * The count is text, so a like toggle must parse it and format it again.
     */
    public String likeNumber;

    public Level0Item(String name, String content, String headPortrait, String time, String commentId, String userId,
                      boolean like, String likeNumber) {
        this.name = name;
        this.content = content;
        this.headPortrait = headPortrait;
        this.time = time;
        this.commentId = commentId;
        this.userId = userId;
        this.like = like;
        this.likeNumber = likeNumber;
    }

    @Override
    public int getItemType() {
        // Type 0 here and level 0 below mark this as the outermost row when the adapter picks
        // layouts and expands sub-items.
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public String getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(String likeNumber) {
        this.likeNumber = likeNumber;
    }

    /**
     * Empties the replies in place; if none was ever added, the inherited list is null and nothing
     * happens.
     */
    public void removeAll() {
        if (mSubItems != null) {
            mSubItems.clear();
        }
    }
}
