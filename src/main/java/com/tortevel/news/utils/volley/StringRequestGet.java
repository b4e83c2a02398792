/*
 * Fixes the cookie-keeping string request to the GET method; all cookie handling is inherited.
 */
package com.tortevel.news.utils.volley;

import com.android.volley.Response;

public class StringRequestGet extends StringRequestCookieHold {


    public StringRequestGet(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }
}
