package com.tortevel.news.onekeyshare;

/**
 * Look of the platform page.
 */
public enum OnekeyShareTheme {
    CLASSIC;

    public OnekeyShareThemeImpl getImpl() {
        return new OnekeyShareThemeImpl();
    }
}
