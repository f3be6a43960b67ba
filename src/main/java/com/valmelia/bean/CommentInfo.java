package com.valmelia.bean;

import java.util.ArrayList;

/**
 * The comments of a short video, as the comment sheet reads them.
 */
public class CommentInfo {

    private ArrayList<CommentItemInfo> commentItemInfos;

    public ArrayList<CommentItemInfo> getCommentItemInfos() {
        return commentItemInfos;
    }

    public void setCommentItemInfos(ArrayList<CommentItemInfo> commentItemInfos) {
        this.commentItemInfos = commentItemInfos;
    }
}
