package com.tortevel.news.options.base;

import android.view.View;

/**
 * RecyclerView数据项目点击监听
 */

public interface OnRecyclerViewItemClickListener<T> {

    /**
     * RecyclerView数据项目点击监听回调
     * @param v
     * @param itemData
     */
    void onItemClick(View v, T itemData);
}
