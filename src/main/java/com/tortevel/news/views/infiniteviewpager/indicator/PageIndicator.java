package com.tortevel.news.views.infiniteviewpager.indicator;

import android.support.v4.view.ViewPager;

/**
 * Being a page change listener itself, the indicator hands events on to the listener given to
 * setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener{
	/**
	 * Bind the indicator to a ViewPager.
	 * 
	 * @param view	the viewpager to bind to
	 */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     * 
     * @param view	the viewpager to bind to
     * @param initialPosition	the initial position of the ViewPager
     */
    void setViewPager(ViewPager view, int initialPosition);
	
	/**
	 * Set the current page of both the ViewPager and indicator.
	 * 
	 * @param item	the new current page
	 */
    void setCurrentItem(int item);
	
	/**
	 * Set a page change listener which will receive forwarded events.
	 * 
	 * @param listener	the listener to receive the events
	 */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	
	/**
	 * Notify the indicator that the data set has changed.
	 */
    void notifyDataSetChanged();
}
