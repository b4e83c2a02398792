/*
 * Shows one fixed website in a WebView inside a fragment, with a progress bar that follows page
 * loading. setupViews takes the WebView and the bar from the OpenWebLayout in the layout.
 * initialized depends on those fields: it configures the WebView, connects progress and page
 * start/finish callbacks to the bar, and loads the page. The fragment sends no server requests, so
 * its response and thread-task hooks are empty.
 */
package com.tortevel.news.options.website;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tortevel.news.R;
import com.tortevel.news.options.base.ParentFragment;
import com.tortevel.news.options.js.HostJsScope;
import com.tortevel.news.utils.WebSettingsUtil;
import com.tortevel.news.views.openview.BaseWebChromeClient;
import com.tortevel.news.views.openview.OpenWebLayout;

/**
 * 公司官网
 */
public class WebSiteFragment extends ParentFragment {

    /*webView*/
    private WebView     mWebView;
    /*webProgressBar*/
    private ProgressBar mProgressBar;

    @Override
    public void initToolbar(Context context, Toolbar toolbar) {
        super.initToolbar(context, toolbar);
        // attachToRoot is true, so the inflated toolbar layout is added straight into the toolbar
        // passed in, after the parent's own setup.
        LayoutInflater.from(context).inflate(R.layout.toolbar_homepage, toolbar, true);
    }

    @Override
    protected int getLayoutId() {
        setUseMain_scrollview(false);
        return R.layout.fragment_website;
    }

    @Override
    protected void setupViews(View view) {
        OpenWebLayout openWebLayout = (OpenWebLayout) view.findViewById(R.id.news_detail_OpenWebLayout);
        mWebView = openWebLayout.getWebView();
        mProgressBar = openWebLayout.getProgressBar();
    }

    @Override
    protected void initialized(Bundle savedInstanceState) {

        /*mSetWebView*/
        WebSettingsUtil.initSettings(activity, mWebView);
        // These settings are applied on top of the shared setup from WebSettingsUtil. They let the
        // page use its own viewport width and let the user zoom with the built-in controls.
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        WebChromeClient mWebChromeClient = new BaseWebChromeClient("HostApp",
                                                                   HostJsScope.class) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // WebView reports progress from 0 to 100 and the value is passed through
                // unchanged, so the bar's maximum must be 100.
                mProgressBar.setProgress(newProgress);
            }
        };
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is shown at every page start, including link clicks inside the site, and
                // hidden again by onPageFinished.
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }
        });
        // Turns off the overscroll effect at the edges of the page.
        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        mWebView.requestFocus();
        /*加载官网页面*/
        mWebView.loadUrl("http://www.portal.example/");
    }

    @Override
    protected void onResponse(Enum<?> requestType, String response) {
    }

    @Override
    public void threadTask() {
    }
}
