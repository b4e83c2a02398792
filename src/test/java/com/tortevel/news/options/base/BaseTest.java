/*
 * Robolectric tests that drive MainActivity and NextActivity through Portal and check the web
 * tabs, server error handling, back navigation, broadcasts, the category cache and fragment
 * switching. Every test starts from Portal.reset() in setUp, and each MediaPlayer created
 * afterwards is set to emulate invalid-state errors instead of throwing. Most steps click a view
 * and then call idle() to drain the main looper, or Portal.settle() so that request answers arrive
 * before the assertions. The two helpers at the end wrap the looper drain and a broadcast sent
 * through the application's broadcast manager.
 */
package com.tortevel.news.options.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.tortevel.news.Portal;
import com.tortevel.news.R;
import com.tortevel.news.model.news.NewsClassification;
import com.tortevel.news.options.MainActivity;
import com.tortevel.news.options.NextActivity;
import com.tortevel.news.options.login.LoginFragment;
import com.tortevel.news.options.login.RegisterFragment;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.views.openview.OpenWebLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Web tabs, errors, NextActivity's back and the base-class rules under them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class BaseTest {

    @Before
    public void setUp() {
        // Runs before the listener is registered, so each test starts from Portal's reset state
        // and then gets its own create listener.
        Portal.reset();
        // as on a device: start() on the detail page's idle player (onResume) reports an error, no crash
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            }
        });
    }

    /** Each web tab loads its page; the WebView's clients drive the progress bar. */
    @Test
    public void webTabsLoadWithProgressBar() {
        MainActivity main = Portal.main();
        // The arrays are parallel: tab i must load urls[i], so their order has to match the order
        // of the tabs.
        int[] tabs = {R.id.main_tab_newspaper_RadioButton, R.id.main_tab_official_RadioButton, R.id.main_tab_website_RadioButton};
        String[] urls = {"http://news-center.example:8081/", "http://weibo.com/examplegroup", "http://www.portal.example/"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // The tab click posts a fragment transaction; idling runs it, so main.fragment and the
            // toolbar reflect the new tab before they are read.
            idle();
            assertEquals(1, main.getToolbar().getChildCount());
            OpenWebLayout page = (OpenWebLayout) main.fragment.getView();
            WebView web = page.getWebView();
            ProgressBar bar = page.getProgressBar();
            assertEquals(urls[i], shadowOf(web).getLastLoadedUrl());
            // The clients' callbacks are called by hand because Robolectric's WebView loads
            // nothing: finishing hides the bar, starting shows it again, and a progress of 60 sets
            // the bar to 60.
            web.getWebViewClient().onPageFinished(web, urls[i]);
            assertEquals(View.GONE, bar.getVisibility());
            web.getWebViewClient().onPageStarted(web, urls[i], null);
            assertEquals(View.VISIBLE, bar.getVisibility());
            web.getWebChromeClient().onProgressChanged(web, 60);
            assertEquals(60, bar.getProgress());
        }
    }

    /** An errcode from the real server toasts its text and stops there (no login). */
    @Test
    public void errcodeToasts() {
        NextActivity next = Portal.next(NextActivityPosition.LOGIN);
        ((EditText) next.findViewById(R.id.login_account_EditText)).setText("13900000000");
        ((EditText) next.findViewById(R.id.login_pwd_EditText)).setText("123456");
        next.findViewById(R.id.login_Button).performClick();
        // settle() lets the login request get its answer; the toast carries the answer's error
        // text, and the activity stays open because login stops there.
        Portal.settle();
        // The expected value is the exact text the server returns for this account, compared as
        // the latest toast string.
        assertEquals("\u7528\u6237\u4e0d\u5b58\u5728", ShadowToast.getTextOfLatestToast());
        assertFalse(next.isFinishing());
    }

    /** Errcode 5 (session gone) broadcasts logout: the detail page closes, Personal resets. */
    @Test
    public void errcode5LogsOut() {
        // A nickname cached before MainActivity starts is what the Personal tab shows, so its
        // reset to the default name later in the test is visible.
        MobileApplication.getInstance().getCacheUtil().put("NickName", "Reader");
        MainActivity main = Portal.main();
        main.findViewById(R.id.main_tab_personal_RadioButton).performClick();
        idle();
        TextView name = (TextView) main.findViewById(R.id.personal_username_TextView);
        assertEquals("Reader", name.getText().toString());
        // The like on this detail page gets the errcode 5 answer; the broadcast it causes must
        // both finish this activity and reset the name view held by MainActivity.
        NextActivity next = Portal.next(NextActivityPosition.NEWS_DETAIL, "NewsId", "1001");
        next.findViewById(R.id.news_detail_bar_like_ImageButton).performClick();
        Portal.settle();
        assertEquals(next.getString(R.string.token_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(next.isFinishing());
        // name was looked up before the logout, so this checks that the existing view was reset.
        assertEquals(main.getString(R.string.personal_username_default), name.getText().toString());
    }

    /** A request with no answer (closed port) stops the list's refresh and load-more indicators. */
    @Test
    public void networkErrorStopsRefresh() throws Exception {
        MainActivity main = Portal.main();
        SwipeToLoadLayout refresh = (SwipeToLoadLayout) main.findViewById(R.id.general_Refreshlayout);
        // HTTP is a private static field, read by reflection; its value is kept in api so it can
        // be put back afterwards.
        Field http = RequestURL.class.getDeclaredField("HTTP");
        http.setAccessible(true);
        Object api = http.get(null);
        // the app's own requests go to a closed port: no answer, as with no network
        http.set(null, "http://news.portal.example:1");
        // The finally block restores the address even if settle() throws, so later tests keep
        // using the usual server.
        try {
            // Starting a refresh and a load-more each sends a request to the closed port; settle()
            // waits for their failures.
            refresh.setRefreshing(true);
            refresh.setLoadingMore(true);
            Portal.settle();
        } finally {
            http.set(null, api);
        }
        // No answer ever arrives, so the request error path is what has to clear both flags.
        assertFalse(refresh.isRefreshing());
        assertFalse(refresh.isLoadingMore());
    }

    /** Back pops one stacked page, then closes the activity. */
    @Test
    public void backPopsThenCloses() {
        NextActivity next = Portal.next(NextActivityPosition.LOGIN);
        ParentFragment login = next.fragment;
        // RegisterFragment is stacked over the login page, giving two back-stack entries before
        // the first back; settle() runs the transaction.
        next.switchFragment(RegisterFragment.class, new Bundle());
        Portal.settle();
        View back = next.getToolbar().findViewById(R.id.toolbar_back_ImageButton);
        // The first back pops one entry and leaves the original login fragment instance in the
        // container.
        back.performClick();
        FragmentManager manager = next.getSupportFragmentManager();
        assertEquals(1, manager.getBackStackEntryCount());
        assertSame(login, manager.findFragmentById(R.id.general_container_FrameLayout));
        assertFalse(next.isFinishing());
        // the keyboard branch needs InputMethodManager.isActive(), which Robolectric answers false
        back.performClick();
        // With one entry left, back finishes the activity instead of popping the stack.
        assertTrue(next.isFinishing());
    }

    /** Rule: the three actions reach a listening activity and fragment while they live, not after destroy. */
    @Test
    public void broadcastsReachLiveListenersOnly() {
        // Built with Robolectric directly rather than through Portal, so the test holds the
        // controller and can destroy this activity later.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NextActivity.class)
                .putExtra(NextActivityPosition.POSITION, NextActivityPosition.LOGIN);
        ActivityController<NextActivity> gone = Robolectric.buildActivity(NextActivity.class, intent).setup();
        final List<String> heard = new ArrayList<>();
        // Only this fragment records the actions it receives, so heard shows exactly what reached
        // it and in what order.
        gone.get().fragment.setReceiverListener(new BroadcastReceiverListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        });
        NextActivity live = Portal.next(NextActivityPosition.LOGIN);
        send(BroadcastAction.ACTION_LOGIN);
        send(BroadcastAction.ACTION_TOKEN_INVALID);
        // live is a login page: it stays open after both actions, while the recording fragment
        // heard both in the order sent.
        assertEquals(Arrays.asList(BroadcastAction.ACTION_LOGIN, BroadcastAction.ACTION_TOKEN_INVALID), heard);
        assertFalse(live.isFinishing());
        // After destroy, the logout below must not reach the recording listener, yet live still
        // handles it and finishes.
        gone.pause().stop().destroy();
        // a receiver left behind would pop the destroyed activity's back stack and throw
        send(BroadcastAction.ACTION_LOGOUT);
        assertEquals(2, heard.size());
        assertTrue(live.isFinishing());
    }

    /** Rule: StartActivity's cached category list reads back as the same categories. */
    @Test
    public void categoryCacheRoundTrip() {
        // Called only so that the category list is written to the cache, under the category
        // request URL as key.
        Portal.main();
        // fastjson parses the cached JSON array back into NewsClassification objects.
        List<NewsClassification> list = JSON.parseArray(MobileApplication.getInstance().getCacheUtil()
                .getAsString(RequestURL.getNewsClassificationUrl()), NewsClassification.class);
        StringBuilder read = new StringBuilder();
        for (NewsClassification item : list) {
            read.append(item.getKey()).append('/').append(item.getName()).append('/').append(item.getShortName()).append(' ');
        }
        // Each item prints as key/name/shortName followed by a space, so the four categories give
        // four groups and a trailing space; their order must match.
        assertEquals("news/Headlines/H caption/Pictures/P video/Video/V heard/Audio/A ", read.toString());
    }

    /** Rule: switchFragment stacks a new instance each time; the tabs keep one instance per class, unstacked. */
    @Test
    public void switchFragmentAgainstNoBack() {
        NextActivity next = Portal.next(NextActivityPosition.LOGIN);
        ParentFragment first = next.fragment;
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        // The class switched to is the same as the current page's, yet a new instance is stacked:
        // the count rises to 2 and next.fragment changes.
        next.switchFragment(LoginFragment.class, bundle);
        idle();
        assertEquals(2, next.getSupportFragmentManager().getBackStackEntryCount());
        assertNotSame(first, next.fragment);
        assertTrue(next.fragment.isResumed());
        // The bundle handed to switchFragment reaches the new fragment's bundle field.
        assertEquals("v", next.fragment.bundle.getString("k"));

        MainActivity main = Portal.main();
        ParentFragment home = main.fragment;
        main.findViewById(R.id.main_tab_personal_RadioButton).performClick();
        idle();
        ParentFragment personal = main.fragment;
        main.findViewById(R.id.main_tab_homepage_RadioButton).performClick();
        idle();
        // Tabs show and hide fragments: back on the home tab the same instance returns, Personal
        // is only hidden, and nothing is put on the back stack.
        assertSame(home, main.fragment);
        assertTrue(personal.isHidden());
        assertFalse(home.isHidden());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * Runs everything queued on the main looper, for clicks whose effect is posted rather than run
     * at once.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void send(String action) {
        // Sends through the application's broadcast manager and then idles, so receivers have run
        // before the caller asserts.
        MobileApplication.getInstance().getBroadcastManager().sendBroadcast(new Intent(action));
        idle();
    }
}
