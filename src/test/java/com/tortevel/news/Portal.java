package com.tortevel.news;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.tortevel.news.options.MainActivity;
import com.tortevel.news.options.NextActivity;
import com.tortevel.news.options.base.NextActivityPosition;
import com.tortevel.news.options.login.StartActivity;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.service.MobileApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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

    /** Logs the seeded user in as LoginFragment leaves it: session cookie, nickname and account cached. */
    public static void login() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(PortalServer.API + "/portal/a/app/user/login").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write("{\"userName\":\"13800000000\",\"password\":\"123456\"}".getBytes("UTF-8"));
        }
        connection.getInputStream().close();
        MobileApplication application = MobileApplication.getInstance();
        application.getPreferences().edit().putString("Cookies", connection.getHeaderField("Set-Cookie")).apply();
        application.getCacheUtil().put("NickName", "Reader");
        application.getCacheUtil().put("Account", "13800000000");
    }

    /** The main screen as the app opens it: StartActivity fetches and caches the categories, then MainActivity. */
    public static MainActivity main() {
        return mainController().get();
    }

    /** The controller of the main screen that main() opens. */
    public static ActivityController<MainActivity> mainController() {
        Robolectric.buildActivity(StartActivity.class).setup();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MobileApplication.getInstance().getCacheUtil().getAsString(RequestURL.getNewsClassificationUrl()) != null;
            }
        });
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return main;
    }

    /** Opens NextActivity at a POSITION, with extra string arguments given as key, value pairs. */
    public static NextActivity next(int position, String... extras) {
        Bundle bundle = new Bundle();
        bundle.putInt(NextActivityPosition.POSITION, position);
        for (int i = 0; i < extras.length; i += 2) {
            bundle.putString(extras[i], extras[i + 1]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NextActivity.class).putExtras(bundle);
        NextActivity activity = Robolectric.buildActivity(NextActivity.class, intent).setup().get();
        settle();
        return activity;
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

    /** The dialog's text view or button that shows text, or null. */
    public static TextView find(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
