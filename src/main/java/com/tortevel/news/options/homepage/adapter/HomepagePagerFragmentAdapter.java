/*
 * Supplies the home screen's category pages. Each position maps to a prebuilt fragment and to the
 * NewsClassification at the same index, which provides the page title and a custom tab view. The
 * page count comes from fragments alone, so the two lists must line up index for index and
 * classifications must have at least as many entries as fragments.
 */
package com.tortevel.news.options.homepage.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortevel.news.R;
import com.tortevel.news.model.news.NewsClassification;
import com.tortevel.news.options.base.ParentFragment;
import com.tortevel.news.views.lazyviewpager.LazyFragmentPagerAdapter;

import java.util.List;

public class HomepagePagerFragmentAdapter extends LazyFragmentPagerAdapter {
    private List<ParentFragment> fragments;
    private List<NewsClassification> classifications;

    public HomepagePagerFragmentAdapter(FragmentManager fm, List<ParentFragment> fragments, List<NewsClassification> classifications) {
        super(fm);
        this.fragments = fragments;
        this.classifications = classifications;
    }

    @Override
    protected Fragment getItem(ViewGroup container, int position) {
        // Returns the fragment already held in the list rather than creating one.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return classifications.get(position).getName();
    }

    public View getTabView(Context context, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.homepage_tab, null);
        TextView big = (TextView) v.findViewById(R.id.homepage_tab_big_TextView);
        // The typeface is loaded from assets on every call and applied only to the big label.
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/xbs.ttf");
        big.setTypeface(typeFace);
        big.setText(classifications.get(position).getShortName());
        // Only the first tab's big label is enlarged to 24sp; the others keep the size set in the
        // layout.
        if (position == 0) {
            big.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        }
        TextView small = (TextView) v.findViewById(R.id.homepage_tab_small_TextView);
        small.setText(getPageTitle(position));
        return v;
    }
}
