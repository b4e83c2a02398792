/*
 * Runs downloads on OkHttp's async dispatcher while reporting byte progress to the UI. Each
 * download clones the shared client and adds a network interceptor that wraps the response body in
 * ProgressResponseBody; reads of that body call a listener that reposts the counts to the main
 * thread, while the final result goes to the caller's callback on the worker thread. Progress is
 * only reported as the callback actually reads the body.
 */
package com.tortevel.news.utils.dokhttp;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * OkHttp wrapper for downloads with progress. Cancel a download with
 * mOkHttpClient.cancel(tag): the per-download clients share its dispatcher.
 */
public class DOkHttp {

    private static DOkHttp instance;

    public final OkHttpClient mOkHttpClient = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Gets the result of a download, on OkHttp's worker thread. */
    public interface MyCallBack_Progress {
        void onFailure(Request request, IOException e);

        void onResponse(Response response) throws IOException;
    }

    /** Gets the download progress, on the main thread. */
    public interface UIchangeListener {
        void progressUpdate(long bytesWritten, long contentLength, boolean done);
    }

    private DOkHttp() {
    }

    public static synchronized DOkHttp getInstance() {
        if (instance == null) {
            instance = new DOkHttp();
        }
        return instance;
    }

    /**
     * Runs request asynchronously. As callBack reads the body, each read is reported to
     * uiListener.
     */
    public void download4ServerListener(Request request, final MyCallBack_Progress callBack,
                                        final UIchangeListener uiListener) {
        // Each post captures its own final copies of the counts, so the main thread sees every
        // update in order even if reads run ahead of it.
        final ProgressResponseListener progressListener = new ProgressResponseListener() {
            @Override
            public void onResponseProgress(final long bytesRead, final long contentLength, final boolean done) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        uiListener.progressUpdate(bytesRead, contentLength, done);
                    }
                });
            }
        };
        // The interceptor goes on the clone so other requests through mOkHttpClient are not
        // wrapped.
        OkHttpClient client = mOkHttpClient.clone();
        client.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The body replaced here is the one later handed to callBack.onResponse, so
                // reading it there drives the progress reports.
                Response original = chain.proceed(chain.request());
                return original.newBuilder()
                        .body(new ProgressResponseBody(original.body(), progressListener))
                        .build();
            }
        });
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callBack.onFailure(request, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                callBack.onResponse(response);
            }
        });
    }

    /** A response body that reports each read to a ProgressResponseListener. */
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressResponseListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressResponseListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() throws IOException {
            // The source is built once and cached, so every read goes through one counter.
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    private long total = 0L;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // The end-of-stream -1 adds nothing; done is true only on that call. A
                        // 1000-byte body read as 600 then 400 reports (600, 1000, false), (1000,
                        // 1000, false), then (1000, 1000, true). Content length is -1 when the
                        // server sends none.
                        total += read != -1 ? read : 0;
                        listener.onResponseProgress(total, body.contentLength(), read == -1);
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
