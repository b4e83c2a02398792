/*
 * Carries one article as read from JSON and tells the home feed which row layout to use.
 * getItemViewType maps the category key to one of the HomepageDataParent row constants. The
 * annotation keeps that derived value out of serialized JSON. Counts and user flags stay strings,
 * so any arithmetic or true/false test is left to the caller.
 */
package com.tortevel.news.model.news;

import com.alibaba.fastjson.annotation.JSONField;
import com.tortevel.news.model.homepage.HomepageDataParent;

import java.util.List;

/**
 * One news article. countLike is text; isLikes and isFavorite are null unless the user has set
 * them. The row type is worked out from the type's key and is not part of the JSON.
 */
public class News implements HomepageDataParent {
    private String id;
    private String title;
    private String summary;
    private String origin;
    private String issuedDate;
    private String contentType;
    private NewsClassification type;
    /**
     * Attached media such as video, audio or picture files; null when the article has none set.
     */
    private List<NewsFile> fileUploads;
    /**
     * Stored as text, so changing the like count needs a parse and a conversion back.
     */
    private String countLike;
    private String isLikes;
    private String isFavorite;

    /** "video", "heard" and "caption" get their own rows; any other key is a normal row. */
    @JSONField(serialize = false)
    @Override
    public int getItemViewType() {
        // type must be set before this runs, because a News with no category throws
        // NullPointerException here. A null key is handled: each equals is called on the literal,
        // so a null key falls through to NEWS_NORMAL.
        String key = type.getKey();
        // Example: a key of "heard" fails this test and returns NEWS_MUSIC at the next one.
        // "Video" with a capital matches none of the tests, because the comparisons are
        // case-sensitive, and yields NEWS_NORMAL.
        if ("video".equals(key)) {
            return NEWS_VIDEO;
        } else if ("heard".equals(key)) {
            return NEWS_MUSIC;
        } else if ("caption".equals(key)) {
            return NEWS_PICTURE;
        }
        return NEWS_NORMAL;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getIssuedDate() {
        return issuedDate;
    }

    public void setIssuedDate(String issuedDate) {
        this.issuedDate = issuedDate;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public NewsClassification getType() {
        return type;
    }

    public void setType(NewsClassification type) {
        this.type = type;
    }

    public List<NewsFile> getFileUploads() {
        return fileUploads;
    }

    public void setFileUploads(List<NewsFile> fileUploads) {
        this.fileUploads = fileUploads;
    }

    public String getCountLike() {
        return countLike;
    }

    public void setCountLike(String countLike) {
        this.countLike = countLike;
    }

    public String getIsLikes() {
        return isLikes;
    }

    public void setIsLikes(String isLikes) {
        this.isLikes = isLikes;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }
}
