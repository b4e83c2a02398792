/*
 * Declares a callback receiving bytes written, the content length and a completion flag.
 */
package com.tortevel.news.utils.dokhttp;

public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten, long contentLength, boolean done);
}
