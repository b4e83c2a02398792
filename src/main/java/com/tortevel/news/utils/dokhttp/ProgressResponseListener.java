/*
 * Declares a callback receiving bytes read, the content length and a completion flag.
 */
package com.tortevel.news.utils.dokhttp;

public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
