/** Stand-in for Volley's VolleyLog: only the members this app calls. */
package com.android.volley;

public class VolleyLog {
    /** When true, RequestQueue logs failed requests. */
    public static boolean DEBUG = false;
}
