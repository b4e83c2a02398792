/*
 * A button that darkens its background with the general pressed color while pressed and removes
 * the tint on release.
 */
package com.tortevel.news.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.tortevel.news.R;

public class TintButton extends Button {
    /**
     * The four-argument superclass constructor exists only from API 21, so this one can be used
     * only on those versions.
     */
    @TargetApi(21)
    public TintButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TintButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TintButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintButton(Context context) {
        super(context);
    }

    @Override
    public void setPressed(boolean pressed) {
        Drawable background =  getBackground();
        if(background != null) {
            // mutate keeps the filter off other views that share the same background drawable
            // state; a null background is skipped.
            if (pressed)
                background.mutate().setColorFilter(getResources().getColor(R.color.general_pressed), PorterDuff.Mode.SRC_ATOP);
            else
                background.mutate().clearColorFilter();
        }
        super.setPressed(pressed);
    }
}
