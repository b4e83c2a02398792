package com.tortevel.news.options.js;

import android.webkit.WebView;

import com.tortevel.news.utils.AppUtil;
import com.tortevel.news.utils.ToastHelper;

/**
 * Static methods that web pages call through the HostApp object of BaseWebChromeClient,
 * e.g. HostApp.toast('...').
 */
public class HostJsScope {

    public static void toast(WebView webView, String message) {
        ToastHelper.getInstance()._toast(message);
    }

    public static String getVersionName(WebView webView) {
        return AppUtil.getVersionName(webView.getContext());
    }
}
