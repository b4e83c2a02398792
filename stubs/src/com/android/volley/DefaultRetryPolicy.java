/** Stand-in for Volley's DefaultRetryPolicy: only the timeout is used; no retries are made. */
package com.android.volley;

public class DefaultRetryPolicy implements RetryPolicy {
    private final int timeoutMs;

    public DefaultRetryPolicy() {
        this(2500, 0, 1f);
    }

    public DefaultRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
    }

    @Override
    public int getCurrentTimeout() {
        return timeoutMs;
    }
}
