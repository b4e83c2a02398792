/*
 * Shows a fixed news web page inside the fragment's OpenWebLayout. setupViews takes the WebView
 * and ProgressBar out of that layout. initialized depends on those fields being set: it sets wide
 * viewport and zoom, attaches clients that drive the progress bar, then loads the page. The chrome
 * client feeds the load percentage into the bar, while the view client shows the bar when a page
 * starts and hides it when the page finishes. threadTask and onResponse are left empty.
 */
package com.tortevel.news.options.newspaper;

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
 * 报纸
 */
public class NewsPaperFragment extends ParentFragment {

    /**
     * Owned by the OpenWebLayout, not created here. Both web clients below update it: its value
     * follows the load, it appears when a page starts and it is hidden when the page finishes.
     */
    private ProgressBar mProgressBar;
    /**
     * 展示网页内容
     */
    private WebView mWebView;

    @Override
    public void initToolbar(Context context, Toolbar toolbar) {
        super.initToolbar(context, toolbar);
        // Passing true adds the homepage toolbar layout as children of the given toolbar, after
        // the base class has handled it.
        LayoutInflater.from(context).inflate(R.layout.toolbar_homepage, toolbar, true);
    }

    @Override
    protected int getLayoutId() {
        // This flag is set as a side effect before the layout id is returned, so this fragment
        // opts out of the main scroll view.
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
        // The three settings below come after the shared ones, so they take effect whatever
        // initSettings chose for the same options.
        WebSettingsUtil.initSettings(activity, mWebView);
        WebSettings webSettings = mWebView.getSettings();
        // 支持屏幕自适应网页
        webSettings.setUseWideViewPort(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 显示内置缩放工具
        webSettings.setBuiltInZoomControls(true);

        // This client is built with a name and a scope class, unlike the plain chrome client in
        // OfficialWeChatFragment. The override only adds progress forwarding, and the super call
        // keeps the base behaviour.
        WebChromeClient webChromeClient = new BaseWebChromeClient("HostApp", HostJsScope.class) {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // WebView reports progress from 0 to 100, so a value of 45 means the page is a
                // little under half loaded.
                mProgressBar.setProgress(newProgress);
            }

        };
        mWebView.setWebChromeClient(webChromeClient);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // The bar is shown again at every page start because onPageFinished leaves it
                // GONE.
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                mProgressBar.setVisibility(View.GONE);
            }
        });
        // Turns off the edge effect when the user scrolls past the top or bottom of the page.
        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        // Focus lets the page take key input, such as typing into forms.
        mWebView.requestFocus();
        // The page is loaded last, after both clients are attached, so the first page's start,
        // progress and finish callbacks reach the bar.
        mWebView.loadUrl("http://news-center.example:8081/");
    }

    @Override
    public void threadTask() {

    }

    @Override
    protected void onResponse(Enum<?> reqId, String response) {

    }

}
