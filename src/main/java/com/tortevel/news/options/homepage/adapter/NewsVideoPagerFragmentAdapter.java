/*
 * Feeds a LazyFragmentPagerAdapter with fragments the caller has built. Each page gets its
 * fragment and its tab title from the same index.
 */
package com.tortevel.news.options.homepage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.tortevel.news.options.base.ParentFragment;
import com.tortevel.news.views.lazyviewpager.LazyFragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the video tab. fragments and titles are indexed in parallel.
 */
public class NewsVideoPagerFragmentAdapter extends LazyFragmentPagerAdapter {
    private List<ParentFragment> fragments;
    private String[] titles;

    public NewsVideoPagerFragmentAdapter(FragmentManager fm, List<ParentFragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    protected Fragment getItem(ViewGroup container, int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must be at least as long as fragments; a position past its end throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
