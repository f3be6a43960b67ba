/*
 * Holds a reply to a comment. It takes id, writer, text and time from CommentItemBase and adds
 * replyId, replyUserId and replyUserName, all text, each with a getter and a setter.
 */
package com.valmelia.bean;

/**
 * One reply to a comment.
 */
public class CommentItemChildInfo extends CommentItemBase {
    private String replyId;
    private String replyUserId;
    private String replyUserName;

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }
}
