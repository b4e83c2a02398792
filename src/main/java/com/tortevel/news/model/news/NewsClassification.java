/*
 * Describes one category and can be written to a Parcel and rebuilt from it. writeToParcel and the
 * Parcel constructor handle the three strings in the same order: key, name, shortName. CREATOR is
 * the object Android uses to rebuild instances and arrays from that stream. The no-argument
 * constructor leaves every field null until the setters fill it.
 */
package com.tortevel.news.model.news;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news category: key (e.g. "video", "heard", "caption"), name for the tab, shortName for its
 * big letter. Parcelable so it can travel in a fragment's arguments.
 */
public class NewsClassification implements Parcelable {
    private String key;
    private String name;
    private String shortName;

    public NewsClassification() {
    }

    /**
     * The reads must follow the write order in writeToParcel. Swapping two of them would silently
     * put, for example, the name into key.
     */
    protected NewsClassification(Parcel in) {
        key = in.readString();
        name = in.readString();
        shortName = in.readString();
    }

    public static final Creator<NewsClassification> CREATOR = new Creator<NewsClassification>() {
        @Override
        public NewsClassification createFromParcel(Parcel in) {
            return new NewsClassification(in);
        }

        @Override
        public NewsClassification[] newArray(int size) {
            return new NewsClassification[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(shortName);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
