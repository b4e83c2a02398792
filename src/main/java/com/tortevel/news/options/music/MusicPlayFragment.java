/*
 * Player controls for the main page: title, artist, a seek bar with current and total time, and
 * the mode, previous, play and next buttons, all driven by one MediaPlayerManager. Clicks and
 * seek-bar releases go to the manager. The manager's listener events come back to update the
 * texts, the seek bar and the play button's selected state. The play mode is kept in shared
 * preferences and cycles LOOP, SHUFFLE, ONE, and the mode icon shows it as an image level. The
 * manager plays this fragment's own musicList, which setMusicList fills in place.
 */
package com.tortevel.news.options.music;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jiongbull.jlog.JLog;
import com.tortevel.news.R;
import com.tortevel.news.model.music.Music;
import com.tortevel.news.model.music.PlayModeEnum;
import com.tortevel.news.options.base.ParentFragment;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.utils.DateUtil;
import com.tortevel.news.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* @ClassName: MusicPlayFragment
* @Description: 主页面音乐播放的fragment
 */
public class MusicPlayFragment extends ParentFragment {

	private MediaPlayerManager mediaPlayerManager;
	private List<Music> musicList;

	private TextView tvTitle; // 标题
	private TextView tvArtist; // 艺术家
	private TextView tvCurrentTime; // 当前音乐播放时间
	private SeekBar sbProgress; // 进度条
	private TextView tvTotalTime; // 总时长
	private ImageView ivMode; // 播放模式：列表循环、单曲循环、随机播放
	private ImageView ivPrev; // 上一首
	private ImageView ivPlay; // 播放、暂停
	private ImageView ivNext; // 下一首
	
	/**
	 * Progress at which the time text was last updated, used to refresh that text at most once per
	 * 1000 units of progress.
	 */
	private int mLastProgress;
	
    /**
     * 绑定事件回调
     * */
	private OnPlayerEventListener mListener = new OnPlayerEventListener() {

		@Override
		public void onPublish(int progress) {
			sbProgress.setProgress(progress);
			// The bar moves on every 100 ms tick, but the text only changes after 1000 more. For
			// example, with a last value of 2000, a progress of 2950 is skipped, while 3050 is
			// shown and becomes the new last value.
			if (progress - mLastProgress >= 1000) {
				tvCurrentTime.setText(DateUtil.formatTime("mm:ss", progress));
				mLastProgress = progress;
			}
		}

		@Override
		public void onChange(Music music) {
			if (music != null) {
				tvTitle.setText(music.getTitle());
				tvArtist.setText(music.getArtist());
				// The bar's max is the track duration, so that duration must use the same units as
				// the player position for onPublish and seekTo to line up.
				sbProgress.setMax((int) music.getDuration());
				sbProgress.setProgress(0);
				mLastProgress = 0;
				tvCurrentTime.setText(R.string.play_time_start);
				tvTotalTime.setText(DateUtil.formatTime("mm:ss",
						music.getDuration()));
				// onChange is sent right after start(), so a track that began shows as playing
				// here.
				if (mediaPlayerManager.isPlaying()) {
					ivPlay.setSelected(true);
				} else {
					ivPlay.setSelected(false);
				}
			}
		}

		@Override
		public void onTimer(long remain) {}

		@Override
		public void onPlayerPause() {
			ivPlay.setSelected(false);
		}

		@Override
		public void onPlayerResume() {
			ivPlay.setSelected(true);
		}
	};

	
	/**
	 * 拖拽进度条
	 * */
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks only when a track is loaded; otherwise the dragged thumb snaps back to 0.
			if (mediaPlayerManager.isPlaying() || mediaPlayerManager.isPause()) {
				int progress = seekBar.getProgress();
				mediaPlayerManager.seekTo(progress);
				tvCurrentTime.setText(DateUtil.formatTime("mm:ss", progress));
				// Resets the throttle base to the new spot, so after a backward seek the text
				// keeps updating on later ticks.
				mLastProgress = progress;
			} else {
				seekBar.setProgress(0);
			}
		}
	};

	/**
	 * 音乐播放的点击事件
	 * */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_mode: // 循环模式
				switchPlayMode();
				break;
			case R.id.iv_prev: // 上一曲
				mediaPlayerManager.prev();
				break;
			case R.id.iv_play: // 播放或暂停
				mediaPlayerManager.playPause();
				break;
			case R.id.iv_next: // 下一曲
				mediaPlayerManager.next();
				break;
			}
		}
	};

	/**
	 * 切换循环模式
	 * */
	private void switchPlayMode() {
		PlayModeEnum mode = PlayModeEnum.valueOf(MobileApplication.getInstance()
				.getPreferences().getInt(MediaPlayerManager.PLAY_MODE, 0));
		// Cycles LOOP to SHUFFLE to ONE and back to LOOP, with a toast naming the new mode. A mode
		// not listed here stays unchanged and shows no toast.
		switch (mode) {
		case LOOP:
			mode = PlayModeEnum.SHUFFLE;
			ToastHelper.getInstance()._toast(R.string.mode_shuffle);
			break;
		case SHUFFLE:
			mode = PlayModeEnum.ONE;
			ToastHelper.getInstance()._toast(R.string.mode_one);
			break;
		case ONE:
			mode = PlayModeEnum.LOOP;
			ToastHelper.getInstance()._toast(R.string.mode_loop);
			break;
		}

		// apply() writes to disk asynchronously, but the in-memory preferences change at once, so
		// initPlayMode and the manager's next call already read the new mode.
		MobileApplication.getInstance()
				.getPreferences().edit().putInt(MediaPlayerManager.PLAY_MODE, mode.value())
				.apply();

		initPlayMode();
	}

	private void initPlayMode() {
		int mode = MobileApplication.getInstance().getPreferences().getInt(
				MediaPlayerManager.PLAY_MODE, 0);
		// The saved int is used directly as the drawable level, so the mode icon needs a level for
		// each mode value.
		ivMode.setImageLevel(mode);
	}
	
	
	public void playMusic(Music music) {
		// A track with the same URI as the current one toggles play and pause; any other track
		// starts from the beginning.
		if (mediaPlayerManager.getPlayingMusic() != null && mediaPlayerManager.getPlayingMusic().getUri().equals(music.getUri())) {
			mediaPlayerManager.playPause();
		} else {
			mediaPlayerManager.play(music);
		}
		JLog.e(MobileApplication.TAG, "---playMusic---" + music.getTitle() + "---" + mediaPlayerManager.isPlaying());
	}
	
	public void pauseMusic(Music music) {
		// Toggles whatever track is current, whichever track is passed in; the argument is only
		// logged.
		mediaPlayerManager.playPause();
		JLog.e(MobileApplication.TAG, "---pauseMusic---" + music.getTitle() + "---" + mediaPlayerManager.isPlaying());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.music_play_page_controller;
	}

	@Override
	protected void setupViews(View parentView) {
		tvTitle = (TextView) parentView.findViewById(R.id.tv_title);
		tvArtist = (TextView) parentView.findViewById(R.id.tv_artist);
		tvCurrentTime = (TextView) parentView.findViewById(R.id.tv_current_time);
		sbProgress = (SeekBar) parentView.findViewById(R.id.sb_progress);
		tvTotalTime = (TextView) parentView.findViewById(R.id.tv_total_time);
		ivMode = (ImageView) parentView.findViewById(R.id.iv_mode);
		ivPrev = (ImageView) parentView.findViewById(R.id.iv_prev);
		ivPlay = (ImageView) parentView.findViewById(R.id.iv_play);
		ivNext = (ImageView) parentView.findViewById(R.id.iv_next);
	}

	@Override
	protected void initialized(Bundle savedInstanceState) {
		// A new manager, and with it a new MediaPlayer, is made for each view, and onDestroyView
		// stops and releases it.
		mediaPlayerManager = new MediaPlayerManager();
		mediaPlayerManager.setOnPlayerEventListener(mListener);
		sbProgress.setOnSeekBarChangeListener(seekBarChangeListener);
		ivMode.setOnClickListener(clickListener);
		ivPrev.setOnClickListener(clickListener);
		ivPlay.setOnClickListener(clickListener);
		ivNext.setOnClickListener(clickListener);

		// The manager keeps this same list object, so setMusicList below changes the list being
		// played without calling the manager's setter again.
		musicList = new ArrayList<Music>();
		mediaPlayerManager.setMusicList(musicList);
		initPlayMode();
	}

	@Override
	public void threadTask() {}

	@Override
	protected void onResponse(Enum<?> reqId, String response) {
	}
	
	@Override
	public void onDestroyView() {
		// The view's manager goes with it: the track stops and its MediaPlayer is released.
		mediaPlayerManager.stop();
		super.onDestroyView();
	}

	public MediaPlayerManager getMediaPlayerManager() {
		return mediaPlayerManager;
	}
	

	public void setMusicList(List<Music> musicList) {
		// Fills the existing list in place because the manager holds a reference to this object.
		// Assigning a new list to the field would leave the manager on the old one.
		this.musicList.clear();
		this.musicList.addAll(musicList);
	}
}
