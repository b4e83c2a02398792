package com.tortevel.news.onekeyshare.themes.classic;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.tortevel.news.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;
import java.util.Arrays;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * The platform page: a full-width dialog at the bottom with one cell per platform. Choosing a cell
 * shares to that platform and closes the page.
 */
public abstract class PlatformPage {
    private final OnekeyShareThemeImpl impl;
    private Dialog dialog;
    /** The host activity's own orientation request, put back when the page closes. */
    private Integer hostOrientation;

    public PlatformPage(OnekeyShareThemeImpl impl) {
        this.impl = impl;
    }

    public void onCreate() {
        ArrayList<Object> cells = new ArrayList<Object>(Arrays.asList(ShareSDK.getPlatformList()));
        dialog = new Dialog(impl.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(newAdapter(cells).createView(impl.getContext()));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (hostOrientation != null) {
                    ((Activity) impl.getContext()).setRequestedOrientation(hostOrientation);
                }
            }
        });
        dialog.show();
    }

    protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> cells);

    protected void requestPortraitOrientation() {
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    protected void requestLandscapeOrientation() {
        requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** Only an activity can be asked; the page is shown over it. */
    private void requestOrientation(int orientation) {
        if (impl.getContext() instanceof Activity) {
            Activity activity = (Activity) impl.getContext();
            hostOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(orientation);
        }
    }

    void performShare(Platform platform) {
        dialog.dismiss();
        impl.share(platform);
    }
}
