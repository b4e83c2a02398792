package com.tortevel.news;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;

import java.util.concurrent.Callable;

import portal.PortalServer;

/** Test support: the portal stand-in, and waiting for requests that Volley delivers on the main looper. */
public final class Portal {

    private Portal() {
    }

    /** Starts the stand-in once and reseeds it. */
    public static PortalServer reset() {
        PortalServer server = PortalServer.start();
        server.reset();
        return server;
    }

    /** Runs the main looper until the condition holds, letting requests in flight finish. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(RequestQueue.pending() > 0 ? 10 : 2);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Lets every request in flight finish and be delivered. */
    public static void settle() {
        do {
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return RequestQueue.pending() == 0;
                }
            });
            shadowOf(Looper.getMainLooper()).idle();
        } while (RequestQueue.pending() > 0);
    }
}
