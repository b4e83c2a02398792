/*
 * Shows news entries as picture rows with a title, a publish date and a picture strip managed by a
 * PicView, and reports row taps to an optional listener. Each holder's item view comes from a
 * PicView created in onCreateViewHolder. That same PicView is stored on the holder, so bind can
 * hand it the entry's attached files, which means setPicView has to run before the first bind.
 */
package com.tortevel.news.options.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortevel.news.R;
import com.tortevel.news.model.homepage.HomepageDataParent;
import com.tortevel.news.model.news.News;
import com.tortevel.news.options.base.OnRecyclerViewItemClickListener;
import com.tortevel.news.options.homepage.PicView;

import java.util.List;

public class RecyclerViewPictureAdapter extends RecyclerView.Adapter<RecyclerViewPictureAdapter.PictureViewHolder> {

    private List<HomepageDataParent> data;
    /**
     * Optional; it is read at tap time, so setting it after rows are bound still takes effect, and
     * while it is null taps do nothing.
     */
    private OnRecyclerViewItemClickListener<News> itemClickListener;

    /**
     * constructor
     */
    public RecyclerViewPictureAdapter(List<HomepageDataParent> data) {
        this.data = data;
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PicView picView = new PicView(parent.getContext());
        PictureViewHolder holder = new PictureViewHolder(picView.getPicView(parent));
        // Without this, picView stays null and the setPicList call in bind would throw a
        // NullPointerException.
        holder.setPicView(picView);
        return holder;
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty instead of failing.
        return data == null ? 0 : data.size();
    }

    /**
     * RecyclerView PictureView ViewHolder
     */
    public class PictureViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTextView;
        private TextView timeTextView;
        private PicView picView;

        /**
         * constructor
         *
         * @param itemView
         */
        private PictureViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.news_pic_list_item_title_TextView);
            timeTextView = (TextView) itemView.findViewById(R.id.news_pic_list_item_time_TextView);
        }

        /**
         * data binding
         *
         * @param position
         */
        private void bind(int position) {
            // Only News entries are bound; any other HomepageDataParent leaves the holder's views
            // and click listener as its previous bind set them.
            if (data.get(position) instanceof News) {
                final News news = (News) data.get(position);
                picView.setPicList(news.getFileUploads());
                titleTextView.setText(Html.fromHtml(news.getTitle()));
                timeTextView.setText(news.getIssuedDate());
                // A new listener on each bind captures this entry's News, so a tap reports the
                // entry currently shown.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, news);
                        }
                    }
                });
            }
        }

        /**
         * set PicView
         *
         * @param picView
         */
        private void setPicView(PicView picView) {
            this.picView = picView;
        }
    }

    /**
     * Sets the listener for item clicks.
     *
     * @param itemClickListener
     */
    public void setItemClickListener(OnRecyclerViewItemClickListener<News> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
