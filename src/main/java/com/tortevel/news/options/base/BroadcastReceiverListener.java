package com.tortevel.news.options.base;

import android.content.Context;
import android.content.Intent;

/**
 * Broadcast Receiver Listener
 */

public interface BroadcastReceiverListener {

    /**
     * Broadcast Receiver Callback
     * @param context
     * @param intent
     */
    void onReceive(Context context, Intent intent);
}
