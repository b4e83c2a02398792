/*
 * Shows one news article: the body loads in a WebView from the content URL, and threadTask
 * separately fetches the article's metadata. The metadata response sets the like and favorite
 * state, the like count, the share target and an optional mp3 track. Every bottom-bar button goes
 * through one click listener that sends like, favorite and comment requests. Their results return
 * through onResponse, the only place those buttons change their selected state. The fields news,
 * likeCount and music are filled by the detail response and read later by the share, like and
 * music handlers, while media playback and the WebView follow the fragment's resume, pause and
 * destroy calls.
 */
package com.tortevel.news.options.homepage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tortevel.news.R;
import com.tortevel.news.model.general.StaticVariable;
import com.tortevel.news.model.music.Music;
import com.tortevel.news.model.news.News;
import com.tortevel.news.model.news.NewsDetail;
import com.tortevel.news.model.news.NewsFile;
import com.tortevel.news.onekeyshare.OnekeyShareHelper;
import com.tortevel.news.options.NextActivity;
import com.tortevel.news.options.base.NextActivityPosition;
import com.tortevel.news.options.base.ParentFragment;
import com.tortevel.news.options.js.HostJsScope;
import com.tortevel.news.options.music.MediaPlayerManager;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.service.TaskID;
import com.tortevel.news.utils.KeyBoardUtil;
import com.tortevel.news.utils.ToastHelper;
import com.tortevel.news.utils.WebSettingsUtil;
import com.tortevel.news.views.openview.BaseWebChromeClient;
import com.tortevel.news.views.openview.OpenWebLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailFragment extends ParentFragment {
	
	/**
	 * Read from the base bundle in initialized and used by every request and by the comment
	 * screen, so it must be set before threadTask or any click runs.
	 */
	private String newsId;
	/**
	 * Article from the detail response; it stays null until that response arrives, and sharing is
	 * skipped while it is null.
	 */
	private News news;
	/**
	 * Local copy of the server's like count, moved by one on each successful add or remove so the
	 * label updates without another detail request.
	 */
	private int likeCount;
	/**
	 * Built from the article's mp3 attachment; null while the detail has no mp3.
	 */
	private Music music;
	private MediaPlayerManager mediaPlayerManager;
	
	private ImageButton backImageButton;
	private ImageButton likeImageButton;
	private ImageButton evaluationImageButton;
	private TextView likeTextView;
	private ImageButton shareImageButton;
	private ImageButton favoriteImageButton;
	private FloatingActionButton musicFloatingActionButton;
	/**
	 * Holds the like button and its count, and is hidden as a whole while the comment box has
	 * focus.
	 */
	private View likeFrameLayout;
	
	private EditText commentEditText;
	private Button submitButton;
	
	private WebView mWebView;
	private ProgressBar mProgressBar;
	
	@Override
	protected int getLayoutId() {
		setUseMain_scrollview(false);
		return R.layout.news_detail;
	}
	
	@Override
	protected void setupViews(View parentView) {
		setToolbarVisibility(View.GONE);
		backImageButton = (ImageButton) parentView.findViewById(R.id.toolbar_back_ImageButton);
		likeFrameLayout = parentView.findViewById(R.id.news_detail_bar_like_FrameLayout);
		likeImageButton = (ImageButton) parentView.findViewById(R.id.news_detail_bar_like_ImageButton);
		evaluationImageButton = (ImageButton) parentView.findViewById(R.id.news_detail_bar_evaluation_ImageButton);
		likeTextView = (TextView) parentView.findViewById(R.id.news_detail_bar_like_TextView);
		shareImageButton = (ImageButton) parentView.findViewById(R.id.news_detail_bar_share_ImageButton);
		favoriteImageButton = (ImageButton) parentView.findViewById(R.id.news_detail_bar_favorite_ImageButton);
		musicFloatingActionButton = (FloatingActionButton) parentView.findViewById(R.id.news_detail_FloatingActionButton);
		OpenWebLayout openWebLayout = (OpenWebLayout) parentView.findViewById(R.id.news_detail_OpenWebLayout);
		mWebView = openWebLayout.getWebView();
		mProgressBar = openWebLayout.getProgressBar();
		commentEditText = (EditText) parentView.findViewById(R.id.news_comment_EditText);
		submitButton = (Button) parentView.findViewById(R.id.news_comment_Button);
	}
	
	@Override
	protected void initialized(Bundle savedInstanceState) {
		mediaPlayerManager = new MediaPlayerManager();
		newsId = bundle.getString(StaticVariable.NEWS_ID);
		
		backImageButton.setOnClickListener(clickListener);
		likeImageButton.setOnClickListener(clickListener);
		evaluationImageButton.setOnClickListener(clickListener);
		shareImageButton.setOnClickListener(clickListener);
		favoriteImageButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		musicFloatingActionButton.setOnClickListener(clickListener);
		
		WebSettingsUtil.initSettings(activity, mWebView);
		
		// The chrome client sets the progress bar's value, while the WebViewClient below only
		// toggles its visibility, so the bar appears at each page start and disappears at finish.
		WebChromeClient webChromeClient = new BaseWebChromeClient("HostApp", HostJsScope.class) {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				mProgressBar.setProgress(newProgress);
			}
		};
		mWebView.setWebChromeClient(webChromeClient);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mProgressBar.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mProgressBar.setVisibility(View.GONE);
			}
		});
		//去掉边框
		mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		mWebView.requestFocus();
		// The body comes from the content URL here, independent of the detail request in
		// threadTask, so the two can finish in either order.
		mWebView.loadUrl(RequestURL.getNewsContentUrl(newsId));
		
		// While the comment box is focused, the like, share and favorite controls give up their
		// space to the submit button; losing focus swaps them back and hides the soft keyboard.
		commentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					likeFrameLayout.setVisibility(View.GONE);
					shareImageButton.setVisibility(View.GONE);
					favoriteImageButton.setVisibility(View.GONE);
					submitButton.setVisibility(View.VISIBLE);
				} else {
					likeFrameLayout.setVisibility(View.VISIBLE);
					shareImageButton.setVisibility(View.VISIBLE);
					favoriteImageButton.setVisibility(View.VISIBLE);
					submitButton.setVisibility(View.GONE);
					KeyBoardUtil.hideKeyBoard(activity, view);
				}
			}
		});
	}
	
	@Override
	public void threadTask() {
		// Metadata request, whose result is handled under TASK_NEWS_DETAIL in onResponse.
		MobileApplication.getInstance().getClientTask().executeGet(TaskID.TASK_NEWS_DETAIL, RequestURL.getNewsDetailUrl(newsId), this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The WebView pauses and resumes with the fragment; the null check covers calls made
		// before setupViews has run.
		if (mWebView != null) {
			mWebView.onResume();
		}
		mediaPlayerManager.resume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (mWebView != null) {
			mWebView.onPause();
		}
		mediaPlayerManager.pause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is detached from its parent before destroy, so the view hierarchy no longer
		// holds it while it is torn down.
		if (mWebView != null) {
			((ViewGroup) mWebView.getParent()).removeView(mWebView);
			mWebView.destroy();
		}
		// Stopping the player here ends any track still sounding once the screen is gone.
		mediaPlayerManager.stop();
	}
	
	/**
	 * One listener serves every bar button and dispatches on the clicked view's id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.toolbar_back_ImageButton:
					activity.finish();
					break;
				case R.id.news_detail_bar_like_ImageButton:
					JSONObject paramsLike = new JSONObject();
					try {
						paramsLike.put("newsId", newsId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The selected state mirrors the last confirmed server state, so a selected
					// button sends remove and an unselected one sends add; the button only flips
					// in onResponse after success, so a failed request leaves it as it was.
					if (likeImageButton.isSelected()) {
						MobileApplication.getInstance().getClientTask().executePost(TaskID.TASK_NEWS_DETAIL_LIKE_REMOVE, RequestURL.getLikeRemoveUrl(), paramsLike, NewsDetailFragment.this);
					} else {
						MobileApplication.getInstance().getClientTask().executePost(TaskID.TASK_NEWS_DETAIL_LIKE_ADD, RequestURL.getLikeAddUrl(), paramsLike, NewsDetailFragment.this);
					}
					break;
				case R.id.news_detail_bar_evaluation_ImageButton:
					Bundle bundle = new Bundle();
					bundle.putInt(NextActivityPosition.POSITION, NextActivityPosition.NEWS_DETAIL_COMMENT);
					bundle.putString(StaticVariable.NEWS_ID, newsId);
					startActivity(NextActivity.class, bundle);
					break;
				case R.id.news_detail_bar_favorite_ImageButton:
					JSONObject params = new JSONObject();
					try {
						params.put("newsId", newsId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Same add or remove choice as the like button, keyed on the favorite button's
					// selected state.
					if (favoriteImageButton.isSelected()) {
						MobileApplication.getInstance().getClientTask().executePost(TaskID.TASK_NEWS_DETAIL_FAVORITE_REMOVE, RequestURL.getFavoriteRemoveUrl(), params, NewsDetailFragment.this);
					} else {
						MobileApplication.getInstance().getClientTask().executePost(TaskID.TASK_NEWS_DETAIL_FAVORITE_ADD, RequestURL.getFavoriteAddUrl(), params, NewsDetailFragment.this);
					}
					break;
				case R.id.news_detail_bar_share_ImageButton:
					// Sharing needs the article object, so taps before the detail response arrives
					// do nothing.
					if (news != null) {
						OnekeyShareHelper.showShare(activity, null, true, news);
					}
					break;
				case R.id.news_comment_Button:
					// TextUtils.equals compares the box's characters with the empty string, so
					// only a completely empty box shows the hint; a box holding only spaces is
					// still sent.
					if (TextUtils.equals("", commentEditText.getText())) {
						ToastHelper.getInstance()._toast(R.string.news_detail_comment_hint);
					} else {
						try {
							JSONObject paramsJson = new JSONObject();
							paramsJson.put("newsId", newsId);
							paramsJson.put("comment", commentEditText.getText().toString());
							MobileApplication.getInstance().getClientTask().executePost(TaskID.TASK_NEWS_DETAIL_COMMENT, RequestURL.getNewsDetailCommentSubmitUrl(), paramsJson, NewsDetailFragment.this);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case R.id.news_detail_FloatingActionButton:
					// Selected means playing: a tap while playing pauses, a tap while paused
					// resumes through playPause, and otherwise play(music) starts the article's
					// track.
					if (view.isSelected()) {
						view.setSelected(false);
						mediaPlayerManager.pause();
					} else if (mediaPlayerManager.isPause()){
						view.setSelected(true);
						mediaPlayerManager.playPause();
					} else {
						view.setSelected(true);
						mediaPlayerManager.play(music);
					}
					break;
			}
		}
	};
	
	@Override
	protected void onResponse(Enum<?> reqId, String response) {
		switch ((TaskID)reqId) {
			case TASK_NEWS_DETAIL:
				// A status code of 0 is taken as success; any other code leaves the screen
				// unchanged.
				if (getStatusCode() == 0) {
					NewsDetail detail = JSON.parseObject(response, NewsDetail.class);
					if (detail != null) {
						news = detail.getArticle();
						// Liked and favorite arrive as strings, and only the exact value "1"
						// counts as set.
						likeImageButton.setSelected("1".equals(detail.getIsLiked()));
						favoriteImageButton.setSelected("1".equals(detail.getIsFavorite()));
						likeCount = detail.getLikesCount();
						likeTextView.setText(String.valueOf(likeCount));
						if (detail.getArticle().getFileUploads() != null) {
							List<NewsFile> files = detail.getArticle().getFileUploads();
							String musicUrl = null;
							// Each mp3 attachment overwrites music and musicUrl, so with several
							// mp3 files the last one in the list is played; the type check ignores
							// case.
							for (NewsFile file : files) {
								if ("mp3".equals(file.getType().toLowerCase())) {
									musicUrl = RequestURL.getFileUrl(file.getPath());
									music = new Music();
									music.setType(Music.Type.ONLINE);
									music.setUri(musicUrl);
								}
							}
							// The music button shows only when an mp3 was found; when the article
							// has no attachment list at all, its visibility is left as the layout
							// set it.
							musicFloatingActionButton.setVisibility(musicUrl == null ? View.GONE : View.VISIBLE);
						}
					}
				}
				break;
			case TASK_NEWS_DETAIL_COMMENT:
				if (getStatusCode() == 0) {
					// The box is cleared only on success, so a failed post keeps the text for
					// another try.
					commentEditText.setText("");
					ToastHelper.getInstance()._toast(R.string.news_detail_confirm_success);
				}
				break;
			case TASK_NEWS_DETAIL_FAVORITE_ADD:
				if (getStatusCode() == 0) {
					favoriteImageButton.setSelected(true);
					ToastHelper.getInstance()._toast(R.string.news_detail_favorite_add_success);
				} else {
					ToastHelper.getInstance()._toast(R.string.news_detail_favorite_add_fail);
				}
				break;
			case TASK_NEWS_DETAIL_FAVORITE_REMOVE:
				if (getStatusCode() == 0) {
					favoriteImageButton.setSelected(false);
					ToastHelper.getInstance()._toast(R.string.news_detail_favorite_remove_success);
				} else {
					ToastHelper.getInstance()._toast(R.string.news_detail_favorite_remove_fail);
				}
				break;
			case TASK_NEWS_DETAIL_LIKE_ADD:
				if (getStatusCode() == 0) {
					likeImageButton.setSelected(true);
					ToastHelper.getInstance()._toast(R.string.news_detail_like_add_success);
					// Pre-increment makes the label show the new count, e.g. 7 becomes 8.
					likeTextView.setText(String.valueOf(++likeCount));
				} else {
					ToastHelper.getInstance()._toast(R.string.news_detail_like_add_fail);
				}
				break;
			case TASK_NEWS_DETAIL_LIKE_REMOVE:
				if (getStatusCode() == 0) {
					likeImageButton.setSelected(false);
					ToastHelper.getInstance()._toast(R.string.news_detail_like_remove_success);
					// The guard keeps the shown count from going below zero, e.g. a count of 0
					// stays 0 even after a successful remove.
					if (likeCount > 0) {
						likeTextView.setText(String.valueOf(--likeCount));
					}
				} else {
					ToastHelper.getInstance()._toast(R.string.news_detail_like_remove_fail);
				}
				break;
		}
	}
}
