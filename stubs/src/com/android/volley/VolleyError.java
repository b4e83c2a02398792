/** Stand-in for Volley's VolleyError: only the members this app calls. */
package com.android.volley;

public class VolleyError extends Exception {
    /** The server's answer, or null when none came. */
    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
