/*
 * Hosts a tab row over a pager of news list pages, one per string in a resource array, each built
 * from this fragment's classification and told apart by its tab text. It loads nothing itself;
 * every page change releases all videos, so playback does not carry over between pages.
 */
package com.tortevel.news.options.homepage;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tortevel.news.R;
import com.tortevel.news.model.general.StaticVariable;
import com.tortevel.news.model.news.NewsClassification;
import com.tortevel.news.options.base.ParentFragment;
import com.tortevel.news.options.homepage.adapter.NewsVideoPagerFragmentAdapter;
import com.tortevel.news.views.lazyviewpager.LazyFragmentPagerAdapter;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class NewsVideoItemFragment extends ParentFragment implements LazyFragmentPagerAdapter.Laziable{

	private TabLayout mTab;
	private ViewPager mViewPager;
	
	/**
	 * Argument key under which each child page gets its tab's text.
	 */
	public static final String SUB_CLASSIFICATION = "SubClassification";
	
	public static NewsVideoItemFragment newInstance(NewsClassification classification){
		Bundle args = new Bundle();
		args.putParcelable(StaticVariable.CLASSIFICATION, classification);
		NewsVideoItemFragment fragment = new NewsVideoItemFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	protected int getLayoutId() {
		setUseMain_scrollview(false);
		return R.layout.fragment_news_pager_video_item;
	}
	
	@Override
	protected void setupViews(View parentView) {
		mTab = (TabLayout) parentView.findViewById(R.id.homepage_TabLayout);
		mViewPager = (ViewPager) parentView.findViewById(R.id.homepage_ViewPager);
	}
	
	@Override
	protected void initialized(Bundle savedInstanceState) {
		final NewsClassification classification = bundle.getParcelable(StaticVariable.CLASSIFICATION);
		
		List<ParentFragment> fragments = new ArrayList<ParentFragment>();
		NewsItemFragment newsItemFragment = null;
		String[] tabs = getResources().getStringArray(R.array.news_video_text_array);
		for (String tab : tabs) {
			mTab.addTab(mTab.newTab());
			newsItemFragment = NewsItemFragment.newInstance(classification);
			// Writes into the arguments the new fragment already holds, so getArguments() must not
			// be null here; the children differ only by this string.
			newsItemFragment.getArguments().putString(SUB_CLASSIFICATION, tab);
			fragments.add(newsItemFragment);
		}
		NewsVideoPagerFragmentAdapter adapter = new NewsVideoPagerFragmentAdapter(this.getChildFragmentManager(), fragments, tabs);
		// With the offscreen limit set below to tabs.length - 1, every page stays alive once
		// built: with 4 tabs, 3 are kept off screen.
		mViewPager.setAdapter(adapter);
		
		// 设置缓存页数
		mViewPager.setOffscreenPageLimit(tabs.length - 1);

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Runs on every page change and stops videos on all pages, not only the one left.
				JCVideoPlayer.releaseAllVideos();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				/* do nothing */}

			@Override
			public void onPageScrollStateChanged(int state) {
				/* do nothing */}
		});
		
		// Called after the adapter is set; TabLayout then rebuilds its tabs from the adapter's
		// pages, replacing the ones added in the loop above.
		mTab.setupWithViewPager(mViewPager);
	}
	
	/**
	 * Empty because this fragment sends no request, so onResponse gets nothing either.
	 */
	@Override
	public void threadTask() {
		
	}
	
	@Override
	protected void onResponse(Enum<?> reqId, String response) {
		
	}
}
