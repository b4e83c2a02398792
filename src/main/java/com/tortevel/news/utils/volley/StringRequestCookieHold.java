/*
 * A string request that resends a stored cookie string and captures Set-Cookie from responses into
 * the application's preferences. getHeaders reads the preference entry that parseNetworkResponse
 * may overwrite, so a cookie captured from one response is sent on later requests.
 */
package com.tortevel.news.utils.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.tortevel.news.service.ClientTask;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.service.TaskID;

import java.util.HashMap;
import java.util.Map;

public class StringRequestCookieHold extends StringRequest {
    public StringRequestCookieHold(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> toReturn =  super.parseNetworkResponse(response);

        String rawCookies = response.headers.get("Set-Cookie");

        String cookies = MobileApplication.getInstance().getPreferences().getString(ClientTask.COOKIES, null);
        // An existing cookie is overwritten only for the sign-in and SMS tasks, not the image-code
        // task as in the JSON POST request; any request stores one when nothing is stored yet.
        if(cookies == null||getReqId() == TaskID.TASK_LOGIN_SIGNIN
                ||getReqId() == TaskID.TASK_SMS){
            MobileApplication.getInstance().getPreferences().edit().putString(ClientTask.COOKIES, rawCookies).apply();
        }
        return toReturn;
    }
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        String cookies = MobileApplication.getInstance().getPreferences().getString(ClientTask.COOKIES, null);

        // When a cookie is stored, the returned map holds only the Cookie header; otherwise the
        // superclass headers are used.
        if(cookies != null && !cookies.isEmpty()) {

            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Cookie", cookies);
            return headers;

        }

        return super.getHeaders();
    }
}
