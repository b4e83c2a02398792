/*
 * A text view that, while pressed, applies the general pressed color with SRC_ATOP to its
 * background and to every compound drawable, and clears those filters when released; the
 * superclass then records the new pressed state.
 */
package com.tortevel.news.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tortevel.news.R;

public class TintTextView extends TextView {
    /**
     * Usable only on API 21 and later, where the four-argument TextView constructor exists.
     */
    @TargetApi(21)
    public TintTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TintTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintTextView(Context context) {
        super(context);
    }

    @Override
    public void setPressed(boolean pressed) {
        Drawable background =  getBackground();
        if(background != null) {
            if (pressed)
                background.mutate().setColorFilter(getResources().getColor(R.color.general_pressed), PorterDuff.Mode.SRC_ATOP);
            else
                background.mutate().clearColorFilter();
        }
        // The array holds the left, top, right and bottom drawables; absent sides are null and
        // skipped.
        Drawable[] compoundDrawables = getCompoundDrawables();
        for(int i = 0;i<compoundDrawables.length;++i) {

            Drawable drawable = compoundDrawables[i];
            if(drawable != null){
                if (pressed){
                    // Each drawable is mutated first so the color filter does not spread to other
                    // views that load the same resource.
                    drawable.mutate().setColorFilter(getResources().getColor(R.color.general_pressed), PorterDuff.Mode.SRC_ATOP);
                }
                else{
                    drawable.mutate().clearColorFilter();
                }
            }

        }
        super.setPressed(pressed);
    }
}
