/*
 * Feeds the top-of-feed image carousel: each page shows the first uploaded file of a News item as
 * a network image and reports taps to an optional listener. getView reuses a recycled page view
 * when one is given, keeping its ViewHolder in the view's tag so the view lookups done on
 * inflation are not repeated. Images are fetched through a Volley ImageLoader built on the
 * application's shared request queue and an LRU image cache.
 */
package com.tortevel.news.options.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.tortevel.news.R;
import com.tortevel.news.model.news.News;
import com.tortevel.news.model.news.NewsFile;
import com.tortevel.news.options.base.OnRecyclerViewItemClickListener;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.utils.LruImageCache;
import com.tortevel.news.views.infiniteviewpager.InfinitePagerAdapter;

import java.util.List;

public class NewsItemPagerAdapter extends InfinitePagerAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Held by reference. The home feed's carousel row fills this same list in place and then calls
     * notifyDataSetChanged.
     */
    private List<News> data;
    private OnRecyclerViewItemClickListener<News> itemClickListener;

    private ImageLoader imageLoader;

    public NewsItemPagerAdapter(Context mContext, List<News> data) {
        this.mContext = mContext;
        this.data = data;

        mInflater = LayoutInflater.from(mContext);
        imageLoader = new ImageLoader(MobileApplication.getInstance().getClientTask().getRequestQueue(), LruImageCache.instance());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        // A null convertView means there is no page to recycle, so a new one is inflated and its
        // holder is stored as the tag. Otherwise the tag holds the holder made when that view was
        // first inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.news_viewpager_item, container, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    private class ViewHolder {

        private View view;

        private NetworkImageView image;

        private ViewHolder(View view) {
            this.view = view;
            image = (NetworkImageView) view.findViewById(R.id.news_viewpager_item_ImageView);
        }

        private void bind(final int position) {
            List<NewsFile> picList = data.get(position).getFileUploads();
            // Only the first uploaded file is used as the image. When there are no files, the
            // image is cleared.
            if (picList != null && !picList.isEmpty()) {
                image.setImageUrl(RequestURL.getPicUrl(picList.get(0).getPath()), imageLoader);
            } else {
                image.setImageUrl(null, imageLoader);
            }
            // Replaced on every bind, so a reused view reports only its current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The item is looked up at tap time, so if the list changed after binding,
                        // the item now at that position is reported.
                        itemClickListener.onItemClick(v, data.get(position));
                    }
                }
            });
        }
    }

    public OnRecyclerViewItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener<News> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
