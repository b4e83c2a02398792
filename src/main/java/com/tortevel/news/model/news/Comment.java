/*
 * Carries one comment's author, time and body as plain strings; a CommentRes.Page holds a list of
 * these.
 */
package com.tortevel.news.model.news;

/**
 * One comment: who wrote it, when, and its text (may hold HTML).
 */
public class Comment {
    private String nickName;
    /**
     * Kept as text and never parsed here, so its format is whatever the server sends.
     */
    private String createDate;
    private String comment;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
