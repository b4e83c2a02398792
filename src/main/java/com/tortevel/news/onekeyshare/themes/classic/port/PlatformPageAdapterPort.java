/*
 * Fixes the shared adapter's column count at four for the portrait page; with nine platforms that
 * gives rows of 4, 4 and 1.
 */
package com.tortevel.news.onekeyshare.themes.classic.port;

import com.tortevel.news.onekeyshare.themes.classic.PlatformPage;
import com.tortevel.news.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * Portrait cells: 4 per row.
 */
public class PlatformPageAdapterPort extends PlatformPageAdapter {

    public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> cells) {
        super(page, cells, 4);
    }
}
