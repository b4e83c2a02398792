/*
 * Robolectric tests of the news detail page and the pages around it: comments, favorites and the
 * share platform dialog, each opened through Portal.next with a position number and extras. setUp
 * resets Portal and keeps the latest MediaPlayer created, so detailAudio can check the audio
 * player. The click() helper pairs performClick with Portal.settle(), so request answers are in
 * before the assertions run. find() looks up views in the fragment shown in the general container
 * rather than the toolbar. shareFromDetail and cells drive the share dialog and return the
 * parameters the chosen platform last shared.
 */
package com.tortevel.news.options.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tortevel.news.Portal;
import com.tortevel.news.R;
import com.tortevel.news.options.NextActivity;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.views.openview.OpenWebLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/** News detail, comments, share, favorites, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class DetailTest {

    /** The last MediaPlayer created (the detail's audio player). */
    private MediaPlayer player;

    @Before
    public void setUp() {
        Portal.reset();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer mediaPlayer, ShadowMediaPlayer shadow) {
                // as a device does: start() with no source (the detail's onResume) is an error, not a crash
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
                // Set inside the listener, so player stays null until a page creates a MediaPlayer
                // and then holds the newest one.
                player = mediaPlayer;
            }
        });
    }

    /** Fetched state, like/unlike with count, favorite, comment, comments page, share, back. */
    @Test
    public void newsDetail() throws Exception {
        // Logging in before the page opens makes the detail fetch and the later like, favorite and
        // comment requests run as a logged-in user.
        Portal.login();
        NextActivity a = Portal.next(203, "NewsId", "4001");
        OpenWebLayout web = (OpenWebLayout) find(a, R.id.news_detail_OpenWebLayout);
        // The web view loads the content URL for the same NewsId that the intent carried.
        assertEquals(RequestURL.getNewsContentUrl("4001"), shadowOf(web.getWebView()).getLastLoadedUrl());
        View like = find(a, R.id.news_detail_bar_like_ImageButton), favorite = find(a, R.id.news_detail_bar_favorite_ImageButton);
        TextView count = (TextView) find(a, R.id.news_detail_bar_like_TextView);
        // the comment box is not focused on opening: the bar shows like, share and favorite, not send
        assertTrue(like.isShown() && count.isShown() && favorite.isShown() && find(a, R.id.news_detail_bar_share_ImageButton).isShown());
        assertFalse(find(a, R.id.news_comment_Button).isShown());
        assertFalse(like.isSelected());
        assertFalse(favorite.isSelected());
        // The fetched state for news 4001 is a like count of 1 with neither button selected.
        assertEquals("1", count.getText().toString());
        assertEquals(View.VISIBLE, find(a, R.id.news_detail_FloatingActionButton).getVisibility());

        // Each click sends a request and toggles on success: the like goes from 1 to 2 and becomes
        // selected, and the second click brings it back to 1 and unselected.
        click(like);
        assertTrue(like.isSelected());
        assertEquals("2", count.getText().toString());
        click(like);
        assertFalse(like.isSelected());
        assertEquals("1", count.getText().toString());
        click(favorite);
        assertTrue(favorite.isSelected());
        click(favorite);
        assertFalse(favorite.isSelected());

        EditText comment = (EditText) find(a, R.id.news_comment_EditText);
        // Focusing the comment box swaps the bar so that the send button shows.
        comment.requestFocus();
        View send = find(a, R.id.news_comment_Button);
        assertEquals(View.VISIBLE, send.getVisibility());
        // Sending empty text only toasts the hint; once text is set, sending clears the box and
        // toasts success.
        click(send);
        assertEquals(a.getString(R.string.news_detail_comment_hint), ShadowToast.getTextOfLatestToast());
        comment.setText("Good read");
        click(send);
        assertEquals("", comment.getText().toString());
        assertEquals(a.getString(R.string.news_detail_confirm_success), ShadowToast.getTextOfLatestToast());

        click(find(a, R.id.news_detail_bar_evaluation_ImageButton));
        // The evaluation button starts the comments page, position 204, for the same news id.
        Intent comments = shadowOf(a).getNextStartedActivity();
        assertEquals(204, comments.getIntExtra("POSITION", 0));
        assertEquals("4001", comments.getStringExtra("NewsId"));
        click(find(a, R.id.news_detail_bar_share_ImageButton));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        click(find(a, R.id.toolbar_back_ImageButton));
        assertTrue(a.isFinishing());
    }

    /** A liked item's fetched state; the audio button shows only for news with an mp3; play, pause, resume. */
    @Test
    public void detailAudio() throws Exception {
        Portal.login();
        // The mp3 is registered with ShadowMediaPlayer as 185000 ms long with no preparation
        // delay, so setting this source succeeds and the playback position follows the looper
        // clock.
        String mp3 = RequestURL.getFileUrl("/audio/4001.mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(185000, 0));
        // News 1001 comes back liked with 4 likes and has no audio, so its floating button is
        // gone.
        NextActivity plain = Portal.next(203, "NewsId", "1001");
        assertTrue(find(plain, R.id.news_detail_bar_like_ImageButton).isSelected());
        assertEquals("4", ((TextView) find(plain, R.id.news_detail_bar_like_TextView)).getText().toString());
        assertEquals(View.GONE, find(plain, R.id.news_detail_FloatingActionButton).getVisibility());

        NextActivity a = Portal.next(203, "NewsId", "4001");
        View fab = find(a, R.id.news_detail_FloatingActionButton);
        // The first click starts playback and selects the button.
        click(fab);
        assertTrue(fab.isSelected());
        assertTrue(player.isPlaying());
        // Advancing the main looper 2 seconds moves the shadow player about 2000 ms forward, which
        // the final position check relies on.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        click(fab);
        assertFalse(fab.isSelected());
        assertFalse(player.isPlaying());
        // The third click must resume from the paused position, so the position stays at 2000 ms
        // or more.
        click(fab);
        assertTrue(fab.isSelected());
        assertTrue(player.isPlaying());
        // resumed where it paused, not restarted
        assertTrue(player.getCurrentPosition() >= 2000);
    }

    /** An item's comments (204), my comments (502), posting when opened from the news list; bar by FROM. */
    @Test
    public void comments() throws Exception {
        NextActivity item = Portal.next(204, "NewsId", "1001");
        RecyclerView list = (RecyclerView) find(item, R.id.general_RecyclerView);
        // Without login, news 1001 shows two comment rows with Reader first, and the posting bar
        // stays hidden because no FROM extra is given.
        assertEquals(2, list.getChildCount());
        assertEquals("Reader", ((TextView) list.getChildAt(0).findViewById(R.id.comment_item_username_TextView)).getText().toString());
        assertEquals(View.GONE, find(item, R.id.my_comment_LinearLayout).getVisibility());

        Portal.login();
        NextActivity mine = Portal.next(502);
        assertEquals(2, ((RecyclerView) find(mine, R.id.general_RecyclerView)).getChildCount());
        assertEquals(View.GONE, find(mine, R.id.my_comment_LinearLayout).getVisibility());

        // A FROM extra naming NewsItemFragment is what makes this comments page show the posting
        // bar.
        NextActivity video = Portal.next(204, "NewsId", "3001", "FROM", NewsItemFragment.class.getName());
        assertEquals(View.VISIBLE, find(video, R.id.my_comment_LinearLayout).getVisibility());
        View send = find(video, R.id.news_comment_Button);
        click(send);
        assertEquals(video.getString(R.string.news_detail_comment_hint), ShadowToast.getTextOfLatestToast());
        EditText comment = (EditText) find(video, R.id.news_comment_EditText);
        comment.setText("Nice one");
        // The same send rules as on the detail page: empty text toasts the hint, and set text is
        // sent and cleared.
        click(send);
        assertEquals("", comment.getText().toString());
        assertEquals(video.getString(R.string.news_detail_confirm_success), ShadowToast.getTextOfLatestToast());
    }

    /** The platform page lists the platforms; the chosen one gets title, link, text and picture or video. */
    @Test
    public void share() {
        // A plain item shared to QQ carries a page URL and an image, but no video URL.
        Platform.ShareParams plain = shareFromDetail("1001", "QQ");
        assertEquals("Headline 1", plain.getTitle());
        assertEquals(RequestURL.getShareNewsContentUrl("1001"), plain.getTitleUrl());
        assertEquals("Summary of headline 1.", plain.getText());
        assertEquals(RequestURL.getShareNewsContentUrl("1001"), plain.getUrl());
        assertEquals(RequestURL.getPicUrl("/pic/news.png"), plain.getImageUrl());
        assertNull(plain.getVideoUrl());

        // Landscape is set before the second detail page opens; shareFromDetail checks that the
        // requested orientation follows it.
        RuntimeEnvironment.setQualifiers("+land"); // the landscape page
        Platform.ShareParams video = shareFromDetail("3001", "SinaWeibo");
        assertEquals("Video news 1", video.getTitle());
        assertEquals(RequestURL.getShareNewsContentUrl("3001"), video.getTitleUrl());
        // A video item carries a video URL in place of the page URL.
        assertEquals(RequestURL.getVideoFileUrl("/video/3001.mp4"), video.getVideoUrl());
        assertNull(video.getUrl());
        assertEquals(RequestURL.getPicUrl("/pic/video.png"), video.getImageUrl());
    }

    /** My favorites; a tap opens the detail, or plays a video full screen. */
    @Test
    public void favorites() throws Exception {
        Portal.login();
        NextActivity a = Portal.next(501);
        // The list is taken as the first child of the fragment's root view, not by id.
        RecyclerView list = (RecyclerView) ((ViewGroup) fragmentView(a)).getChildAt(0);
        assertEquals(2, list.getChildCount());
        assertEquals("Headline 2", title(list, 0));
        assertEquals("Feature film 1", title(list, 1));

        // The first row, a news item, starts the detail page, position 203, with its NewsId.
        click(list.getChildAt(0));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(NextActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(203, detail.getIntExtra("POSITION", 0));
        assertEquals("1002", detail.getStringExtra("NewsId"));

        click(list.getChildAt(1));
        // The second row, a video, opens a full-screen player added under the activity's content
        // view with JCVideoPlayer's fullscreen id.
        View player = a.findViewById(android.R.id.content).findViewById(JCVideoPlayer.FULLSCREEN_ID);
        assertTrue(player instanceof JCVideoPlayerStandard);
        assertEquals(RequestURL.getVideoFileUrl("/video/3003.mp4"), ((JCVideoPlayerStandard) player).url);
    }

    /**
     * Rules: like and favorite flip only on errcode 0 (a stale screen gets 25 / 19 and keeps its
     * state), and the shown like count never goes below 0.
     */
    @Test
    public void staleDetail() throws Exception {
        Portal.login();
        // Two pages of the same news: other changes the server state, so stale still shows the
        // state from before.
        NextActivity stale = Portal.next(203, "NewsId", "1003");
        NextActivity other = Portal.next(203, "NewsId", "1003");
        click(find(other, R.id.news_detail_bar_like_ImageButton));
        click(find(other, R.id.news_detail_bar_favorite_ImageButton));
        // other's like raises the count to 1, and other also favorites the news.
        assertEquals("1", ((TextView) find(other, R.id.news_detail_bar_like_TextView)).getText().toString());

        View like = find(stale, R.id.news_detail_bar_like_ImageButton), favorite = find(stale, R.id.news_detail_bar_favorite_ImageButton);
        TextView count = (TextView) find(stale, R.id.news_detail_bar_like_TextView);
        // stale still shows the news unliked, so its click sends a like that the server rejects:
        // the toast carries the server's text, the button stays unselected and the count stays 0.
        click(like);
        assertEquals("保存点赞失败", ShadowToast.getTextOfLatestToast());
        assertFalse(like.isSelected());
        assertEquals("0", count.getText().toString());
        // stale's favorite is rejected in the same way, with the server's text, and stays
        // unselected.
        click(favorite);
        assertEquals("新闻已收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(favorite.isSelected());

        // shown as liked with a count of 0: the unlike succeeds, the count stays 0
        like.setSelected(true);
        // This unlike succeeds; going down from 0 would give -1, so the shown count is held at 0.
        click(like);
        assertEquals(stale.getString(R.string.news_detail_like_remove_success), ShadowToast.getTextOfLatestToast());
        assertFalse(like.isSelected());
        assertEquals("0", count.getText().toString());
    }

    /** Opens the detail, shares and picks the platform's cell on the platform page. */
    private Platform.ShareParams shareFromDetail(String id, String name) {
        NextActivity a = Portal.next(203, "NewsId", id);
        click(find(a, R.id.news_detail_bar_share_ImageButton));
        Dialog page = ShadowDialog.getLatestDialog();
        boolean land = a.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The page requests the orientation that matches the current configuration: landscape
        // under +land, portrait otherwise.
        assertEquals(land ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                a.getRequestedOrientation());
        // Each registered platform must appear as exactly one cell on the page.
        for (Platform platform : ShareSDK.getPlatformList()) {
            assertEquals(1, cells(page, platform.getName()).size());
        }
        // Clicking the cell closes the page, and the returned params are what that platform last
        // shared.
        click(cells(page, name).get(0));
        assertFalse(page.isShowing());
        return ShareSDK.getPlatform(name).getLastShared();
    }

    private static ArrayList<View> cells(Dialog page, String name) {
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches parts: keep the exact name only
        for (int i = found.size() - 1; i >= 0; i--) {
            if (!name.equals(((TextView) found.get(i)).getText().toString())) {
                found.remove(i);
            }
        }
        return found;
    }

    private static String title(RecyclerView list, int row) {
        // row is a child index of the RecyclerView, so that row has to be laid out on screen.
        return ((TextView) list.getChildAt(row).findViewById(R.id.favorite_item_title_TextView)).getText().toString();
    }

    private static View fragmentView(NextActivity a) {
        // The fragment in the general container is found through the fragment manager rather than
        // through the activity's field.
        return a.getSupportFragmentManager().findFragmentById(R.id.general_container_FrameLayout).getView();
    }

    /** A view of the page's fragment (the toolbar has its own back button). */
    private static View find(NextActivity a, int id) {
        return fragmentView(a).findViewById(id);
    }

    /** Clicks and lets any request it sent be answered. */
    private static void click(View view) {
        view.performClick();
        Portal.settle();
    }
}
