/*
 * Turns on JavaScript and DOM storage, sets UTF-8 as the default text encoding and uses the normal
 * cache mode on a WebView's settings.
 */
package com.tortevel.news.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The WebView settings a news page needs.
 */
public class WebSettingsUtil {

    public static void initSettings(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
