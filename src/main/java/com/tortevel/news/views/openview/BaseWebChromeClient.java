package com.tortevel.news.views.openview;

import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * JavaScript bridge from the page to the public static methods of a scope class. Once a page has
 * loaded past 25% a JS object named injectedName is injected; each of its functions calls
 * prompt() with {"method": name, "args": [...]}, and onJsPrompt runs the static method (passing the
 * WebView first when the method declares it) and returns its result to the page.
 */
public class BaseWebChromeClient extends WebChromeClient {

    private static final String TAG = "BaseWebChromeClient";

    private final Map<String, Method> methods = new HashMap<>();
    private final String injectJs;
    private boolean injected;

    public BaseWebChromeClient(String injectedName, Class scopeClass) {
        StringBuilder js = new StringBuilder("javascript:(function(){var f=function(n){return function(){"
                + "return prompt(JSON.stringify({method:n,args:Array.prototype.slice.call(arguments)}));};};var o=window.")
                .append(injectedName).append("={};");
        for (Method method : scopeClass.getDeclaredMethods()) {
            int modifiers = method.getModifiers();
            if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers)) {
                methods.put(method.getName(), method);
                js.append("o.").append(method.getName()).append("=f('").append(method.getName()).append("');");
            }
        }
        injectJs = js.append("})()").toString();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // A new page starts low again, so the object is injected once per page.
        if (newProgress <= 25) {
            injected = false;
        } else if (!injected) {
            view.loadUrl(injectJs);
            injected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Method method = null;
        JSONArray args = null;
        try {
            JSONObject call = new JSONObject(message);
            method = methods.get(call.optString("method"));
            args = call.optJSONArray("args");
        } catch (JSONException e) {
            // not a bridge call
        }
        if (method == null) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        try {
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[types.length];
            int offset = 0;
            if (types.length > 0 && types[0] == WebView.class) {
                values[0] = view;
                offset = 1;
            }
            for (int i = offset; i < types.length; i++) {
                Object value = args == null ? null : args.opt(i - offset);
                values[i] = types[i] == String.class && value != null ? String.valueOf(value) : value;
            }
            Object ret = method.invoke(null, values);
            result.confirm(ret == null ? "" : String.valueOf(ret));
        } catch (Exception e) {
            Log.e(TAG, "call " + message + " failed", e);
            result.cancel();
        }
        return true;
    }
}
