package com.tortevel.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import org.apache.commons.lang.math.Fraction;

/**
 * LinearLayout whose height is always derived from its measured width times scale, like
 * ScaleNetworkImageView. Children are measured against that exact height.
 */
public class ScaleLinearLayout extends LinearLayout {

    private Fraction scale = Fraction.getFraction(3, 5); // height = width * 3/5 by default

    public ScaleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScaleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Fraction w = Fraction.getFraction(getMeasuredWidth(), 1);
        // Height is truncated like ScaleNetworkImageView's; the parent's height spec is ignored.
        super.onMeasure(MeasureSpec.makeMeasureSpec(w.intValue(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(w.multiplyBy(scale).intValue(), MeasureSpec.EXACTLY));
    }

    /**
     * Must not be null, since onMeasure multiplies by it. A recycled row changes it, so the layout
     * is requested again.
     */
    public void setScale(Fraction scale) {
        this.scale = scale;
        requestLayout();
    }
}
