/*
 * Robolectric tests that drive the Homepage fragment inside MainActivity and check its category
 * tabs, its news, picture, video and audio pages, list paging, the focus carousel and how rows
 * bind. Before each test, setUp calls Portal.reset. Then open() builds the activity and finds the
 * HomepageFragment by its class-name tag, and the page, list, swipe and row helpers walk down to a
 * category's child fragment and its views. Any click, refresh or load-more that causes loading is
 * followed by Portal.settle, so the assertions see the finished list. Several values are often
 * joined into one string so that a single assertEquals checks them together and shows them all
 * when it fails.
 */
package com.tortevel.news.options.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.tortevel.news.Portal;
import com.tortevel.news.R;
import com.tortevel.news.model.homepage.HomepageDataParent;
import com.tortevel.news.model.homepage.HomepageDataTop;
import com.tortevel.news.model.news.News;
import com.tortevel.news.model.news.NewsClassification;
import com.tortevel.news.model.news.NewsFile;
import com.tortevel.news.options.MainActivity;
import com.tortevel.news.options.NextActivity;
import com.tortevel.news.options.homepage.adapter.NewsItemRecyclerViewAdapter;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.service.TaskID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

/** The homepage's category tabs, news, picture and video lists and their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class HomepageTest {

    /**
     * Set by open(); tests that build their own views, such as feedRowsBindTheirOwnItem, never
     * touch it.
     */
    private MainActivity main;
    /**
     * The HomepageFragment; its child fragment manager holds one page per category, which page()
     * finds by key.
     */
    private Fragment home;

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from whatever state Portal.reset leaves
        // rather than from an earlier test's login or lists.
        Portal.reset();
    }

    /** Tabs from the cached categories; the selected tab grows; each key gets its page class. */
    @Test
    public void categoryTabs() {
        open();
        TabLayout tabs = tabs(home);
        // Each tab's custom view has a big letter and a small name; the expected string fixes both
        // the count (four) and the order of the tabs.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            shown.append(text(tab, R.id.homepage_tab_big_TextView)).append(' ').append(text(tab, R.id.homepage_tab_small_TextView)).append(',');
        }
        assertEquals("H Headlines,P Pictures,V Video,A Audio,", shown.toString());
        assertEquals(Typeface.createFromAsset(main.getAssets(), "fonts/xbs.ttf"), big(tabs, 0).getTypeface());
        // At mdpi the selected tab's letter measures 24 and the others 19; clicking tab 1 must
        // move the larger size to it.
        assertEquals("24.0 19.0", big(tabs, 0).getTextSize() + " " + big(tabs, 1).getTextSize());
        click(tabs, 1);
        assertEquals("19.0 24.0", big(tabs, 0).getTextSize() + " " + big(tabs, 1).getTextSize());
        // the selected tab's name line still shows whole inside the tab
        TextView name = (TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.homepage_tab_small_TextView);
        // getGlobalVisibleRect is true only if some of the view is on screen, and a visible height
        // equal to the layout height means no line is cut off.
        Rect visible = new Rect();
        assertTrue(name.getGlobalVisibleRect(visible));
        assertEquals(name.getLayout().getHeight(), visible.height());
        // Visiting the last two tabs lets their pages be attached before page() looks them up
        // below.
        click(tabs, 2);
        click(tabs, 3);
        StringBuilder pages = new StringBuilder();
        // news and caption share one fragment class, while video and heard each get their own.
        for (String key : new String[]{"news", "caption", "video", "heard"}) {
            pages.append(page(home, key).getClass().getSimpleName()).append(' ');
        }
        assertEquals("NewsItemFragment NewsItemFragment NewsVideoItemFragment NewsMusicItemFragment ", pages.toString());
    }

    /** First load with carousel and rows, pull to refresh, more up to the last-page toast, a tap. */
    @Test
    public void newsList() {
        open();
        Fragment news = page(home, "news");
        RecyclerView list = list(news);
        // Adapter position 0 is the carousel row, so its caption is the first focus story and
        // headlines start at position 1.
        assertEquals("Focus story 1", text(list.getChildAt(0), R.id.homepage_viewpager_title_TextView));
        assertEquals("Headline 1 Portal Desk 2024-06-30", newsRow(list, 1));
        // 21 is the carousel row plus the 20 headlines of page 1.
        assertEquals(21, list.getAdapter().getItemCount());
        // A refresh replaces the list rather than appending, so the count stays at 21.
        swipe(news).setRefreshing(true);
        Portal.settle();
        assertEquals(21, list.getAdapter().getItemCount());
        more(news);
        more(news);
        // Two more pages add 20 and then 5 (45 headlines in pages of 20): 1 + 45 = 46.
        assertEquals(46, list.getAdapter().getItemCount());
        more(news);
        // A load-more past the last page adds nothing and only shows the refresh_last_page toast.
        assertEquals(46, list.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.refresh_last_page), ShadowToast.getTextOfLatestToast());
        // Tapping the first headline must start the detail page for news 1001.
        row(list, 1).performClick();
        assertDetail("1001");
    }

    /** Page count (45 in pages of 20 is 3; 4 is 1), refresh replacing the list, more appending. */
    @Test
    public void pagingRules() {
        open();
        Fragment news = page(home, "news");
        RecyclerView list = list(news);
        more(news);
        // Row 20 is the last headline of page 1 and row 21 the first of page 2, so appended rows
        // keep the server's order.
        assertEquals("Headline 20 Portal Desk 2024-06-11", newsRow(list, 20));
        assertEquals("Headline 21 Portal Desk 2024-06-10", newsRow(list, 21));
        more(news);
        more(news);
        assertEquals(46, list.getAdapter().getItemCount());
        // a refresh after the last page starts again from page 1
        swipe(news).setRefreshing(true);
        Portal.settle();
        // After the last page has been reached, a refresh goes back to exactly page 1.
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("Headline 1 Portal Desk 2024-06-30", newsRow(list, 1));
        more(news);
        // 41 = 1 + 40: the next load-more fetches page 2 again, so the page counter was reset by
        // the refresh.
        assertEquals(41, list.getAdapter().getItemCount());

        click(tabs(home), 1);
        Fragment caption = page(home, "caption");
        // Clears earlier toasts so the assertion below can only see one raised by this load-more.
        ShadowToast.reset();
        more(caption);
        // The caption category has 4 items, one page (4 in pages of 20 is 1), and has no carousel
        // row, so the count stays 4.
        assertEquals(4, list(caption).getAdapter().getItemCount());
        assertEquals(main.getString(R.string.refresh_last_page), ShadowToast.getTextOfLatestToast());
    }

    /** The server's focus list becomes row 0 only with the general adapter, not the picture one, on any page. */
    @Test
    public void focusRowOnlyWithGeneralAdapter() throws Exception {
        open();
        click(tabs(home), 1);
        Fragment caption = page(home, "caption");
        String answer;
        // Reads the news list's raw answer from the same URL the app uses; the \A delimiter makes
        // Scanner return the whole stream as one token.
        try (InputStream in = new URL(RequestURL.getTortevelNewsListUrl("news", 1, "", "")).openStream()) {
            answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // Confirms the answer carries a focus list, so its missing row below comes from the
        // adapter and not from the data.
        assertTrue(answer.contains("Focus story 1"));
        ((NewsItemFragment) caption).onResponse(answer, TaskID.TASK_NEWS_LIST);
        Portal.settle();
        // 20 rows, not 21: the picture adapter drops the focus list instead of turning it into row
        // 0.
        assertEquals(20, list(caption).getAdapter().getItemCount());
        assertEquals("Headline 1", text(row(list(caption), 0), R.id.news_pic_list_item_title_TextView));
        ((NewsItemFragment) caption).onResponse(answer, TaskID.TASK_NEWS_LIST_MORE);
        Portal.settle();
        assertEquals(40, list(caption).getAdapter().getItemCount());
        assertEquals("Headline 1", text(row(list(caption), 0), R.id.news_pic_list_item_title_TextView));
        // Feeding the caption page leaves the news page's own list of 21 untouched.
        assertEquals(21, list(page(home, "news")).getAdapter().getItemCount());
    }

    /** The carousel caption follows the item the indicator hands on, not the endless pager's page. */
    @Test
    public void carouselCaptionFollowsItem() {
        open();
        View top = list(page(home, "news")).getChildAt(0);
        ViewPager pager = (ViewPager) top.findViewById(R.id.news_ViewPager);
        // The endless pager does not start at item 0; whatever page it starts on shows focus story
        // 1.
        int middle = pager.getCurrentItem();
        // Advancing the main looper by five seconds lets the automatic scroll move the pager
        // exactly one page.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(middle + 1, pager.getCurrentItem());
        assertEquals("Focus story 2", text(top, R.id.homepage_viewpager_title_TextView));
        // With three focus stories, middle + 3 lands on story 1 again and middle - 1 on story 3,
        // so the caption follows the item index modulo the story count, not the raw page number.
        pager.setCurrentItem(middle + 3);
        assertEquals("Focus story 1", text(top, R.id.homepage_viewpager_title_TextView));
        pager.setCurrentItem(middle - 1);
        assertEquals("Focus story 3", text(top, R.id.homepage_viewpager_title_TextView));
    }

    /** Feed rows bind their own item: the carousel caption is its first story wherever the row sits; an mp4-only video binds. */
    @Test
    public void feedRowsBindTheirOwnItem() {
        // The carousel sits at position 1 rather than 0, and the video item's only file is an mp4,
        // to show that binding does not depend on the row's place or on a picture file.
        List<HomepageDataParent> data = new ArrayList<>();
        data.add(item("news", "Headline"));
        HomepageDataTop top = new HomepageDataTop();
        top.setData(Arrays.asList(item("news", "Focus 1")));
        data.add(top);
        data.add(item("video", "Clip", "mp4"));
        RecyclerView.Adapter adapter = new NewsItemRecyclerViewAdapter(data);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View[] rows = new View[3];
        // Rows are created and bound straight through the adapter, each with the view type of its
        // position, without a RecyclerView or any layout pass.
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows[i] = holder.itemView;
        }
        // The carousel row shows the first story of its own item even though it is not at position
        // 0.
        assertEquals("Focus 1", text(rows[1], R.id.homepage_viewpager_title_TextView));
        assertEquals("Clip", ((fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard) rows[2].findViewById(R.id.videoplayer)).titleTextView.getText().toString());
    }

    /** The "caption" list lays out 1 to 4 pictures per row; a tap opens the detail. */
    @Test
    public void pictureList() {
        open();
        click(tabs(home), 1);
        RecyclerView list = list(page(home, "caption"));
        StringBuilder rows = new StringBuilder();
        // Each row's title plus the picture slots it shows; the three-picture row hides slot 2 and
        // shows 1, 3 and 4.
        for (int i = 0; i < 4; i++) {
            View row = row(list, i);
            rows.append(text(row, R.id.news_pic_list_item_title_TextView)).append(' ').append(slots(row)).append(',');
        }
        assertEquals("One picture 1---,Two pictures 12--,Three pictures 1-34,Four pictures 1234,", rows.toString());
        // Tapping the first picture row starts the detail page for news 2001.
        row(list, 0).performClick();
        assertDetail("2001");
    }

    /** PicView: slots and row heights (3/5 big, 3/8 small) for 4, 3, 2, 1 pictures on one row; none keeps it. */
    @Test
    public void picViewLayouts() {
        Context context = RuntimeEnvironment.getApplication();
        // One PicView and one inflated row are reused for every picture count, so each setPicList
        // must undo what the previous count set.
        PicView picView = new PicView(context);
        View row = picView.getPicView(new FrameLayout(context));
        StringBuilder seen = new StringBuilder();
        for (int n : new int[]{4, 3, 2, 1, 0}) {
            List<NewsFile> pics = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                NewsFile pic = new NewsFile();
                pic.setType("png");
                pic.setPath("/pic/photo" + (i + 1) + ".png");
                pics.add(pic);
            }
            picView.setPicList(pics);
            // The width is fixed at 400 and the height left free, so the measured heights are what
            // the row layout derives from its width.
            row.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            seen.append(slots(row)).append(' ').append(scale(row, R.id.news_pic_list_item_1_ScaleLinearLayout))
                    .append('/').append(scale(row, R.id.news_pic_list_item_2_ScaleLinearLayout)).append(',');
        }
        // Traced by scale: 3/5 of 40 is 24 and 3/8 of 40 is 15. Four pictures give two small rows
        // (15/15); three give a big first row and a small second (24/15, slot 2 hidden); two give
        // one small row (15/0); one gives one big row (24/0). An empty list leaves the one-picture
        // layout in place.
        assertEquals("1234 15/15,1-34 24/15,12-- 15/0,1--- 24/0,1--- 24/0,", seen.toString());
    }

    /** Video rows; like/unlike, favorite/unfavorite (errcode 5 logs out); comments; share. */
    @Test
    public void videoList() throws Exception {
        open();
        click(tabs(home), 2);
        Fragment video = page(home, "video");
        // The first child fragment of the video page is the list for sub-tab 0.
        Fragment sub = video.getChildFragmentManager().getFragments().get(0);
        assertEquals(main.getString(R.string.homepage_tab_video_news), tabs(video).getTabAt(0).getText());
        View row = row(list(sub), 0);
        // Duration, time and a like count of 6 for the first video.
        assertEquals("01:30 2024-06-30 6", text(row, R.id.news_video_item_duration_TextView) + " "
                + text(row, R.id.news_video_item_time_TextView) + " " + text(row, R.id.news_video_item_like_TextView));
        final List<String> heard = new ArrayList<>();
        // Records every Action_Logout broadcast sent through the application's broadcast manager.
        MobileApplication.getInstance().getBroadcastManager().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("Action_Logout"));
        // Without a login, the like tap gets the token_invalid toast, the button stays off, and a
        // logout broadcast follows.
        assertEquals(main.getString(R.string.token_invalid) + " off", tap(row, R.id.news_video_item_like_ImageButton));
        assertEquals("[Action_Logout]", heard.toString());

        // After logging in, a refresh reloads the rows with this user's like and favorite state.
        Portal.login();
        swipe(sub).setRefreshing(true);
        Portal.settle();
        row = row(list(sub), 0);
        // The first video starts out liked for this user, so the first tap removes the like.
        assertEquals(main.getString(R.string.news_detail_like_remove_success) + " off", tap(row, R.id.news_video_item_like_ImageButton));
        // a row scrolled out and back keeps what the server took
        assertEquals("5 off off", rebound(sub, row));
        assertEquals(main.getString(R.string.news_detail_like_add_success) + " on", tap(row, R.id.news_video_item_like_ImageButton));
        assertEquals(main.getString(R.string.news_detail_favorite_add_success) + " on", tap(row, R.id.news_video_item_favorite_ImageButton));
        // Liking again brings the count back to 6, and the favorite is on too.
        assertEquals("6 on on", rebound(sub, row));
        assertEquals(main.getString(R.string.news_detail_favorite_remove_success) + " off", tap(row, R.id.news_video_item_favorite_ImageButton));

        // The comment button starts NextActivity with POSITION 204, the news id, and the fragment
        // class as FROM.
        row.findViewById(R.id.news_video_item_evaluation_ImageButton).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NextActivity.class.getName() + " 204 3001 " + NewsItemFragment.class.getName(), next.getComponent().getClassName()
                + " " + next.getIntExtra("POSITION", 0) + " " + next.getStringExtra("NewsId") + " " + next.getStringExtra("FROM"));
        // The dialog shown before the tap is kept, so assertNotSame proves the share tap opened a
        // new dialog; idling the main looper lets the posted show run first.
        Dialog before = ShadowDialog.getLatestDialog();
        row.findViewById(R.id.news_video_item_share_ImageButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Video sub-tab 1 (the video-news title) sends twoLevel 1, the other twoLevel 2. */
    @Test
    public void twoLevelFollowsSubTab() {
        open();
        click(tabs(home), 2);
        Fragment video = page(home, "video");
        // Clicking sub-tab 1 makes the second sub-list load its items.
        click(tabs(video), 1);
        StringBuilder titles = new StringBuilder();
        // Both sub-lists are read in fragment-manager order; their player titles show which list
        // each sub-tab received.
        for (Fragment sub : video.getChildFragmentManager().getFragments()) {
            RecyclerView list = list(sub);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                View player = row(list, i).findViewById(R.id.videoplayer);
                titles.append(((fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard) player).titleTextView.getText()).append(',');
            }
        }
        assertEquals("Video news 1,Video news 2,Feature film 1,Feature film 2,", titles.toString());
    }

    /** The main screen on its Homepage tab. */
    private void open() {
        main = Portal.main();
        // MainActivity adds the HomepageFragment with its class name as tag.
        home = main.getSupportFragmentManager().findFragmentByTag(HomepageFragment.class.getName());
    }

    /** The child page of a category key. */
    private static Fragment page(Fragment parent, String key) {
        // Matches the key of each child's "Classification" argument and fails the test, naming the
        // key, when no page has it.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (key.equals(((NewsClassification) f.getArguments().getParcelable("Classification")).getKey())) {
                return f;
            }
        }
        throw new AssertionError("no page " + key);
    }

    private static TabLayout tabs(Fragment f) {
        // The video page uses the same id for its own sub-tabs, so this helper also works on it.
        return (TabLayout) f.getView().findViewById(R.id.homepage_TabLayout);
    }

    private static void click(TabLayout tabs, int i) {
        ((View) tabs.getTabAt(i).view).performClick();
        Portal.settle();
    }

    private static TextView big(TabLayout tabs, int i) {
        return (TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.homepage_tab_big_TextView);
    }

    private static RecyclerView list(Fragment page) {
        // swipe_target is the id SwipeToLoadLayout requires for its content view.
        return (RecyclerView) page.getView().findViewById(R.id.swipe_target);
    }

    private static SwipeToLoadLayout swipe(Fragment page) {
        return (SwipeToLoadLayout) page.getView().findViewById(R.id.general_Refreshlayout);
    }

    /** Pull up to load more. */
    private static void more(Fragment page) {
        // setLoadingMore(true) fires the layout's load-more listener just as a pull-up would.
        swipe(page).setLoadingMore(true);
        Portal.settle();
    }

    /** The row view at an adapter position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling and then idling the main looper lets layout run, so the holder exists; a
        // position that is still not laid out would give null here.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Binds the list's rows again, as when they scroll out and back; row 0's like count, like and favorite. */
    private static String rebound(Fragment page, View row) {
        // notifyDataSetChanged rebinds every row, and the assertion checks that row 0 reuses the
        // same view, so the state read below comes from the rebind.
        list(page).getAdapter().notifyDataSetChanged();
        assertEquals(row, row(list(page), 0));
        return text(row, R.id.news_video_item_like_TextView) + (row.findViewById(R.id.news_video_item_like_ImageButton).isSelected() ? " on" : " off")
                + (row.findViewById(R.id.news_video_item_favorite_ImageButton).isSelected() ? " on" : " off");
    }

    /** A news item of a category key with files of the given types. */
    private static News item(String key, String title, String... types) {
        News news = new News();
        NewsClassification type = new NewsClassification();
        type.setKey(key);
        news.setType(type);
        news.setTitle(title);
        List<NewsFile> files = new ArrayList<>();
        for (String t : types) {
            NewsFile file = new NewsFile();
            file.setType(t);
            // Each file gets the path "/file." plus its type, e.g. "/file.mp4", so only the type
            // tells the adapter what the file is.
            file.setPath("/file." + t);
            files.add(file);
        }
        news.setFileUploads(files);
        return news;
    }

    private static String newsRow(RecyclerView list, int position) {
        View row = row(list, position);
        return text(row, R.id.news_list_item_title_TextView) + " " + text(row, R.id.news_list_item_from_TextView)
                + " " + text(row, R.id.news_list_item_time_TextView);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Which picture slots show, e.g. "1-34". */
    private static String slots(View row) {
        int[] ids = {R.id.news_pic_list_item_1_FrameLayout, R.id.news_pic_list_item_2_FrameLayout,
                R.id.news_pic_list_item_3_FrameLayout, R.id.news_pic_list_item_4_FrameLayout};
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            View slot = row.findViewById(ids[i]);
            // A slot counts as shown only if its parent row is visible too, because a hidden
            // second row hides slots 3 and 4 without touching them.
            s.append(slot.getVisibility() == View.VISIBLE && ((View) slot.getParent()).getVisibility() == View.VISIBLE ? String.valueOf(i + 1) : "-");
        }
        return s.toString();
    }

    /** A picture row's height per 40 of width (24 for 3/5, 15 for 3/8), 0 when hidden. */
    private static int scale(View row, int id) {
        View v = row.findViewById(id);
        // Height per 40 of width, rounded: a row 400 wide and 240 high gives 24.
        return v.getVisibility() != View.VISIBLE ? 0 : Math.round(v.getMeasuredHeight() * 40f / v.getMeasuredWidth());
    }

    /** Taps a row button; the latest toast and the button's state. */
    private static String tap(View row, int id) {
        View button = row.findViewById(id);
        button.performClick();
        Portal.settle();
        // If the tap raises no toast, the text is the latest earlier one, so callers expect a new
        // message on each tap.
        return ShadowToast.getTextOfLatestToast() + (button.isSelected() ? " on" : " off");
    }

    private void assertDetail(String newsId) {
        Intent next = shadowOf(main).getNextStartedActivity();
        // POSITION 203 is the detail page a row tap opens.
        assertEquals(NextActivity.class.getName() + " 203 " + newsId, next.getComponent().getClassName()
                + " " + next.getIntExtra("POSITION", 0) + " " + next.getStringExtra("NewsId"));
    }
}
