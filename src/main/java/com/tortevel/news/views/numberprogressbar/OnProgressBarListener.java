package com.tortevel.news.views.numberprogressbar;

/**
 * Receives current and max together, so a listener can work out a fraction.
 */
public interface OnProgressBarListener {
    /**
     * Called when the progress changes.
     *
     * @param current The current number on progress bar.
     * @param max     The max number of progress bar.
     */
    void onProgressChange(int current, int max);
}
