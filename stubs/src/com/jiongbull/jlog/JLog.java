/** Stand-in for JLog: only the members this app calls. Hands every message on to android.util.Log. */
package com.jiongbull.jlog;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JLog {
    private static final JLog INSTANCE = new JLog();
    private static volatile boolean debug = true;

    private JLog() {
    }

    public static JLog init(Context context) {
        return INSTANCE;
    }

    /** false silences every log call. */
    public JLog setDebug(boolean isDebug) {
        debug = isDebug;
        return this;
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (debug) Log.e(tag, String.valueOf(msg));
    }

    /** Logs json indented; text that is not JSON is logged as it is. */
    public static void json(String tag, String json) {
        if (!debug) return;
        String text = String.valueOf(json);
        try {
            String t = text.trim();
            if (t.startsWith("{")) text = new JSONObject(t).toString(4);
            else if (t.startsWith("[")) text = new JSONArray(t).toString(4);
        } catch (JSONException ignored) {
            // logged unformatted
        }
        Log.d(tag, text);
    }
}
