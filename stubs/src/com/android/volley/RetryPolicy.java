/** Stand-in for Volley's RetryPolicy: only the members this app calls. */
package com.android.volley;

public interface RetryPolicy {
    /** Connect and read timeout in milliseconds. */
    int getCurrentTimeout();
}
