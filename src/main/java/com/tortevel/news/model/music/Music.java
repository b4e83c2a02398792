package com.tortevel.news.model.music;

/**
 * A track for the player: where it plays from, what to show, its length in milliseconds, and a
 * callback told when the player pauses or resumes it.
 */
public class Music {

    /** Where the track comes from. */
    public enum Type {
        ONLINE
    }

    /** Told by the player when this track pauses (true) or plays again (false). */
    public interface CallBack {
        void statusChange(boolean isPause);
    }

    private Type type;
    private String uri;
    private CharSequence title;
    private String artist;
    private long duration;
    private CallBack callBack;

    public void setType(Type type) {
        this.type = type;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
