/*
 * Portrait variant of the classic share platform page. It requests portrait orientation before the
 * base page's onCreate runs and overrides newAdapter to return a portrait adapter built over the
 * visible cells.
 */
package com.tortevel.news.onekeyshare.themes.classic.port;

import com.tortevel.news.onekeyshare.OnekeyShareThemeImpl;
import com.tortevel.news.onekeyshare.themes.classic.PlatformPage;
import com.tortevel.news.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 竖屏平台列表
 *
 */
public class PlatformPagePort extends PlatformPage {

    public PlatformPagePort(OnekeyShareThemeImpl themeImpl) {
        super(themeImpl);
    }

    @Override
    public void onCreate() {
        requestPortraitOrientation();
        super.onCreate();
    }

    @Override
    protected PlatformPageAdapter newAdapter(ArrayList<Object> visibleCells) {
        return new PlatformPageAdapterPort(this, visibleCells);
    }
}
