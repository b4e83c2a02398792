/** Stand-in for Volley's NetworkImageView: only the members this app calls. */
package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class NetworkImageView extends ImageView {
    private String url;
    private int defaultImageId;
    private Request<Bitmap> inFlight;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shown while no url is set and while the image loads. */
    public void setDefaultImageResId(int defaultImage) {
        defaultImageId = defaultImage;
        if (TextUtils.isEmpty(url) || inFlight != null) {
            showDefault();
        }
    }

    /** Shows the cached bitmap, or the default image until the loaded one arrives. */
    public void setImageUrl(final String url, ImageLoader imageLoader) {
        // Volley's NetworkImageView waits for a layout that gives it a size before loading; this
        // one checks the cache and starts the fetch at once, whatever its size.
        this.url = url;
        if (inFlight != null) {
            inFlight.cancel();
            inFlight = null;
        }
        if (TextUtils.isEmpty(url)) {
            showDefault();
            return;
        }
        Bitmap cached = imageLoader.getCached(url);
        if (cached != null) {
            setImageBitmap(cached);
            return;
        }
        showDefault();
        inFlight = imageLoader.load(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap, Enum<?> reqId) {
                inFlight = null;
                setImageBitmap(bitmap);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                inFlight = null;
            }
        });
    }

    private void showDefault() {
        if (defaultImageId != 0) {
            setImageResource(defaultImageId);
        } else {
            setImageDrawable(null);
        }
    }
}
