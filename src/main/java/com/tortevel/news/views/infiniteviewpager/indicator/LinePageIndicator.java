/*
 * Draws a centred row of short horizontal lines, one per item, and highlights the line at
 * mCurrentItem. It listens to the attached ViewPager for page changes and to that pager's adapter
 * for data changes; both paths recompute mCurrentItem by taking the pager position modulo the item
 * count, so an infinite pager's large positions map to real items. Page events are passed on to an
 * optional listener with the reduced position, and the scroll state is passed on unchanged.
 * setViewPager must run before setCurrentItem or notifyDataSetChanged, which use the stored pager.
 */
package com.tortevel.news.views.infiniteviewpager.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.tortevel.news.views.infiniteviewpager.InfinitePagerAdapter;

/**
 * Draws one short line per item, the current one highlighted. With an InfinitePagerAdapter the
 * items are the adapter's items, and page events are handed on with the item position.
 */
public class LinePageIndicator extends View implements PageIndicator {

    private final Paint paintNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel sizes fixed from the density at construction: at density 2 each line is 24 px long,
     * with 8 px gaps.
     */
    private final float lineWidth;
    private final float gapWidth;

    private ViewPager mViewPager;
    /**
     * Optional; it receives page events with item positions in place of pager positions.
     */
    private ViewPager.OnPageChangeListener mListener;
    /** The item shown, not the pager position. */
    private int mCurrentItem;

    /**
     * Registered on the pager's adapter so that a data refill recomputes the highlighted item.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public LinePageIndicator(Context context) {
        this(context, null);
    }

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        lineWidth = 12 * density;
        gapWidth = 4 * density;
        paintNormal.setStrokeWidth(2 * density);
        // Unselected lines are partly transparent white; the selected line is opaque white.
        paintNormal.setColor(0x88FFFFFF);
        paintSelected.setStrokeWidth(2 * density);
        paintSelected.setColor(0xFFFFFFFF);
    }

    /**
     * For an InfinitePagerAdapter this is the real item count, not the looped page count; with no
     * pager or no adapter it is 0 and nothing is drawn.
     */
    private int getItemCount() {
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter instanceof InfinitePagerAdapter) {
            return ((InfinitePagerAdapter) adapter).getItemCount();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    private int toItem(int position) {
        int count = getItemCount();
        return count == 0 ? 0 : position % count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemCount();
        // The lines are centred.
        float x = (getWidth() - count * lineWidth - (count - 1) * gapWidth) / 2;
        // The lines sit on the view's vertical centre.
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawLine(x, y, x + lineWidth, y, i == mCurrentItem ? paintSelected : paintNormal);
            x += lineWidth + gapWidth;
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (mViewPager != null) {
            // The old pager and adapter are released first so their events no longer move the
            // highlight.
            mViewPager.removeOnPageChangeListener(this);
            if (mViewPager.getAdapter() != null) {
                mViewPager.getAdapter().unregisterDataSetObserver(dataObserver);
            }
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        if (mViewPager.getAdapter() != null) {
            // Data changes on this adapter now reach notifyDataSetChanged.
            mViewPager.getAdapter().registerDataSetObserver(dataObserver);
        }
        // Syncs at once with the pager's current page; the middle page of an infinite pager gives
        // item 0.
        mCurrentItem = toItem(mViewPager.getCurrentItem());
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // initialPosition is a pager position and moves the pager.
        setCurrentItem(initialPosition);
    }

    /**
     * @param item the pager position
     */
    @Override
    public void setCurrentItem(int item) {
        // The pager gets the unreduced position; only the highlight uses the reduced one.
        mViewPager.setCurrentItem(item);
        mCurrentItem = toItem(item);
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Re-reads the pager because a refill can move it, as InfiniteViewPager does when it jumps
        // back to the middle.
        mCurrentItem = toItem(mViewPager.getCurrentItem());
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            // The reduced position lets the listener index item data directly.
            mListener.onPageScrolled(toItem(position), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The highlight and the forwarded position are the same reduced value.
        mCurrentItem = toItem(position);
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(mCurrentItem);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            // The scroll state carries no position, so it is passed on as is.
            mListener.onPageScrollStateChanged(state);
        }
    }
}
