/**
 * Stand-in for Volley's RequestQueue: only the members this app calls.
 * Requests run as real HTTP (HttpURLConnection) on a few worker threads; results are handed
 * to the main thread through a Handler on the main looper.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unlike Volley, where requests wait until start() is called and go through a cache dispatcher,
 * each add() here goes straight to a pool of four daemon worker threads, with no cache lookup and
 * a single HTTP attempt whatever the retry policy says.
 */
public class RequestQueue {
    /** Requests added to any queue whose worker has not finished yet. */
    private static final AtomicInteger PENDING = new AtomicInteger();

    private final Set<Request<?>> current =
            Collections.newSetFromMap(new ConcurrentHashMap<Request<?>, Boolean>());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService workers = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "volley-worker");
            t.setDaemon(true);
            return t;
        }
    });

    /** Number of requests whose HTTP call/parse is still running; their delivery is posted when it reaches 0. */
    public static int pending() {
        return PENDING.get();
    }

    public <T> Request<T> add(final Request<T> request) {
        current.add(request);
        PENDING.incrementAndGet();
        workers.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    perform(request);
                } finally {
                    PENDING.decrementAndGet();
                }
            }
        });
        return request;
    }

    /** Cancels every request whose tag equals the given tag. */
    public void cancelAll(Object tag) {
        for (Request<?> r : current) {
            // A null tag throws NullPointerException here, where Volley's cancelAll throws
            // IllegalArgumentException.
            if (tag.equals(r.getTag())) {
                r.cancel();
            }
        }
    }

    private <T> void perform(final Request<T> request) {
        if (request.isCanceled()) {
            current.remove(request);
            return;
        }
        Response<T> parsed;
        try {
            NetworkResponse response = execute(request);
            // Only statuses of 400 and up count as errors, and each becomes a plain VolleyError,
            // where Volley reports 401 and 403 as AuthFailureError.
            parsed = response.statusCode >= 400
                    ? Response.<T>error(new VolleyError(response))
                    : request.parseNetworkResponse(response);
        } catch (VolleyError e) {
            parsed = Response.error(e);
        } catch (Exception e) {
            parsed = Response.error(new VolleyError(e));
        }
        final Response<T> result = parsed;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                current.remove(request);
                if (request.isCanceled()) {
                    return;
                }
                if (result.isSuccess()) {
                    request.deliverResponse(result.result);
                } else {
                    if (VolleyLog.DEBUG) {
                        Log.d("Volley", "request failed: " + request.getUrl(), result.error);
                    }
                    request.deliverError(result.error);
                }
            }
        });
    }

    private static NetworkResponse execute(Request<?> request) throws IOException, AuthFailureError {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            int timeout = request.getRetryPolicy().getCurrentTimeout();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setUseCaches(false);
            conn.setRequestMethod(request.getMethod() == Request.Method.POST ? "POST" : "GET");
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            byte[] body = request.getBody();
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = conn.getResponseCode();
            if (status == -1) {
                throw new IOException("no valid HTTP response");
            }
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (int i = 0; conn.getHeaderField(i) != null; i++) {
                String name = conn.getHeaderFieldKey(i);
                if (name != null) {
                    headers.put(name, conn.getHeaderField(i));
                }
            }
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    data.write(buf, 0, n);
                }
                in.close();
            }
            return new NetworkResponse(status, data.toByteArray(), headers);
        } finally {
            conn.disconnect();
        }
    }
}
