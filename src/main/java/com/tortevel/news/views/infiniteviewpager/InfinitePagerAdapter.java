package com.tortevel.news.views.infiniteviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * Pager adapter that looks endless: with more than one item it reports many pages, and page n
 * shows item n % getItemCount(). Views of destroyed pages are kept and handed back to getView as
 * convertView.
 */
public abstract class InfinitePagerAdapter extends PagerAdapter {

    /** Pages per item when looping; even, so the middle page shows item 0. */
    private static final int LOOPS = 10000;

    private final LinkedList<View> recycledViews = new LinkedList<>();

    /**
     * @param position the item position, 0..getItemCount()-1
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    public abstract int getItemCount();

    /**
     * The item shown by a pager position.
     */
    public int toItemPosition(int position) {
        return getItemCount() == 0 ? 0 : position % getItemCount();
    }

    @Override
    public int getCount() {
        return getItemCount() > 1 ? getItemCount() * LOOPS : getItemCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(toItemPosition(position), recycledViews.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        recycledViews.add((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The data is refilled in place, so every page is rebuilt on notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
