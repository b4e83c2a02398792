/*
 * A network image view whose measured height follows its measured width times a settable fraction.
 */
package com.tortevel.news.views;

import android.content.Context;
import android.util.AttributeSet;

import org.apache.commons.lang.math.Fraction;

public class ScaleNetworkImageView extends TintNetworkImageView {

    private Fraction scale = Fraction.getFraction(3, 4); // height = width * 3/4 by default

    public ScaleNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScaleNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleNetworkImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Fraction w = Fraction.getFraction(getMeasuredWidth(),1);
        // The width stays as measured; the height is width times scale, truncated: width 1001 at
        // 3/4 gives 3003/4, so 750.
        setMeasuredDimension(w.intValue(), w.multiplyBy(scale).intValue());
    }

    public Fraction getScale() {
        return scale;
    }

    /**
     * Replaces the ratio used by the next measure pass.
     */
    public void setScale(Fraction scale) {
        this.scale = scale;
        invalidate();
    }
}
