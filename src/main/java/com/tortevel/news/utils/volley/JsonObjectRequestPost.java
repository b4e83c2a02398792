/*
 * Sends a POST whose body is the given JSON object's text, and delivers the response body as a
 * String rather than a parsed object. Outgoing headers ask for JSON in UTF-8 and replay the cookie
 * string kept in the application's preferences. Parsing a response may overwrite that stored
 * string with the response's Set-Cookie header, so the two methods share that preference entry as
 * cookie state across requests.
 */
package com.tortevel.news.utils.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.tortevel.news.service.ClientTask;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.service.TaskID;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonObjectRequestPost extends JsonRequest<String> {
    public JsonObjectRequestPost(String url, JSONObject request,
                                 Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // A null JSON object yields a null body instead of the text "null".
        super(Method.POST, url, (request == null) ? null : request.toString(),
                listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers =new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("Accept-Charset", "UTF-8");

        String cookies = MobileApplication.getInstance().getPreferences().getString(ClientTask.COOKIES, null);

        if(cookies != null && !cookies.isEmpty())
            headers.put("Cookie", cookies);

        return headers;
    }
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String rawCookies = response.headers.get("Set-Cookie");
        String cookies = MobileApplication.getInstance().getPreferences().getString(ClientTask.COOKIES, null);
        // The stored cookie is replaced only when none is stored yet or the request id matches the
        // sign-in, SMS or image-code task; if the response has no Set-Cookie header, null is
        // written.
        if(cookies == null||getReqId() == TaskID.TASK_LOGIN_SIGNIN
                ||getReqId() == TaskID.TASK_SMS
                ||getReqId() == TaskID.TASK_IMAGE_CODE){
            MobileApplication.getInstance().getPreferences().edit().putString(ClientTask.COOKIES, rawCookies).apply();
        }
        Response<String> toReturn;
        try {
            // The charset is taken from the Content-Type header and falls back to UTF-8; an
            // unknown charset becomes a ParseError.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            toReturn =  Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            toReturn =  Response.error(new ParseError(e));
        }
        return toReturn;
    }
}
