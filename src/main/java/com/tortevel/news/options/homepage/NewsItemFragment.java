/*
 * Shows one paged news list for a single classification inside a lazily loaded pager. The
 * classification key read in initialized picks the adapter and dividers: video, caption (pictures)
 * or the general list, which alone can carry a top banner row. Pull-to-refresh resets to page 1
 * and load-more advances currentPage, and both call threadTask. The request id it picks, first
 * page or more, tells onResponse whether to replace or append to the shared data list. pageCount,
 * computed from each first-page response, bounds load-more.
 */
package com.tortevel.news.options.homepage;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.tortevel.news.R;
import com.tortevel.news.model.general.StaticVariable;
import com.tortevel.news.model.homepage.HomepageDataParent;
import com.tortevel.news.model.homepage.HomepageDataTop;
import com.tortevel.news.model.news.News;
import com.tortevel.news.model.news.NewsClassification;
import com.tortevel.news.model.news.NewsFile;
import com.tortevel.news.model.news.NewsList;
import com.tortevel.news.model.news.NewsListRes;
import com.tortevel.news.options.NextActivity;
import com.tortevel.news.options.base.NextActivityPosition;
import com.tortevel.news.options.base.OnRecyclerViewItemClickListener;
import com.tortevel.news.options.base.ParentFragment;
import com.tortevel.news.options.homepage.adapter.NewsItemRecyclerViewAdapter;
import com.tortevel.news.options.homepage.adapter.RecyclerViewPictureAdapter;
import com.tortevel.news.options.homepage.adapter.RecyclerViewVideoAdapter;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.service.ClientTask;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.service.TaskID;
import com.tortevel.news.utils.ToastHelper;
import com.tortevel.news.views.RecycleViewDivider;
import com.tortevel.news.views.lazyviewpager.LazyFragmentPagerAdapter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class NewsItemFragment extends ParentFragment implements LazyFragmentPagerAdapter.Laziable {
	
	/**
	 * 1-based page that threadTask requests; page 1 maps to TASK_NEWS_LIST and any other page to
	 * TASK_NEWS_LIST_MORE.
	 */
	private int currentPage = 1;
	private int pageCount;
	private NewsClassification classification;
	private SwipeToLoadLayout refreshLayout;
	private RecyclerView recyclerView;
	private RecyclerView.Adapter adapter;
	
	/**
	 * Backing list shared with the adapter, mixing News rows with at most one HomepageDataTop,
	 * which always sits at index 0.
	 */
	private List<HomepageDataParent> data;
	
	/**
	 * Passes the classification through the fragment arguments, where initialized reads it back.
	 */
	public static NewsItemFragment newInstance(NewsClassification classification) {
		Bundle args = new Bundle();
		args.putParcelable(StaticVariable.CLASSIFICATION, classification);
		
		NewsItemFragment fragment = new NewsItemFragment();
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	protected int getLayoutId() {
		setUseMain_scrollview(false);
		return R.layout.fragment_news_pager_item;
	}
	
	@Override
	protected void setupViews(View parentView) {
		refreshLayout = (SwipeToLoadLayout) parentView.findViewById(R.id.general_Refreshlayout);
		recyclerView = (RecyclerView) parentView.findViewById(R.id.swipe_target);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// Base divider for every list; video and caption lists add a second decoration in
		// initialized.
		recyclerView.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL, getResources().getDimensionPixelOffset(R.dimen.general_divider_height_normal), ContextCompat.getColor(activity, R.color.general_bg)));
	}
	
	@Override
	protected void initialized(Bundle savedInstanceState) {
		classification = bundle.getParcelable(StaticVariable.CLASSIFICATION);
		refreshLayout.setOnRefreshListener(refreshListener);
		refreshLayout.setOnLoadMoreListener(loadMoreListener);
		data = new ArrayList<>();
		// The video and caption keys get their own adapters and extra dividers, and caption also
		// pads the list sideways; any other key uses the general news adapter.
		if ("video".equals(classification.getKey())) {
			recyclerView.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL, getResources().getDimensionPixelOffset(R.dimen.general_divider_height), ContextCompat.getColor(activity, R.color.general_bg)));
			adapter = new RecyclerViewVideoAdapter(activity, data);
			((RecyclerViewVideoAdapter) adapter).setItemClickListener(itemClickListener);
		} else if ("caption".equals(classification.getKey())) {
			recyclerView.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL, getResources().getDimensionPixelOffset(R.dimen.general_divider_height_normal), ContextCompat.getColor(activity, R.color.general_divider)));
			int padding = getResources().getDimensionPixelOffset(R.dimen.general_divider_height);
			recyclerView.setPadding(padding, 0, padding, 0);
			adapter = new RecyclerViewPictureAdapter(data);
			((RecyclerViewPictureAdapter) adapter).setItemClickListener(itemClickListener);
		} else {
			adapter = new NewsItemRecyclerViewAdapter(data);
			((NewsItemRecyclerViewAdapter) adapter).setItemClickListener(itemClickListener);
		}
		recyclerView.setAdapter(adapter);
		//第一次进来请求网络
		refreshLayout.setRefreshing(true);
	}
	
	@Override
	public void threadTask() {
		MobileApplication.getInstance().getClientTask().setLoadingType(ClientTask.LoadingType.CUSTUM_PRIVATE);
		// Video lists send a second-level value of "1" when the sub-classification equals the
		// video-news tab title and "2" for any other value or none; other lists send an empty one.
		if ("video".equals(classification.getKey())) {
			String twoLevel;
			if (getString(R.string.homepage_tab_video_news).equals(bundle.getString(NewsVideoItemFragment.SUB_CLASSIFICATION))) {
                twoLevel = "1";
            } else {
                twoLevel = "2";
            }
			// The request id follows currentPage, so a refresh and a load-more reach onResponse
			// with different ids.
			MobileApplication.getInstance().getClientTask().executeGet(
					currentPage == 1 ? TaskID.TASK_NEWS_LIST : TaskID.TASK_NEWS_LIST_MORE,
					RequestURL.getTortevelNewsListUrl(classification.getKey(), currentPage,
							"", twoLevel),
					this);
		} else {
			MobileApplication.getInstance().getClientTask().executeGet(
					currentPage == 1 ? TaskID.TASK_NEWS_LIST : TaskID.TASK_NEWS_LIST_MORE,
					RequestURL.getTortevelNewsListUrl(classification.getKey(), currentPage,
							"", ""),
					this);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Releases every JCVideoPlayer so no video keeps playing once the fragment is paused.
		JCVideoPlayer.releaseAllVideos();
	}
	
	private OnRefreshListener refreshListener = new OnRefreshListener() {
		@Override
		public void onRefresh() {
			currentPage = 1;
			threadTask();
		}
	};
	
	private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
		
		@Override
		public void onLoadMore() {
			// pageCount is 0 until page 1 has loaded, so load-more before then only shows the
			// last-page toast, and the page stays where it was.
			currentPage++;
			// Example: with pageCount 3 and currentPage 3, load-more makes it 4, which fails this
			// check and is rolled back to 3.
			if (currentPage <= pageCount) {
				threadTask();
			} else {
				currentPage--;
				refreshLayout.setLoadingMore(false);
				ToastHelper.getInstance()._toast(R.string.refresh_last_page);
			}
		}
	};
	
	/**
	 * Shared by all three adapters: the comment button on video items opens the comment screen,
	 * and any other clicked view opens the item itself.
	 */
	private OnRecyclerViewItemClickListener<News> itemClickListener = new OnRecyclerViewItemClickListener<News>() {
		
		@Override
		public void onItemClick(View view, News data) {
			Bundle bundle = new Bundle();
			switch (view.getId()) {
				case R.id.news_video_item_evaluation_ImageButton:
					bundle.putInt(NextActivityPosition.POSITION, NextActivityPosition.NEWS_DETAIL_COMMENT);
					bundle.putString(StaticVariable.NEWS_ID, data.getId());
					// FROM tells the comment screen that this list opened it.
					bundle.putString(NextActivityPosition.FROM, NewsItemFragment.class.getName());
					startActivity(NextActivity.class, bundle);
					break;
				default:
					// Video items play full screen from the first attachment whose type is exactly
					// "mp4", and the URL stays empty when there is none; every other item opens
					// the detail screen by id.
					if ("video".equals(data.getType().getKey())) {
						List<NewsFile> files = data.getFileUploads();
						String video = "";
						if (files != null) {
							for (NewsFile file : files) {
								if ("mp4".equals(file.getType())) {
									video = RequestURL.getVideoFileUrl(file.getPath());
									break;
								}
							}
						}
						JCVideoPlayerStandard.startFullscreen(activity, JCVideoPlayerStandard.class, video, data.getTitle());
					} else {
						bundle.putString(StaticVariable.NEWS_ID, data.getId());
						bundle.putInt(NextActivityPosition.POSITION, NextActivityPosition.NEWS_DETAIL);
						startActivity(NextActivity.class, bundle);
					}
					break;
			}
		}
	};
	
	@Override
	public void recoveryDisableView() {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
			refreshLayout.setLoadingMore(false);
		}
	}
	
	@Override
	protected void onResponse(Enum<?> reqId, String response) {
		// Both indicators stop before the status check, so a failed or empty response still ends
		// the spinner.
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
			refreshLayout.setLoadingMore(false);
		}
		if (getStatusCode() == 0) {
			NewsListRes newsListRes = JSON.parseObject(response, NewsListRes.class);
			if (newsListRes != null) {
				NewsList list = newsListRes.getNewsPage();
				// An empty or missing page leaves data and pageCount untouched.
				if (list.getList() != null && !list.getList().isEmpty()) {
					List<News> topList = newsListRes.getFocusList();
					List<News> newsList = list.getList();
					switch ((TaskID) reqId) {
						case TASK_NEWS_LIST:
							// Ceiling division: count 45 with pageSize 10 gives 4 + 1 = 5 pages,
							// while count 40 gives exactly 4.
							pageCount = list.getCount() / list.getPageSize() + (list.getCount() % list.getPageSize() > 0 ? 1 : 0);
							data.clear();
							// The banner row is built only for the general adapter; video and
							// picture lists never receive one.
							if (topList != null && !topList.isEmpty() && adapter instanceof NewsItemRecyclerViewAdapter) {
								HomepageDataTop homepageDataTop = new HomepageDataTop();
								homepageDataTop.setData(topList);
								data.add(homepageDataTop);
							}
							data.addAll(newsList);
							adapter.notifyDataSetChanged();
							break;
						case TASK_NEWS_LIST_MORE:
							//顶部轮播图在第一个
							if (!data.isEmpty()) {
								if (data.get(0) instanceof HomepageDataTop) {
									HomepageDataTop homepageDataTop = (HomepageDataTop) data.get(0);
									homepageDataTop.setData(topList);
								} else {
									if (topList != null && !topList.isEmpty() && adapter instanceof NewsItemRecyclerViewAdapter) {
										HomepageDataTop homepageDataTop = new HomepageDataTop();
										homepageDataTop.setData(topList);
										data.add(0, homepageDataTop);
									}
								}
							}
							data.addAll(newsList);
							adapter.notifyDataSetChanged();
							break;
					}
				}
			}
		}
	}
}
