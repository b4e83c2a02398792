/*
 * Fixes the shared adapter's column count at six for the landscape page, so rows fill left to
 * right in groups of six platforms.
 */
package com.tortevel.news.onekeyshare.themes.classic.land;

import com.tortevel.news.onekeyshare.themes.classic.PlatformPage;
import com.tortevel.news.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * Landscape cells: 6 per row.
 */
public class PlatformPageAdapterLand extends PlatformPageAdapter {

    public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> cells) {
        super(page, cells, 6);
    }
}
