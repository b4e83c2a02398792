/*
 * Public-field holder pairing a logo bitmap, a click listener and a label.
 */
package com.tortevel.news.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
    public Bitmap logo;
    public View.OnClickListener listener;
    public String label;
}
