/**
 * Stand-in for Volley's ImageLoader: only the members this app calls. Images are fetched
 * through the queue, decoded with BitmapFactory and kept in the given cache (keyed by url).
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;

public class ImageLoader {

    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    private final RequestQueue queue;
    private final ImageCache cache;

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        this.queue = queue;
        this.cache = imageCache;
    }

    Bitmap getCached(String url) {
        return cache.getBitmap(url);
    }

    /** Fetches url; the bitmap is cached, then handed to listener on the main thread. */
    Request<Bitmap> load(final String url, final Response.Listener<Bitmap> listener,
                         Response.ErrorListener errorListener) {
        return queue.add(new Request<Bitmap>(Request.Method.GET, url, errorListener) {
            @Override
            protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length);
                return bitmap == null ? Response.<Bitmap>error(new ParseError(null))
                        : Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(Bitmap bitmap) {
                cache.putBitmap(url, bitmap);
                listener.onResponse(bitmap, getReqId());
            }
        });
    }
}
