/*
 * A Volley network image view that, while pressed, tints both its current image and its background
 * with the general pressed color using SRC_ATOP, and clears both filters on release.
 */
package com.tortevel.news.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.tortevel.news.R;

public class TintNetworkImageView extends NetworkImageView {
    public TintNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TintNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintNetworkImageView(Context context) {
        super(context);
    }

    @Override
    public void setPressed(boolean pressed) {
        // Only the drawable present at the moment of the press is tinted; an image that loads
        // later stays untinted until the next pressed-state change.
        Drawable drawable =  getDrawable();
        if(drawable != null) {
            // mutate isolates the filter from other users of the same drawable.
            if (pressed)
                drawable.mutate().setColorFilter(getResources().getColor(R.color.general_pressed), PorterDuff.Mode.SRC_ATOP);
            else
                drawable.mutate().clearColorFilter();
        }
        Drawable background =  getBackground();
        if(background != null) {
            if (pressed)
                background.mutate().setColorFilter(getResources().getColor(R.color.general_pressed), PorterDuff.Mode.SRC_ATOP);
            else
                background.mutate().clearColorFilter();
        }
        super.setPressed(pressed);
    }
}
