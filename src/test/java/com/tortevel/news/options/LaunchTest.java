package com.tortevel.news.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tortevel.news.Portal;
import com.tortevel.news.R;
import com.tortevel.news.options.login.StartActivity;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.service.MobileApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** J1: the app as a user starts it; it prints what the main screen shows (the README's run command). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LaunchTest {

    @Before
    public void setUp() {
        Portal.reset();
    }

    @Test
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Portal.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MobileApplication.getInstance().getCacheUtil().getAsString(RequestURL.getNewsClassificationUrl()) != null;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Portal.settle();
        RadioGroup bottom = (RadioGroup) main.getSupportFragmentManager().findFragmentByTag("main_tab_bottom").getView();
        assertEquals(R.id.main_tab_homepage_RadioButton, bottom.getCheckedRadioButtonId());
        TabLayout tabs = (TabLayout) main.findViewById(R.id.homepage_TabLayout);
        assertNotNull(tabs);
        assertEquals(4, tabs.getTabCount());

        StringBuilder screen = new StringBuilder("Main screen\n  toolbar: ");
        screen.append(((TextView) main.getToolbar().getChildAt(0)).getText());
        screen.append("\n  categories:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            screen.append(" [").append(((TextView) tab.findViewById(R.id.homepage_tab_big_TextView)).getText())
                    .append(' ').append(((TextView) tab.findViewById(R.id.homepage_tab_small_TextView)).getText()).append(']');
        }
        screen.append("\n  news:");
        RecyclerView list = (RecyclerView) main.findViewById(R.id.swipe_target);
        for (int i = 0; i < list.getChildCount() && i < 5; i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.news_list_item_title_TextView);
            TextView caption = (TextView) list.getChildAt(i).findViewById(R.id.homepage_viewpager_title_TextView);
            screen.append("\n    ").append(title != null ? title.getText() : "carousel: " + caption.getText());
        }
        screen.append("\n  bottom tabs:");
        for (int i = 0; i < bottom.getChildCount(); i++) {
            screen.append(' ').append(((TextView) bottom.getChildAt(i)).getText());
        }
        System.out.println(screen);
    }
}
