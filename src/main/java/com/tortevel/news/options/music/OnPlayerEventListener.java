package com.tortevel.news.options.music;

import com.tortevel.news.model.music.Music;

/**
* @ClassName: OnPlayerEventListener 
* @Description: 播放器事件
 */
public interface OnPlayerEventListener {

	/**
	 * 切换歌曲
	 */
	void onChange(Music music);
	
	/**
	 * 暂停事件
	 */
	void onPlayerPause();

	/**
	 * 继续播放
	 */
	void onPlayerResume();

	/**
	 * 计时器事件
	 */
	void onTimer(long remain);
	
	/**
	 * 进度
	 */
	void onPublish(int progress);

}
