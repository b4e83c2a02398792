package com.tortevel.news.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that counts down 60 seconds after countDownTime(): disabled and showing the seconds left,
 * then enabled again with its own text.
 */
public class TimeButton extends Button {

    private static final int COUNT_DOWN_SECONDS = 60;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The text before the countdown; null while not counting. */
    private CharSequence normalText;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                setText(secondsLeft + "s");
                handler.postDelayed(this, 1000);
            } else {
                clearTimer();
            }
        }
    };

    public TimeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton(Context context) {
        super(context);
    }

    /**
     * Starts the countdown. The button is disabled, so it cannot be started twice.
     */
    public void countDownTime() {
        normalText = getText();
        secondsLeft = COUNT_DOWN_SECONDS;
        setEnabled(false);
        setText(secondsLeft + "s");
        handler.postDelayed(tick, 1000);
    }

    /**
     * Stops the countdown and restores the text and the enabled state.
     */
    public void clearTimer() {
        handler.removeCallbacks(tick);
        if (normalText != null) {
            setText(normalText);
            normalText = null;
        }
        setEnabled(true);
    }
}
