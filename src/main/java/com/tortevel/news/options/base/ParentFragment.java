/*
 * Gives fragments the same start-up order as the activities. onAttach keeps the host, and
 * onCreateView reads the arguments, inflates the layout, runs setupViews and by default wraps the
 * result in a ScrollView. onViewCreated then calls initialized and threadTask. The toolbar helpers
 * reach the host's toolbar, so the host must be a ParentActivity. A receiver set through
 * setReceiverListener is unregistered in onDestroy.
 */
package com.tortevel.news.options.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortevel.news.R;
import com.tortevel.news.service.MobileApplication;

/**
 * Fragment 基类：布局、初始化顺序与标题栏
 */
public abstract class ParentFragment extends BasicFragment {

    protected Activity activity;

    /** 参数（getArguments） */
    protected Bundle bundle;

    /** 是否用 ScrollView 包裹页面 */
    private boolean useMain_scrollview = true;

    private BroadcastReceiver receiver;

    protected abstract int getLayoutId();

    protected abstract void setupViews(View parentView);

    protected abstract void initialized(Bundle savedInstanceState);

    public abstract void threadTask();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cast without a check: attaching to a context that is not an Activity throws
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Never null after this line, so subclasses can read values without a null check; a
        // missing key gives the Bundle default.
        bundle = getArguments() != null ? getArguments() : new Bundle();
        // getLayoutId runs first: fragments turn the ScrollView off inside it.
        View view = inflater.inflate(getLayoutId(), container, false);
        setupViews(view);
        if (useMain_scrollview) {
            ScrollView scrollView = new ScrollView(activity);
            // Stretches the page to the viewport's height when its content is shorter.
            scrollView.setFillViewport(true);
            scrollView.addView(view);
            return scrollView;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialized(savedInstanceState);
        threadTask();
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            MobileApplication.getInstance().getBroadcastManager().unregisterReceiver(receiver);
            // Set to null once unregistered, so the same receiver is not unregistered again.
            receiver = null;
        }
        super.onDestroy();
    }

    public void setUseMain_scrollview(boolean useMain_scrollview) {
        this.useMain_scrollview = useMain_scrollview;
    }

    /**
     * Clears what the previous page left in the toolbar; subclasses inflate their own views after
     * super.
     */
    public void initToolbar(Context context, Toolbar toolbar) {
        toolbar.removeAllViews();
    }

    private Toolbar getToolbar() {
        // Works only while the host is a ParentActivity; any other host throws ClassCastException
        // here.
        return ((ParentActivity) activity).getToolbar();
    }

    public void setToolbarVisibility(int visibility) {
        getToolbar().setVisibility(visibility);
    }

    public void setToolbarCenterText(int resId) {
        ((TextView) getToolbar().findViewById(R.id.toolbar_center_TextView)).setText(resId);
    }

    public ViewGroup getToolbarRightParentView() {
        return (ViewGroup) getToolbar().findViewById(R.id.toolbar_right_LinearLayout);
    }

    /**
     * The listener hears Action_Login, Action_Logout and Action_Token_Invalid while this fragment
     * lives.
     */
    public void setReceiverListener(BroadcastReceiverListener listener) {
        // A second call replaces the stored receiver, and only that last one is unregistered in
        // onDestroy.
        receiver = ParentActivity.registerListener(listener);
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
