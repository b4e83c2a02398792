package com.tortevel.news.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.ShareSDK;

/**
 * Collects what is to be shared, then shares it straight to the set platform (silent) or shows
 * the theme's platform page.
 */
public class OnekeyShare {
    private final HashMap<String, Object> shareParamsMap = new HashMap<>();
    private boolean silent;
    private String platform;
    private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;

    /** Share without showing the page when a platform is set. */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** Name of the platform to share to, e.g. "Wechat". */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTheme(OnekeyShareTheme theme) {
        this.theme = theme;
    }

    /** The platform page is always a dialog here. */
    public void setDialogMode() {
    }

    /** No platform signs in through its own client app here, so there is no SSO to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        shareParamsMap.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        shareParamsMap.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        shareParamsMap.put("text", text);
    }

    public void setUrl(String url) {
        shareParamsMap.put("url", url);
    }

    public void setVideoUrl(String videoUrl) {
        shareParamsMap.put("videoUrl", videoUrl);
    }

    public void setImageUrl(String imageUrl) {
        shareParamsMap.put("imageUrl", imageUrl);
    }

    public void show(Context context) {
        OnekeyShareThemeImpl impl = theme.getImpl();
        impl.setShareParamsMap(shareParamsMap);
        if (platform != null && silent) {
            impl.share(ShareSDK.getPlatform(platform));
        } else {
            impl.show(context);
        }
    }
}
