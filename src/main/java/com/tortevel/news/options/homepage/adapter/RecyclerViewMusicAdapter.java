/*
 * Shows a list of news entries as music rows, each with a title, date, cover picture, track length
 * and a play/pause checkbox, and hands playback to the given MusicPlayFragment. The adapter only
 * creates holders and forwards each bind to the holder. The holder reads the News at its position,
 * picks the audio and picture files, and checks its track against the fragment's
 * MediaPlayerManager to set the checkbox. A tap posts the news id on the EventBus tag
 * refreshPreviousCheckBox, so rows of other entries uncheck themselves, then builds a Music object
 * and calls playMusic or pauseMusic.
 */
package com.tortevel.news.options.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.tortevel.news.R;
import com.tortevel.news.model.homepage.HomepageDataParent;
import com.tortevel.news.model.music.Music;
import com.tortevel.news.model.news.News;
import com.tortevel.news.model.news.NewsFile;
import com.tortevel.news.options.music.MediaPlayerManager;
import com.tortevel.news.options.music.MusicPlayFragment;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.utils.DateUtil;
import com.tortevel.news.utils.LruImageCache;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Description: RecyclerView Music View Adapter
 */
public class RecyclerViewMusicAdapter  extends RecyclerView.Adapter<RecyclerViewMusicAdapter.ViewHolder> {

    /**
     * Entries read by position; its size is the item count, so it must not be null.
     */
    private List<HomepageDataParent> data;

    /**
     * Owner of playback: bind asks its MediaPlayerManager what is playing, and taps call its
     * playMusic or pauseMusic.
     */
    private MusicPlayFragment musicPlayFragment;

    /**
     * constructor
     *
     * @param data
     * @param musicPlayFragment
     */
    public RecyclerViewMusicAdapter(List<HomepageDataParent> data, MusicPlayFragment musicPlayFragment) {
        this.data = data;
        this.musicPlayFragment = musicPlayFragment;
    }

    @Override
    public RecyclerViewMusicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder registers with the EventBus in its constructor, so every holder created here
        // receives the refreshPreviousCheckBox posts.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_music_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewMusicAdapter.ViewHolder holder, int position) {
        holder.binding(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Entry of the last bind; the click listener and the EventBus handler read its id, so they
         * follow whatever row the holder now shows.
         */
        private News news;
        private TextView titleTextView;
        private TextView timeTextView;
        private TextView durationTextView;
        /**
         * Track fields filled by binding and copied into a Music on each tap. They are reset at
         * the start of every bind, so a recycled holder carries nothing over from its previous
         * row.
         */
        private String musicUrl = "";
        private Spanned musicTitle;
        private String artist = "";
        private long musicDuration;
        private String picUrl = "";
        private CheckBox checkBox;
        private NetworkImageView imageView;
        private ImageLoader imageLoader;
        private TextView fromTextView;
        private FrameLayout imageViewFrameLayout;

        private ViewHolder(View itemView) {
            super(itemView);
            EventBus.getDefault().register(this);
            titleTextView = (TextView) itemView.findViewById(R.id.news_list_item_title_TextView);
            timeTextView = (TextView) itemView.findViewById(R.id.news_list_item_time_TextView);
            checkBox = (CheckBox) itemView.findViewById(R.id.news_music_list_item_CheckBox);
            durationTextView = (TextView) itemView.findViewById(R.id.news_music_list_item_TextView);
            imageView = (NetworkImageView) itemView.findViewById(R.id.news_list_item_imageview_ScaleNetworkImageView);
            // Images load through the client's shared Volley request queue, with the LruImageCache
            // singleton as the memory cache.
            imageLoader = new ImageLoader(MobileApplication.getInstance().getClientTask().getRequestQueue(), LruImageCache.instance());
        }

        /**
         * Assumes every entry in data is a News. Among the attached files, an "mp3" entry supplies
         * the track fields and any other type is taken as the picture. When several match, the
         * last one wins; when none does, the fields are empty.
         */
        private void binding(int position) {
            news = (News) data.get(position);
            musicUrl = "";
            musicTitle = null;
            artist = "";
            musicDuration = 0;
            picUrl = "";
            for (NewsFile file : news.getFileUploads()) {
                if ("mp3".equals(file.getType())) {
                    musicUrl = RequestURL.getFileUrl(file.getPath());
                    musicTitle = Html.fromHtml(news.getTitle());
                    artist = file.getRemarks();
                    musicDuration = file.getWhenLong();
                } else {
                    picUrl = RequestURL.getPicUrl(file.getPath());
                }
            }
            titleTextView.setText(Html.fromHtml(news.getTitle()));
            timeTextView.setText(news.getIssuedDate());
            imageView.setImageUrl(picUrl, imageLoader);
            // The file's value is multiplied by 1000 before mm:ss formatting, so a stored 215 is
            // passed as 215000; a row without an mp3 is formatted from 0.
            durationTextView.setText(DateUtil.formatTime("mm:ss", musicDuration * 1000));
            // A row shows Pause while its own track plays, whichever way that track started.
            MediaPlayerManager player = musicPlayFragment.getMediaPlayerManager();
            checkBox.setChecked(player.isPlaying() && musicUrl.equals(player.getPlayingMusic().getUri()));

            // The same listener instance is attached on every bind; it reads the holder's fields
            // at tap time rather than capturing them.
            checkBox.setOnClickListener(clickListener);
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tell the other holders to uncheck their play state
                EventBus.getDefault().post(news.getId(), "refreshPreviousCheckBox");

                // A fresh Music is built on every tap from the fields of the current bind, with
                // the duration scaled by 1000 again.
                Music music = new Music();
                music.setType(Music.Type.ONLINE);
                music.setUri(musicUrl);
                music.setTitle(musicTitle);
                music.setArtist(artist);
                music.setDuration(musicDuration * 1000);

                // The player reports pause and resume through this callback, so the checkbox
                // follows the real playback state and not only the last tap, while the holder
                // still shows this track.
                music.setCallBack(new Music.CallBack() {
                    @Override
                    public void statusChange(boolean isPause) {
                        checkBox.setChecked(!isPause && musicUrl.equals(music.getUri()));
                    }
                });

                // A CheckBox flips its checked state before the click listener runs, so checked
                // here means the user just asked to play and unchecked means pause.
                if (checkBox.isChecked()) {
                    musicPlayFragment.playMusic(music);
                } else {
                    musicPlayFragment.pauseMusic(music);
                }
            }
        };

        /**
         * Receives every refreshPreviousCheckBox post, including the one this holder sent.
         * Comparing ids keeps the tapped row's box as the user left it while other rows are
         * unchecked. Example: a tap on news 7 posts "7"; the holder bound to 7 ignores it and one
         * bound to 9 unchecks.
         */
        @Subscriber(tag = "refreshPreviousCheckBox")
        private void statusChange(String newsId) {
            if (!newsId.equals(news.getId())) {
                checkBox.setChecked(false);
            }
        }
    }
}
