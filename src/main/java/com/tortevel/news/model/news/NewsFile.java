package com.tortevel.news.model.news;

/**
 * A file attached to a news item: type is the extension ("mp4", "mp3", or a picture type), path
 * is relative to the file server, remarks names the artist of a track, whenLong is its length in
 * seconds.
 */
public class NewsFile {
    private String type;
    private String path;
    private String remarks;
    private long whenLong;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public long getWhenLong() {
        return whenLong;
    }

    public void setWhenLong(long whenLong) {
        this.whenLong = whenLong;
    }
}
