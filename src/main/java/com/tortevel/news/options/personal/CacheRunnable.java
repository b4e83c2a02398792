/*
 * A background task that either measures the app's cache or clears it and then measures it again,
 * using DataCleanManager. It reports the result to a Handler. taskId picks the work and is copied
 * into msg.what, and the size goes into msg.obj, which PersonalFragment's handler reads as a
 * String.
 */
package com.tortevel.news.options.personal;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tortevel.news.utils.DataCleanManager;

/**
 * 用于缓存线程
 */
public class CacheRunnable implements Runnable {

    /**
     * These values also serve as Message.what, so the receiving handler switches on the same
     * constants.
     */
    public static final int TASK_CACHE_CLEAN = 2;
    public static final int TASK_CACHE_SIZE = 1;

    private Context context;
    private int taskId;
    private Handler handler;

    public CacheRunnable(Context context, int taskId, Handler handler) {
        this.context = context;
        this.taskId = taskId;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The message is obtained from the handler, so it is already addressed to that handler.
        Message msg = handler.obtainMessage();
        switch (taskId) {
            case TASK_CACHE_SIZE:
                try {
                    msg.obj = DataCleanManager.getTotalCacheSize(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TASK_CACHE_CLEAN:
                DataCleanManager.clearAllCache(context);
                // The cache is measured again after clearing, so the UI can show the new size.
                // There is no catch here, so an exception ends the thread before any message is
                // sent.
                msg.obj = DataCleanManager.getTotalCacheSize(context);
                break;
            // An unknown taskId still sends a message, with what set to that id and no obj.
            default:
                break;
        }
        msg.what = taskId;
        handler.sendMessage(msg);
    }

}
