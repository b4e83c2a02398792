/*
 * Lists the user's favorited articles, each row showing the article title and the date it was
 * favorited, and passes a tapped row's item to an optional click listener. onCreateViewHolder only
 * ever builds a NewsItemViewHolder, so the cast in onBindViewHolder always holds.
 */
package com.tortevel.news.options.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortevel.news.R;
import com.tortevel.news.model.news.MyFavoriteRes;
import com.tortevel.news.options.base.OnRecyclerViewItemClickListener;

import java.util.List;

public class FavoriteRecyclerViewAdapter extends RecyclerView.Adapter {

    private List<MyFavoriteRes.FavoriteItem> data;

    /**
     * Optional. It is read when a row is tapped, not when it is bound, so it can be set before or
     * after rows appear.
     */
    private OnRecyclerViewItemClickListener<MyFavoriteRes.FavoriteItem> itemClickListener;

    public FavoriteRecyclerViewAdapter(List<MyFavoriteRes.FavoriteItem> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((NewsItemViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    private class NewsItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTextView;
        private TextView timeTextView;

        private NewsItemViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.favorite_item_title_TextView);
            timeTextView = (TextView) itemView.findViewById(R.id.favorite_item_time_TextView);
        }

        private void bind(int position) {
            // Captured once per bind, so a tap reports the item that was at this position when the
            // row was last bound.
            final MyFavoriteRes.FavoriteItem favoriteItem = data.get(position);
            // A favorite without an article gets an empty title instead of a null lookup; titles
            // are parsed as HTML.
            titleTextView.setText(Html.fromHtml(favoriteItem.getArticle() == null ? "" : favoriteItem.getArticle().getTitle()));
            timeTextView.setText(favoriteItem.getCreateDate());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps are ignored.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, favoriteItem);
                    }
                }
            });
        }
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener<MyFavoriteRes.FavoriteItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
