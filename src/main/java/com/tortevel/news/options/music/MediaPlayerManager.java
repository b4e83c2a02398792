/*
 * Plays a list of Music tracks through one MediaPlayer and reports progress, track changes and
 * pause or resume to one OnPlayerEventListener. play(int) wraps the index into the list and hands
 * the track to play(Music), which resets, prepares and starts the player. start() then posts a
 * runnable that publishes the position every 100 ms until pause() removes it. next() and prev()
 * read the play mode from shared preferences on each call, and the end of a track calls next().
 * After stop() the player is released and set to null.
 */
package com.tortevel.news.options.music;

import android.media.MediaPlayer;
import android.os.Handler;

import com.tortevel.news.model.music.Music;
import com.tortevel.news.model.music.PlayModeEnum;
import com.tortevel.news.service.MobileApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MediaPlayerManager implements
		MediaPlayer.OnCompletionListener {

	/**
	 * 音乐选中模式的存储key
	 * */
	public static final String PLAY_MODE = "play_mode";
	/**
	 * 定时计时器常量
	 * */
	private static final long TIME_UPDATE = 100L;
	/**
	 * 播放器事件监听
	 * */
	private OnPlayerEventListener mListener;
	/**
	 * 音乐播放管理类
	 * */
	private MediaPlayer mPlayer = new MediaPlayer();

	/**
	 * setMusicList stores the caller's list by reference, so later changes the caller makes to
	 * that list are seen here.
	 */
	private List<Music> mMusicList = new ArrayList<Music>();

	private Music mPlayingMusic;
	/**
	 * Starts at 0, so the first playPause on a fresh manager plays the first track.
	 */
	private int mPlayingPosition;
	/**
	 * 播放暂停标记，如果为true则已暂停
	 * */
	private boolean isPause = false;
	/**
	 * 定时推送播放进度
	 * */
	private Handler mHandler = new Handler();

	public MediaPlayerManager() {
		mPlayer.setOnCompletionListener(this);
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// The end of a track takes the same path as the next button, so the play mode decides what
		// plays next.
		next();
	}


	public void playPause() {
		if (isPlaying()) {
			pause();
		} else if(isPause()) {
			resume();
		} else {
			// When the player is neither playing nor paused, as on first use, this starts the
			// track at the stored position.
			play(getPlayingPosition());
		}
		// isPause is read after the branch has run, so the callback gets the new state: true after
		// pause, false after resume or a successful play.
		if (mPlayingMusic != null && mPlayingMusic.getCallBack() != null) {
			mPlayingMusic.getCallBack().statusChange(isPause);
		}
	}


	private void start() {
		mPlayer.start();
		isPause = false;
		mHandler.post(mBackgroundRunnable);
	}


	public int pause() {
		if (!isPlaying()) {
			// -1 means nothing changed; otherwise the current list position is returned.
			return -1;
		}
		mPlayer.pause();
		isPause = true;
		mHandler.removeCallbacks(mBackgroundRunnable);
		if (mListener != null) {
			mListener.onPlayerPause();
		}
		return mPlayingPosition;
	}


	public int resume() {
		if (isPlaying()) {
			return -1;
		}
		start();
		if (mListener != null) {
			mListener.onPlayerResume();
		}
		return mPlayingPosition;
	}


	public void stop() {
		// When playing, pause() also removes the progress runnable, so it does not run against the
		// released player.
		pause();
		mPlayer.reset();
		mPlayer.release();
		mPlayer = null;
	}


	public int play(int position) {
		if (mMusicList.isEmpty()) {
			return -1;
		}

		// The index wraps around: in a list of 5, -1 becomes 4 and 5 becomes 0. This lets next and
		// prev step past either end.
		if (position < 0) {
			position = mMusicList.size() - 1;
		} else if (position >= mMusicList.size()) {
			position = 0;
		}

		mPlayingPosition = position;
		mPlayingMusic = mMusicList.get(mPlayingPosition);

		play(mPlayingMusic);
		return mPlayingPosition;
	}


	/**
	 * A track from outside the list, such as a row's, takes the list position of the track with
	 * the same URI, so next and prev move on from it.
	 */
	public void play(Music music) {
		mPlayingMusic = music;
		if (!mMusicList.contains(music)) {
			for (int i = 0; i < mMusicList.size(); i++) {
				if (mMusicList.get(i).getUri().equals(music.getUri())) {
					mPlayingPosition = i;
				}
			}
		}
		try {
			mPlayer.reset();
			mPlayer.setDataSource(mPlayingMusic.getUri());
			// prepare() blocks the calling thread until the source is ready. On IOException the
			// track is not started, onChange is not sent and the track's callback reports a pause.
			mPlayer.prepare();
			start();
			if (mListener != null) {
				mListener.onChange(mPlayingMusic);
			}
			if (mPlayingMusic.getCallBack() != null) {
				mPlayingMusic.getCallBack().statusChange(false);
			}

		} catch (IOException e) {
			e.printStackTrace();
			if (mPlayingMusic.getCallBack() != null) {
				mPlayingMusic.getCallBack().statusChange(true);
			}
		}
	}


	public int next() {
		// The saved int is mapped to a PlayModeEnum, and 0 is used when nothing has been saved
		// yet.
		PlayModeEnum mode = PlayModeEnum.valueOf(MobileApplication
				.getInstance().getPreferences()
				.getInt(PLAY_MODE, 0));
		switch (mode) {
		case LOOP:
			return play(mPlayingPosition + 1);
		case SHUFFLE:
			if (getMusicList().isEmpty()) {
				return -1;
			}
			// Picks a random index in [0, size), which may be the current one.
			mPlayingPosition = new Random().nextInt(getMusicList().size());
			return play(mPlayingPosition);
		case ONE:
			// Replays the current track from the start.
			return play(mPlayingPosition);
		default:
			return play(mPlayingPosition + 1);
		}
	}

	public int prev() {
		PlayModeEnum mode = PlayModeEnum.valueOf(MobileApplication.getInstance().getPreferences().getInt(
				PLAY_MODE, 0));
		switch (mode) {
		case LOOP:
			return play(mPlayingPosition - 1);
		case SHUFFLE:
			if (getMusicList().isEmpty()) {
				return -1;
			}
			mPlayingPosition = new Random().nextInt(getMusicList().size());
			return play(mPlayingPosition);
		case ONE:
			return play(mPlayingPosition);
		default:
			return play(mPlayingPosition - 1);
		}
	}

	public void seekTo(int msec) {
		// Seeking only applies once a track is loaded. The new position is published at once
		// instead of waiting for the next tick.
		if (isPlaying() || isPause()) {
			mPlayer.seekTo(msec);
			if (mListener != null) {
				mListener.onPublish(msec);
			}
		}
	}

	private Runnable mBackgroundRunnable = new Runnable() {
		@Override
		public void run() {
			if (isPlaying() && mListener != null) {
				mListener.onPublish(mPlayer.getCurrentPosition());
			}
			// Reschedules itself every 100 ms, but publishes only while the player is playing.
			mHandler.postDelayed(this, TIME_UPDATE);
		}
	};

	/**
	 * 是否正在播放
	 * @return
	 */
	public boolean isPlaying() {
		return mPlayer != null && mPlayer.isPlaying();
	}

	/**
	 * 是否暂停
	 * @return
	 */
	public boolean isPause() {
		// Also false after stop(), when the player is null.
		return mPlayer != null && isPause;
	}

	/**
	 * 现在播放的位置
	 * @return
	 */
	public int getPlayingPosition() {
		return mPlayingPosition;
	}

	/**
	 * 播放信号监听器
	 * @param listener
	 */
	public void setOnPlayerEventListener(OnPlayerEventListener listener) {
		mListener = listener;
	}

	/**
	 * 播放列表
	 * @return
	 */
	public List<Music> getMusicList() {
		return mMusicList;
	}

	/**
	 * 播放列表设置
	 * @param musicList
	 */
	public void setMusicList(List<Music> musicList) {
		this.mMusicList = musicList;
	}
	
	public Music getPlayingMusic() {
		return mPlayingMusic;
	}
	
}
