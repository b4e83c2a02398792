/*
 * Landscape variant of the classic share platform page. It requests landscape orientation before
 * the base page's onCreate runs and overrides newAdapter to return a landscape adapter built over
 * the visible cells.
 */
package com.tortevel.news.onekeyshare.themes.classic.land;

import com.tortevel.news.onekeyshare.OnekeyShareThemeImpl;
import com.tortevel.news.onekeyshare.themes.classic.PlatformPage;
import com.tortevel.news.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {

    public PlatformPageLand(OnekeyShareThemeImpl themeImpl) {
        super(themeImpl);
    }

    @Override
    public void onCreate() {
        //定义是否横向显示
        requestLandscapeOrientation();
        super.onCreate();
    }

    @Override
    protected PlatformPageAdapter newAdapter(ArrayList<Object> visibleCells) {
        return new PlatformPageAdapterLand(this, visibleCells);
    }
}
