/*
 * Shows a paged list of audio news for one classification and keeps an embedded player's playlist
 * in step with it. Pull-to-refresh resets currentPage to 1 and load-more advances it, and both
 * then call threadTask, which picks the replace or append task from the page number. onResponse
 * stops both indicators, fills data, then rebuilds the whole playlist from every loaded row and
 * hands it to musicPlayFragment. setupViews must run before initialized, which reads the views and
 * the player it finds.
 */
package com.tortevel.news.options.homepage;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.tortevel.news.R;
import com.tortevel.news.model.general.StaticVariable;
import com.tortevel.news.model.homepage.HomepageDataParent;
import com.tortevel.news.model.music.Music;
import com.tortevel.news.model.news.News;
import com.tortevel.news.model.news.NewsClassification;
import com.tortevel.news.model.news.NewsFile;
import com.tortevel.news.model.news.NewsList;
import com.tortevel.news.model.news.NewsListRes;
import com.tortevel.news.options.base.ParentFragment;
import com.tortevel.news.options.homepage.adapter.RecyclerViewMusicAdapter;
import com.tortevel.news.options.music.MusicPlayFragment;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.service.ClientTask;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.service.TaskID;
import com.tortevel.news.views.RecycleViewDivider;
import com.tortevel.news.views.lazyviewpager.LazyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsMusicItemFragment extends ParentFragment implements LazyFragmentPagerAdapter.Laziable{
	
	/**
	 * One-based number of the page last requested; load-more bumps it before the request goes out,
	 * so it already names the page in flight.
	 */
	private int currentPage = 1;
	
	private SwipeToLoadLayout refreshLayout;
	private RecyclerView recyclerView;
	private RecyclerViewMusicAdapter adapter;
	private List<HomepageDataParent> data;
	private MusicPlayFragment musicPlayFragment;
	
	/**
	 * Set in initialized; threadTask needs it for the request URL, so no request may run before
	 * that.
	 */
	private NewsClassification classification;
	
	public static NewsMusicItemFragment newInstance(NewsClassification classification){
		Bundle args = new Bundle();
		args.putParcelable(StaticVariable.CLASSIFICATION, classification);
		NewsMusicItemFragment fragment = new NewsMusicItemFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	protected int getLayoutId() {
		setUseMain_scrollview(false);
		return R.layout.fragment_news_pager_music_item;
	}
	
	@Override
	protected void setupViews(View parentView) {
		musicPlayFragment = (MusicPlayFragment) this.getChildFragmentManager().findFragmentById(R.id.news_pager_music_item_fragment);
		refreshLayout = (SwipeToLoadLayout) parentView.findViewById(R.id.general_Refreshlayout);
		recyclerView = (RecyclerView) parentView.findViewById(R.id.swipe_target);
		
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL, getResources().getDimensionPixelOffset(R.dimen.general_divider_height_normal), ContextCompat.getColor(activity, R.color.general_bg)));
	}
	
	@Override
	protected void initialized(Bundle savedInstanceState) {
		classification = bundle.getParcelable(StaticVariable.CLASSIFICATION);
		
		refreshLayout.setOnRefreshListener(refreshListener);
		refreshLayout.setOnLoadMoreListener(loadMoreListener);
		
		data = new ArrayList<HomepageDataParent>();
        adapter = new RecyclerViewMusicAdapter(data, musicPlayFragment);
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshing(true);
	}
	
	@Override
	public void threadTask() {
		MobileApplication.getInstance().getClientTask().setLoadingType(ClientTask.LoadingType.CUSTUM_PRIVATE);
		// 第一页替换列表，后续页追加
		TaskID taskId = currentPage == 1 ? TaskID.TASK_NEWS_LIST : TaskID.TASK_NEWS_LIST_MORE;
		// Worked case: after a refresh currentPage is 1, so TASK_NEWS_LIST asks for page 1; one
		// load-more makes it 2 and TASK_NEWS_LIST_MORE asks for page 2. The two trailing arguments
		// are sent empty.
		MobileApplication.getInstance().getClientTask().executeGet(taskId, RequestURL.getNewsListUrl(classification.getKey(), currentPage, "", ""), this);
	}
	
	private OnRefreshListener refreshListener = new OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Resetting to 1 before the request makes threadTask choose the replacing task, so a
			// non-empty answer drops rows from earlier pages.
			currentPage = 1;
			threadTask();
		}
	};
	
	private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			currentPage ++;
			threadTask();
		}
	};

	/** The player tells this when a listed track starts, pauses or resumes, and the rows show it. */
	private Music.CallBack rowsFollow = new Music.CallBack() {
		@Override
		public void statusChange(boolean isPause) {
			// Redraws every row, since the callback does not say which track changed.
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void recoveryDisableView() {
		// Guarded because refreshLayout is only assigned in setupViews.
		if(refreshLayout != null){
			refreshLayout.setRefreshing(false);
			refreshLayout.setLoadingMore(false);
		}
	}
	
	@Override
	protected void onResponse(Enum<?> reqId, String response) {
		// Both indicators stop before parsing, so even an answer that parses to nothing ends the
		// spinner.
		if(refreshLayout != null){
			refreshLayout.setRefreshing(false);
			refreshLayout.setLoadingMore(false);
		}
		
		NewsListRes newsListRes = JSON.parseObject(response, NewsListRes.class);
		if(newsListRes == null) return;
		NewsList list = newsListRes.getPage();
		// An empty page returns without touching data, so the rows already shown stay, even after
		// a refresh. An empty later page puts the page back, so the next load-more asks for it again.
		if(list.getList() == null || list.getList().isEmpty()) {
			if(reqId == TaskID.TASK_NEWS_LIST_MORE) currentPage --;
			return;
		}
		
		List<News> newsList = new ArrayList<News>();
		for (int i = 0; i < list.getList().size(); i++) {
			// Comparing from the literal keeps items whose content type is null. Example: ten
			// items with two focus entries give eight rows; a page of only focus items still
			// clears data on a refresh, since only an empty raw list returns early.
			if(!"focus".equals(list.getList().get(i).getContentType())){	//排除焦点图类型的数据
				newsList.add(list.getList().get(i));
			}
		}
		
		// Any other task id leaves data unchanged, but the playlist below is still rebuilt.
		switch ((TaskID) reqId) {
		case TASK_NEWS_LIST:
			data.clear();
			data.addAll(newsList);
			adapter.notifyDataSetChanged();
			break;
		case TASK_NEWS_LIST_MORE:
			data.addAll(newsList);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		// 播放列表交给播放器，上一首/下一首按它切换
		List<Music> musicList = new ArrayList<Music>();
		// Rebuilt from all of data, not just the new page, so tracks follow row order across every
		// loaded page. An item with two mp3 files gives two tracks and one with none gives no
		// track, so track positions need not match row positions.
		for (HomepageDataParent item : data) {
			for (NewsFile file : ((News) item).getFileUploads()) {
				if ("mp3".equals(file.getType())) {
					Music music = new Music();
					music.setType(Music.Type.ONLINE);
					music.setUri(RequestURL.getFileUrl(file.getPath()));
					music.setTitle(Html.fromHtml(((News) item).getTitle()));
					music.setArtist(file.getRemarks());
					// The file's length value is multiplied by 1000: 180 becomes 180000.
					music.setDuration(file.getWhenLong() * 1000);
					music.setCallBack(rowsFollow);
					musicList.add(music);
				}
			}
		}
		musicPlayFragment.setMusicList(musicList);
	}
}
