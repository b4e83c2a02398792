/*
 * Stacks a full-size WebView and a horizontal ProgressBar in a FrameLayout; the bar is added
 * second, so it draws over the page's top edge. The layout never updates the bar itself; callers
 * reach both views through the getters.
 */
package com.tortevel.news.views.openview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView filling the layout, with a thin horizontal progress bar (max 100) over its top edge.
 */
public class OpenWebLayout extends FrameLayout {

    private final WebView webView;
    private final ProgressBar progressBar;

    public OpenWebLayout(Context context) {
        this(context, null);
    }

    public OpenWebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Max 100 matches the 0 to 100 range WebView reports for load progress, so that value can
        // be set directly.
        progressBar.setMax(100);
        // 3 dp, truncated: 6 px at density 2.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.TOP));
    }

    public WebView getWebView() {
        return webView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
