/*
 * Robolectric tests of app start: the splash's logo animation, its storage permission request, the
 * category fetch and the delayed hand-off to MainActivity, followed by the main screen's update
 * dialog, bottom tab switching and error responses. Every test first reseeds the local
 * PortalServer through Portal.reset. Most tests go through start(), which drives the splash step
 * by step on the main looper and then builds MainActivity from the intent the splash started.
 * Other tests build StartActivity alone to check the cached-category path, back-press teardown and
 * error handling, and viewTexts gathers a dialog's texts for assertions.
 */
package com.tortevel.news.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.Toolbar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.tortevel.news.Portal;
import com.tortevel.news.R;
import com.tortevel.news.model.general.StaticVariable;
import com.tortevel.news.options.base.ParentFragment;
import com.tortevel.news.options.homepage.HomepageFragment;
import com.tortevel.news.options.login.StartActivity;
import com.tortevel.news.options.newspaper.NewsPaperFragment;
import com.tortevel.news.options.official.OfficialWeChatFragment;
import com.tortevel.news.options.personal.PersonalFragment;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.options.website.WebSiteFragment;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.service.TaskID;
import com.tortevel.news.views.dialog.sweetalert.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Launch, update check and bottom tabs. launch() is the README's run command: it prints what
 * the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LaunchTest {

    /**
     * Action of the intent started by a runtime permission request; backOnSplashOpensNothing
     * expects it to be the last started intent.
     */
    public static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /**
     * Runs before each test so every test starts from the same seeded server data.
     */
    @Before
    public void setUp() {
        Portal.reset();
    }

    /** Runs StartActivity until it opens MainActivity (3 s after the categories are cached), then MainActivity. */
    static MainActivity start() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The splash logo has exactly one animation, and the first permission asked for is
        // external storage write.
        assertEquals(1, shadowOf((View) start.findViewById(R.id.start_logo_ImageView)).getAnimations().size());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(start).getLastRequestedPermission().requestedPermissions[0]);
        // Idles the main looper until the category response has been cached.
        Portal.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return categories() != null;
            }
        });
        // Advances the looper clock by 3 s so the delayed start of MainActivity fires.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself when it hands over.
        assertTrue(start.isFinishing());
        // Built from the recorded intent so MainActivity receives the same extras the splash sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Lets the main screen's own requests, such as the update check, be delivered before the
        // caller asserts.
        Portal.settle();
        return main;
    }

    static String categories() {
        // Keyed by the category request URL; null until a category response has been cached.
        return MobileApplication.getInstance().getCacheUtil().getAsString(RequestURL.getNewsClassificationUrl());
    }

    @Test
    public void launch() {
        MainActivity main = start();
        // The bottom bar is a fragment tagged main_tab_bottom whose root view is the RadioGroup.
        RadioGroup bottom = (RadioGroup) main.getSupportFragmentManager().findFragmentByTag("main_tab_bottom").getView();
        assertEquals(R.id.main_tab_homepage_RadioButton, bottom.getCheckedRadioButtonId());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.homepage_TabLayout);
        assertNotNull(tabs);
        // Four category tabs are expected from the seeded data.
        assertEquals(4, tabs.getTabCount());

        StringBuilder screen = new StringBuilder("Main screen\n  toolbar: ");
        // The toolbar's first child is read as its title.
        screen.append(((TextView) main.getToolbar().getChildAt(0)).getText());
        screen.append("\n  categories:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            // Each tab's custom view carries a big and a small label.
            screen.append(" [").append(((TextView) tab.findViewById(R.id.homepage_tab_big_TextView)).getText())
                    .append(' ').append(((TextView) tab.findViewById(R.id.homepage_tab_small_TextView)).getText()).append(']');
        }
        screen.append("\n  news:");
        RecyclerView list = (RecyclerView) main.findViewById(R.id.swipe_target);
        // Prints at most five visible rows; a row without a news title is treated as the carousel,
        // and its caption is printed instead.
        for (int i = 0; i < list.getChildCount() && i < 5; i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.news_list_item_title_TextView);
            TextView caption = (TextView) list.getChildAt(i).findViewById(R.id.homepage_viewpager_title_TextView);
            screen.append("\n    ").append(title != null ? title.getText() : "carousel: " + caption.getText());
        }
        screen.append("\n  bottom tabs:");
        for (int i = 0; i < bottom.getChildCount(); i++) {
            screen.append(' ').append(((TextView) bottom.getChildAt(i)).getText());
        }
        // Printed, not asserted, so a run shows what the screen holds.
        System.out.println(screen);
    }

    @Test
    public void updateCheckOnStart() {
        MainActivity main = start();
        // The update response is cached under UPDATE_INFO and must mention news-update.
        assertTrue(MobileApplication.getInstance().getCacheUtil().getAsString(StaticVariable.UPDATE_INFO).contains("news-update"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SweetAlertDialog && dialog.isShowing());
        // The title formatted with version 1.1 must be among the texts anywhere in the dialog's
        // view tree.
        assertTrue(viewTexts(dialog.getWindow().getDecorView()).contains(main.getString(R.string.update_info_title, "1.1")));
        // the message needs several lines, and the dialog is tall enough for all of them
        TextView message = Portal.find(dialog, "Faster loading, offline reading of saved stories and a night theme for the article pages.");
        assertTrue(message.getLineCount() > 1);
        // getLineTop(lineCount) is the bottom of the last line: 3 lines of 19 px give 57 px, to
        // which the top and bottom padding are added.
        assertTrue(message.getHeight() >= message.getLayout().getLineTop(message.getLineCount()) + message.getTotalPaddingTop() + message.getTotalPaddingBottom());
    }

    @Test
    public void updateCheckSkippedOnError() {
        MainActivity main = start();
        // Clears the cached info and the recorded dialogs so that only this response could
        // recreate them.
        MobileApplication.getInstance().getCacheUtil().remove(StaticVariable.UPDATE_INFO);
        ShadowDialog.reset();
        // An errcode response (28 here) to the update task must neither cache the info nor show a
        // dialog.
        main.onResponse("{\"errcode\":28,\"errmsg\":\"\",\"data\":{}}", TaskID.TASK_UPDATE);
        assertNull(MobileApplication.getInstance().getCacheUtil().getAsString(StaticVariable.UPDATE_INFO));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bottomTabsSwitchPages() {
        MainActivity main = start();
        RadioGroup bottom = (RadioGroup) main.getSupportFragmentManager().findFragmentByTag("main_tab_bottom").getView();
        // The order ends on the homepage, so the loop leaves the state that the checks after it
        // expect.
        int[] ids = {R.id.main_tab_newspaper_RadioButton, R.id.main_tab_official_RadioButton, R.id.main_tab_personal_RadioButton,
                R.id.main_tab_website_RadioButton, R.id.main_tab_homepage_RadioButton};
        Class<?>[] pages = {NewsPaperFragment.class, OfficialWeChatFragment.class, PersonalFragment.class, WebSiteFragment.class,
                HomepageFragment.class};
        for (int i = 0; i < ids.length; i++) {
            ((RadioButton) bottom.findViewById(ids[i])).performClick();
            // Idles so the fragment transaction triggered by the click has run.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = null;
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ParentFragment && !fragment.isHidden()) {
                    // At most one ParentFragment may be visible at a time, and the loop requires
                    // exactly one.
                    assertNull(shown);
                    shown = fragment;
                }
            }
            assertEquals(pages[i], shown.getClass());
            Toolbar toolbar = main.getToolbar();
            // The personal page hides the toolbar and leaves it empty; every other page shows it
            // with one child.
            assertEquals(pages[i] == PersonalFragment.class ? View.GONE : View.VISIBLE, toolbar.getVisibility());
            assertEquals(pages[i] == PersonalFragment.class ? 0 : 1, toolbar.getChildCount());
        }
        // An unknown id changes nothing.
        main.onTabBottomCheckedChanged(bottom, View.NO_ID);
        shadowOf(Looper.getMainLooper()).idle();
        // The homepage, selected last in the loop, stays visible, with its toolbar intact.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomepageFragment.class.getName()).isVisible());
        assertEquals(View.VISIBLE, main.getToolbar().getVisibility());
        assertEquals(1, main.getToolbar().getChildCount());
    }

    @Test
    public void cachedCategoriesSkipTheFetch() {
        // Categories preloaded in the cache before the splash starts.
        MobileApplication.getInstance().getCacheUtil().put(RequestURL.getNewsClassificationUrl(), "[{\"key\":\"news\",\"name\":\"Only\"}]");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With categories cached, the splash queues no request at all.
        assertEquals(0, RequestQueue.pending());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // The cached value is left exactly as it was.
        assertEquals("[{\"key\":\"news\",\"name\":\"Only\"}]", categories());
    }

    /** Back on the splash screen leaves the app: the main screen does not open 3 s later. */
    @Test
    public void backOnSplashOpensNothing() {
        // The controller is kept so the test can drive the lifecycle.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        Portal.settle();
        assertNotNull(categories());
        // Back press and full teardown both happen before the 3 s delay runs out.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Had the delayed hand-off still fired, the last started intent would be MainActivity, not
        // the permission request.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // the storage permission request is the last activity started
        assertEquals(REQUEST_PERMISSIONS, shadowOf(controller.get()).getNextStartedActivity().getAction());
    }

    /** A category errcode closes the splash with the server's message; an interrupted permission request is ignored. */
    @Test
    public void startErrors() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Portal.settle();
        // A permission result with empty arrays must be ignored without throwing.
        start.onRequestPermissionsResult(152, new String[0], new int[0]);
        start.onResponse("{\"errcode\":15,\"errmsg\":\"no types\",\"data\":{}}", TaskID.TASK_NEWS_CLASSIFICATION);
        assertTrue(start.isFinishing());
        // The toast shows the server's errmsg verbatim.
        assertEquals("no types", ShadowToast.getTextOfLatestToast());
    }

    private static String viewTexts(View view) {
        // Collects texts depth-first, one per line; unlike Portal.find, it also includes views
        // that are not shown.
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(viewTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
