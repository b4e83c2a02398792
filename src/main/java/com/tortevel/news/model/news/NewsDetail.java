/*
 * Bean for a news detail reply: the article itself plus its info URL, favorite and liked flags,
 * and like and comment counts, each reached through a plain getter and setter with no conversion
 * or defaults.
 */
package com.tortevel.news.model.news;

public class NewsDetail {
    private News article;
    private String articleInfoUrl;
    /**
     * The favorite and liked flags are stored as strings rather than booleans, so callers read
     * them as text values.
     */
    private String isFavorite;
    private String isLiked;
    /**
     * likesCount is an int and defaults to 0 when unset, while commentsCount is a string that
     * stays null, so the two counts are read differently.
     */
    private int likesCount;
    private String commentsCount;

    public String getCommentsCount() {
        return commentsCount;
    }

    public void setCommentsCount(String commentsCount) {
        this.commentsCount = commentsCount;
    }

    public String getArticleInfoUrl() {
        return articleInfoUrl;
    }

    public void setArticleInfoUrl(String articleInfoUrl) {
        this.articleInfoUrl = articleInfoUrl;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public News getArticle() {
        return article;
    }

    public void setArticle(News article) {
        this.article = article;
    }
}
