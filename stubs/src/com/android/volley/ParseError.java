/** Stand-in for Volley's ParseError: only the members this app calls. */
package com.android.volley;

public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
