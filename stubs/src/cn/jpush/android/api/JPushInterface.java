/** Stand-in for the JPush push service: only the members this app calls. It only records its state. */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debugMode;
    private static boolean initialized;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
        if (debugMode) Log.d("JPush", "initialized (stand-in, no push service)");
    }
}
