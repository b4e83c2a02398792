package com.tortevel.news.onekeyshare;

import android.content.Context;
import android.content.res.Configuration;

import com.tortevel.news.onekeyshare.themes.classic.PlatformPage;
import com.tortevel.news.onekeyshare.themes.classic.land.PlatformPageLand;
import com.tortevel.news.onekeyshare.themes.classic.port.PlatformPagePort;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/**
 * Shows the classic platform page and shares the collected params to the chosen platform.
 */
public class OnekeyShareThemeImpl {
    private HashMap<String, Object> shareParamsMap;
    private Context context;

    void setShareParamsMap(HashMap<String, Object> shareParamsMap) {
        this.shareParamsMap = shareParamsMap;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Opens the landscape page in landscape, otherwise the portrait one.
     */
    public void show(Context context) {
        this.context = context;
        PlatformPage page = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? new PlatformPageLand(this) : new PlatformPagePort(this);
        page.onCreate();
    }

    public void share(Platform platform) {
        platform.share(new Platform.ShareParams(shareParamsMap));
    }
}
