/*
 * Sends a POST whose form fields come from the map passed to the constructor; request handling
 * otherwise comes from StringRequestCookieHold.
 */
package com.tortevel.news.utils.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;

/**
 * Form POST variant that shares the cookie handling of StringRequestCookieHold.
 */
public class StringRequestPost extends StringRequestCookieHold {

    private Map<String, String> params;

    public StringRequestPost(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley reads this map to build the form-encoded request body.
        return params;
    }
}
