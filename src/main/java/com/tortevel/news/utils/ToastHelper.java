/*
 * Shows short toasts from anywhere through one shared instance that holds the application context,
 * not an activity.
 */
package com.tortevel.news.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts on the application context; init once from the Application.
 */
public class ToastHelper {

    private static ToastHelper instance;
    private Context context;

    private ToastHelper() {
    }

    public static synchronized ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void _toast(String msg) {
        // init must have run first; until then context is still null here.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public void _toast(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
