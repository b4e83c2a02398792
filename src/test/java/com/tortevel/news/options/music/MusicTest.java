/*
 * Robolectric tests that drive the audio tab of MainActivity by clicking the row CheckBoxes and
 * the player fragment's buttons, then check the row states, the player's labels, the
 * MediaPlayerManager state and the stored play mode. setUp registers fake media for three URLs
 * before each test. Every test then calls open(), which fills main, player and list, and the
 * helpers box, view, text and assertTrack read those fields. Time moves only when idle advances
 * the main looper, so checks that depend on playback progress or posted updates come after an idle
 * call.
 */
package com.tortevel.news.options.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortevel.news.Portal;
import com.tortevel.news.R;
import com.tortevel.news.model.homepage.HomepageDataParent;
import com.tortevel.news.model.news.News;
import com.tortevel.news.model.news.NewsFile;
import com.tortevel.news.options.MainActivity;
import com.tortevel.news.options.homepage.adapter.RecyclerViewMusicAdapter;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.service.MobileApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The audio tab, its rows and the embedded player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MusicTest {

    /**
     * Titles in row order; assertTrack indexes this array by the playing position, so row i must
     * hold TITLES[i].
     */
    private static final String[] TITLES = {"Morning song", "Harbour lights", "Evening talk"};

    /**
     * main, player and list are null until open() runs, so every helper below needs open() first.
     */
    private MainActivity main;
    private MusicPlayFragment player;
    private RecyclerView list;

    @Before
    public void setUp() {
        Portal.reset();
        for (int i = 0; i < 3; i++) {
            // MediaInfo(185000, 0) gives each URL a 185000 ms duration and no preparation delay;
            // 185 s formats as 03:05, which the row and tv_total_time assertions expect.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(i)), new ShadowMediaPlayer.MediaInfo(185000, 0));
        }
    }

    @Test
    public void audioTabPlaysAndPausesRows() {
        open();
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(TITLES[i], text(list.getChildAt(i), R.id.news_list_item_title_TextView));
        }
        assertEquals("03:05", text(list.getChildAt(0), R.id.news_music_list_item_TextView));
        SeekBar bar = (SeekBar) view(R.id.sb_progress);
        seek(bar, 50);
        assertEquals(0, bar.getProgress()); // nothing loaded: snaps back

        box(0).performClick();
        assertEquals("Morning song", text(R.id.tv_title));
        assertEquals("Lin Qing", text(R.id.tv_artist));
        assertEquals("03:05", text(R.id.tv_total_time));
        assertTrue(view(R.id.iv_play).isSelected());
        assertTrue(player.getMediaPlayerManager().isPlaying());
        // Advancing 1100 ms instead of exactly 1000 leaves a margin so a full second has passed
        // when the label is read.
        idle(1100);
        assertEquals("00:01", text(R.id.tv_current_time));
        // Seeking to 60000 ms and then advancing about 1100 ms lands near 61100 ms, which shows as
        // 01:01 and puts the bar at or past 61000.
        seek(bar, 60000);
        idle(1100);
        assertTrue(bar.getProgress() >= 61000); // the player moved, the bar follows
        assertEquals("01:01", text(R.id.tv_current_time));

        // Clicking the row that is already playing pauses it instead of restarting it.
        box(0).performClick();
        assertFalse(box(0).isChecked());
        assertFalse(view(R.id.iv_play).isSelected());
        assertFalse(player.getMediaPlayerManager().isPlaying());
    }

    @Test
    public void rowTapUnchecksOthersAndRowsFollowPlayer() {
        open();
        box(0).performClick();
        // Starting row 2 while row 0 plays must clear row 0's box.
        box(2).performClick();
        assertFalse(box(0).isChecked());
        assertFalse(box(1).isChecked());
        assertTrue(box(2).isChecked());
        assertEquals("Evening talk", text(R.id.tv_title));
        // the player's own button pauses and resumes the row through the track's callback
        view(R.id.iv_play).performClick();
        assertFalse(box(2).isChecked());
        view(R.id.iv_play).performClick();
        assertTrue(box(2).isChecked());
        assertTrue(player.getMediaPlayerManager().isPlaying());
    }

    @Test
    public void modeCyclesAndIsStored() {
        SharedPreferences prefs = MobileApplication.getInstance().getPreferences();
        // The mode is written before open() so the player reads 1 when it starts.
        prefs.edit().putInt(MediaPlayerManager.PLAY_MODE, 1).apply();
        open();
        ImageView mode = (ImageView) view(R.id.iv_mode);
        assertEquals(1, mode.getDrawable().getLevel()); // the stored mode shows at open
        // Starting from 1, clicks cycle 1→2→0→1. Each value is paired with its toast: 2 with
        // mode_one, 0 with mode_loop, 1 with mode_shuffle. The drawable level is expected to equal
        // the mode value.
        int[] values = {2, 0, 1};
        int[] toasts = {R.string.mode_one, R.string.mode_loop, R.string.mode_shuffle};
        for (int i = 0; i < 3; i++) {
            mode.performClick();
            assertEquals(values[i], prefs.getInt(MediaPlayerManager.PLAY_MODE, -1));
            assertEquals(values[i], mode.getDrawable().getLevel());
            assertEquals(main.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void nextAndPrevFollowMode() {
        open();
        MediaPlayerManager manager = player.getMediaPlayerManager();

        // LOOP steps on from the tapped row, wraps at both ends, and the rows follow the player
        box(1).performClick();
        view(R.id.iv_next).performClick();
        assertTrack(2);
        // Runs the main-looper tasks queued by the track change before the row boxes are read.
        idle(100);
        // Joining the three states into one string makes a failure show all of them together.
        assertEquals("false false true", box(0).isChecked() + " " + box(1).isChecked() + " " + box(2).isChecked());
        view(R.id.iv_next).performClick();
        // From position 2, next wraps to 0; the following prev wraps back to 2.
        assertTrack(0);
        view(R.id.iv_prev).performClick();
        assertTrack(2);

        view(R.id.iv_mode).performClick(); // SHUFFLE stays in range
        // Shuffle picks positions at random, so only the range and the agreement between position
        // and title are checked, alternating next and prev.
        for (int i = 0; i < 10; i++) {
            view(i % 2 == 0 ? R.id.iv_next : R.id.iv_prev).performClick();
            int position = manager.getPlayingPosition();
            assertTrue(position >= 0 && position < 3);
            assertTrack(position);
        }

        view(R.id.iv_mode).performClick(); // ONE repeats
        int position = manager.getPlayingPosition();
        // In ONE mode both next and prev keep the same position and keep playing.
        view(R.id.iv_next).performClick();
        assertTrack(position);
        view(R.id.iv_prev).performClick();
        assertTrack(position);
        assertTrue(manager.isPlaying());
    }

    /** Leaving the app stops the track and releases the player. */
    @Test
    public void leavingReleasesPlayer() {
        ActivityController<MainActivity> controller = open();
        box(0).performClick();
        MediaPlayerManager manager = player.getMediaPlayerManager();
        // Runs the lifecycle in the order Android uses when the app is left, ending in destroy.
        controller.pause().stop().destroy();
        assertFalse(manager.isPlaying() || manager.isPause());
    }

    /** A reused row shows its new item, also one without an mp3 or a picture, not the track that plays. */
    @Test
    public void reusedRowShowsItsOwnItem() {
        open();
        // Row 0 plays /audio/4001.mp3, the same path as the first new item, so only that binding
        // may show as checked.
        box(0).performClick();
        List<HomepageDataParent> items = new ArrayList<>();
        for (String path : new String[]{"/audio/4001.mp3", null}) {
            News news = new News();
            // For the null path, String.valueOf(Object) yields the id "null".
            news.setId(String.valueOf(path));
            news.setTitle("Item");
            List<NewsFile> files = new ArrayList<>();
            if (path != null) {
                NewsFile file = new NewsFile();
                file.setType("mp3");
                file.setPath(path);
                // A value of 185 is expected to show as 03:05, as the final assertion requires.
                file.setWhenLong(185);
                files.add(file);
            }
            news.setFileUploads(files);
            items.add(news);
        }
        // A separate adapter over the two new items, sharing the live player fragment so it can
        // see which track plays.
        RecyclerView.Adapter adapter = new RecyclerViewMusicAdapter(items, player);
        // One holder bound to both positions in turn imitates recycling, so stale state from the
        // first binding would show up in the second.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            adapter.bindViewHolder(holder, i);
            CheckBox box = (CheckBox) holder.itemView.findViewById(R.id.news_music_list_item_CheckBox);
            seen.append(box.isChecked()).append(' ').append(text(holder.itemView, R.id.news_music_list_item_TextView)).append(',');
        }
        // The second binding must reset the box to unchecked and the time to 00:00, even though
        // the item has no file.
        assertEquals("true 03:05,false 00:00,", seen.toString());
    }

    /** Starts the app as a user does and selects the audio page. */
    private ActivityController<MainActivity> open() {
        ActivityController<MainActivity> controller = Portal.mainController();
        main = controller.get();
        ((TabLayout) main.findViewById(R.id.homepage_TabLayout)).getTabAt(3).select();
        // The idle after settling lets queued UI work finish before the fragment and list are
        // looked up.
        Portal.settle();
        idle(100);
        // The player may sit in a child FragmentManager at any depth, so the search recurses.
        player = find(main.getSupportFragmentManager());
        // The list is found in the player view's parent, the page that holds both the player and
        // the swipe_target list.
        View page = (View) player.getView().getParent();
        list = (RecyclerView) page.findViewById(R.id.swipe_target);
        return controller;
    }

    /**
     * Depth-first: returns the first MusicPlayFragment found, or null when no manager at any depth
     * holds one.
     */
    private static MusicPlayFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            MusicPlayFragment found = fragment instanceof MusicPlayFragment ? (MusicPlayFragment) fragment
                    : find(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void assertTrack(int position) {
        assertEquals(position, player.getMediaPlayerManager().getPlayingPosition());
        assertEquals(TITLES[position], text(R.id.tv_title));
    }

    private static String url(int i) {
        // For i = 0 this gives /audio/4001.mp3. The string must match the URL the app requests, or
        // ShadowMediaPlayer has no media info for it.
        return RequestURL.getFileUrl("/audio/400" + (i + 1) + ".mp3");
    }

    private static void seek(SeekBar bar, int progress) {
        // setProgress alone reports a non-user change. Calling the stored listener's
        // onStopTrackingTouch afterwards imitates a user releasing the thumb, which is when the
        // seek takes effect.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    private CheckBox box(int row) {
        // row is a child index of the RecyclerView, which matches the adapter position only while
        // the list has not scrolled.
        return (CheckBox) list.getChildAt(row).findViewById(R.id.news_music_list_item_CheckBox);
    }

    private View view(int id) {
        return player.getView().findViewById(id);
    }

    private String text(int id) {
        return text(player.getView(), id);
    }

    private static String text(View parent, int id) {
        // Expects a TextView under that id. A missing view fails with a NullPointerException, and
        // a view of another type fails with a ClassCastException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
