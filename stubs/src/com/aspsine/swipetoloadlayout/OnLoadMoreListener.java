/** Stand-in for SwipeToLoadLayout's OnLoadMoreListener: only the members this app calls. */
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
