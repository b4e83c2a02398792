/*
 * Draws a horizontal progress bar as three pieces along the vertical centre: a reached bar, the
 * percentage text and an unreached bar. onMeasure sizes the height to one line of text plus
 * padding, and upDateProgress stores a new value and redraws.
 */
package com.tortevel.news.views.dialog.sweetalert;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;


/**
 * Progress bar with its percentage drawn at the end of the reached part, e.g. "42%".
 */
public class NumberProgressView extends View {

    private static final int MAX = 100;
    private static final int REACHED_COLOR = 0xFFC62828;
    private static final int UNREACHED_COLOR = 0xFFCCCCCC;

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float textGap;

    private int progress;

    public NumberProgressView(Context context) {
        this(context, null);
    }

    public NumberProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
        textGap = 4 * density;
        reachedPaint.setColor(REACHED_COLOR);
        unreachedPaint.setColor(UNREACHED_COLOR);
        textPaint.setColor(REACHED_COLOR);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Text height from ascent to descent, so the label fits; the width takes the default from
        // the parent's spec.
        int height = (int) (textPaint.descent() - textPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The bar takes the width left after the text and its gaps.
        float reachedEnd = left + (right - left - textWidth - 2 * textGap) * progress / MAX;
        // With no padding, a 300-pixel width, a 24-pixel label and 8-pixel gaps, 260 pixels scale
        // with progress, so at 50 the reached bar ends at 130, the text starts at 138 and the grey
        // bar runs from 170 to 300.
        if (progress > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        // At 0 no reached bar is drawn and the label starts at the left edge.
        float textStart = progress > 0 ? reachedEnd + textGap : left;
        // Shifting the baseline by half of descent plus ascent centres the text box on centerY,
        // since ascent is negative.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textGap;
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint);
        }
    }

    /**
     * @param progress percent, 0..100
     */
    public void upDateProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }
}
