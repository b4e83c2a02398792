/**
 * Stand-in for a ShareSDK share platform: only the members this app calls. share() sends nothing;
 * it keeps the params, which getLastShared() returns.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class Platform {
    private final String name;
    private ShareParams lastShared;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void share(ShareParams params) {
        lastShared = params;
    }

    /** The params of the last share() on this platform, or null. */
    public ShareParams getLastShared() {
        return lastShared;
    }

    /** What is shared, kept by key ("title", "titleUrl", "text", "url", "imageUrl", "videoUrl"). */
    public static class ShareParams {
        private final HashMap<String, Object> params;

        public ShareParams() {
            this(new HashMap<String, Object>());
        }

        public ShareParams(Map<String, Object> params) {
            this.params = new HashMap<>(params);
        }

        public String getTitle() { return (String) params.get("title"); }
        public void setTitle(String title) { params.put("title", title); }
        public String getTitleUrl() { return (String) params.get("titleUrl"); }
        public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }
        public String getText() { return (String) params.get("text"); }
        public void setText(String text) { params.put("text", text); }
        public String getUrl() { return (String) params.get("url"); }
        public void setUrl(String url) { params.put("url", url); }
        public String getImageUrl() { return (String) params.get("imageUrl"); }
        public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }
        public String getVideoUrl() { return (String) params.get("videoUrl"); }
        public void setVideoUrl(String videoUrl) { params.put("videoUrl", videoUrl); }
    }
}
