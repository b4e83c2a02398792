/** Stand-in for Volley's AuthFailureError: only the members this app calls. */
package com.android.volley;

public class AuthFailureError extends VolleyError {
}
