/*
 * Builds the home screen's tabbed pager from the news categories cached under the category URL,
 * with one page fragment per category. A category whose key is "video" gets a video list page, one
 * whose key is "heard" gets an audio page, and any other key gets a plain news list. The pager
 * keeps every page alive. On each page change it stops all playing videos, enlarges the selected
 * tab's label and shrinks the previous one.
 */
package com.tortevel.news.options.homepage;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tortevel.news.R;
import com.tortevel.news.model.news.NewsClassification;
import com.tortevel.news.options.base.ParentFragment;
import com.tortevel.news.options.homepage.adapter.HomepagePagerFragmentAdapter;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.service.MobileApplication;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */

public class HomepageFragment extends ParentFragment {

    private TabLayout mTab;
    private ViewPager mViewPager;
    /**
     * Index of the tab whose label is currently enlarged; it starts at 0, matching the first page
     * shown.
     */
    private int lastSelectedPosition;

    @Override
    public void initToolbar(Context context, Toolbar toolbar) {
        super.initToolbar(context, toolbar);
        LayoutInflater.from(context).inflate(R.layout.toolbar_homepage, toolbar, true);
    }

    @Override
    protected int getLayoutId() {
        this.setUseMain_scrollview(false);
        return R.layout.fragment_homepage;
    }

    @Override
    protected void setupViews(View parentView) {
        mTab = parentView.findViewById(R.id.homepage_TabLayout);
        mViewPager = parentView.findViewById(R.id.homepage_ViewPager);
    }

    @Override
    protected void initialized(Bundle savedInstanceState) {

        // 适配器
        List<ParentFragment> fragments = new ArrayList<>();
        List<NewsClassification> items = JSON.parseArray(MobileApplication.getInstance().getCacheUtil().getAsString(RequestURL.getNewsClassificationUrl()),NewsClassification.class);
        for (NewsClassification item : items) {

            mTab.addTab(mTab.newTab());

            if ("video".equals(item.getKey())) {
                fragments.add(NewsVideoItemFragment.newInstance(item));
            } else if ("heard".equals(item.getKey())) {
                fragments.add(NewsMusicItemFragment.newInstance(item));
            } else {
                fragments.add(NewsItemFragment.newInstance(item));
            }
        }
        HomepagePagerFragmentAdapter adapter = new HomepagePagerFragmentAdapter(getChildFragmentManager(), fragments, items);
        mViewPager.setAdapter(adapter);
        // Keeps every page other than the visible one in memory: with 5 categories the limit is 4,
        // so all 5 pages stay loaded and are not rebuilt when switching.
        mViewPager.setOffscreenPageLimit(items.size() - 1);

        // 切换页面时停止视频并放大选中标签的文字
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stops any playing video so it does not keep running on a page that is no longer
                // visible.
                JCVideoPlayer.releaseAllVideos();
                TextView lastBig = mTab.getTabAt(lastSelectedPosition).getCustomView().findViewById(R.id.homepage_tab_big_TextView);
                TextView big = mTab.getTabAt(position).getCustomView().findViewById(R.id.homepage_tab_big_TextView);
                // Sets the previous label back to 19sp and the new one to 24sp;
                // lastSelectedPosition is then updated so the next change shrinks the right tab.
                lastBig.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                big.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                lastSelectedPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Custom tab views are set after setupWithViewPager because that call recreates the tabs
        // from the adapter, replacing any set earlier.
        mTab.setupWithViewPager(mViewPager);
        for (int i = 0; i < items.size(); i++) {
            mTab.getTabAt(i).setCustomView(adapter.getTabView(activity, i));
        }
    }

    @Override
    public void threadTask() {

    }

    @Override
    protected void onResponse(Enum<?> reqId, String response) {

    }
}
