/*
 * Shows the user's saved favorites in a list and opens each one when tapped. threadTask requests
 * the favorites list once, and onResponse appends its items when the status code is 0. The click
 * listener either plays a video item full screen or opens the news detail screen for any other
 * item.
 */
package com.tortevel.news.options.homepage;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.tortevel.news.R;
import com.tortevel.news.model.general.StaticVariable;
import com.tortevel.news.model.news.MyFavoriteRes;
import com.tortevel.news.model.news.NewsFile;
import com.tortevel.news.options.NextActivity;
import com.tortevel.news.options.base.NextActivityPosition;
import com.tortevel.news.options.base.OnRecyclerViewItemClickListener;
import com.tortevel.news.options.base.ParentFragment;
import com.tortevel.news.options.homepage.adapter.FavoriteRecyclerViewAdapter;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.service.TaskID;
import com.tortevel.news.views.RecycleViewDivider;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */

public class MyFavoriteFragment extends ParentFragment {

    /**
     * Backing list shared with the adapter; items are added in place so notifyDataSetChanged shows
     * them.
     */
    private List<MyFavoriteRes.FavoriteItem> data;
    private FavoriteRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.general_recyclerview;
    }

    @Override
    protected void setupViews(View parentView) {
        setToolbarCenterText(R.string.personal_favorite);
        // The layout's root view must itself be the RecyclerView, since it is cast directly.
        recyclerView = (RecyclerView) parentView;
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL, this.getResources().getDimensionPixelOffset(R.dimen.general_divider_height_normal), ContextCompat.getColor(activity, R.color.general_bg)));
    }

    @Override
    protected void initialized(Bundle savedInstanceState) {

        data = new ArrayList<>();
        adapter = new FavoriteRecyclerViewAdapter(data);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(itemClickListener);
    }

    @Override
    public void threadTask() {
        // One GET for the favorites list; the reply comes back through onResponse.
        MobileApplication.getInstance().getClientTask().executeGet(TaskID.TASK_FAVORITE_LIST, RequestURL.getFavoriteListUrl(), this);
    }

    @Override
    protected void onResponse(Enum<?> reqId, String response) {
        // Handles every reply the same way without checking reqId, since this fragment sends only
        // the favorites request; codes other than 0 add nothing.
        if (this.getStatusCode() == 0) {
            MyFavoriteRes res = JSON.parseObject(response,MyFavoriteRes.class);
            data.addAll(res.getPage().getList());
            adapter.notifyDataSetChanged();
        }
    }

    private OnRecyclerViewItemClickListener<MyFavoriteRes.FavoriteItem> itemClickListener = new OnRecyclerViewItemClickListener<MyFavoriteRes.FavoriteItem>() {
        @Override
        public void onItemClick(View v, MyFavoriteRes.FavoriteItem news) {
            // Items whose article type key is "video" play in place; every other type opens the
            // detail screen.
            if ("video".equals(news.getArticle().getType().getKey())) {
                List<NewsFile> files = news.getArticle().getFileUploads();
                String video = "";
                // Takes the first file of type mp4; if none matches, no file URL is built.
                for (NewsFile newsFile : files) {
                    if ("mp4".equals(newsFile.getType())) {
                        video = RequestURL.getVideoFileUrl(newsFile.getPath());
                        break;
                    }
                }
                JCVideoPlayerStandard.startFullscreen(activity, JCVideoPlayerStandard.class, video, news.getArticle().getTitle());

            } else {
                // The detail screen is reached through NextActivity with POSITION set to
                // NEWS_DETAIL and the article id under NEWS_ID.
                Bundle bundle = new Bundle();
                bundle.putString(StaticVariable.NEWS_ID, news.getArticle().getId());
                bundle.putInt(NextActivityPosition.POSITION, NextActivityPosition.NEWS_DETAIL);
                startActivity(NextActivity.class, bundle);
            }
        }
    };
}
