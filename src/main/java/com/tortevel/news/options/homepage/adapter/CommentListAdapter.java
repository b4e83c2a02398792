/*
 * Shows a list of comments in a RecyclerView, one row per Comment with its nickname, creation date
 * and HTML-formatted body. The adapter keeps the caller's list by reference, and the inner holder
 * reads that list through the outer instance at bind time, so changes to it appear only after the
 * caller notifies the adapter.
 */
package com.tortevel.news.options.homepage.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortevel.news.R;
import com.tortevel.news.model.news.Comment;

import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentItemViewHolder> {
    /**
     * Held by reference, not copied; null is allowed and counts as zero rows.
     */
    private List<Comment> data;

    public CommentListAdapter(List<Comment> data) {
        this.data = data;

    }

    @Override
    public CommentItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentItemViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    class CommentItemViewHolder extends RecyclerView.ViewHolder {
        private TextView usernameTextView;
        private TextView timeTextView;
        private TextView commentTextView;

        private CommentItemViewHolder(View itemView) {
            super(itemView);
            usernameTextView = (TextView) itemView.findViewById(R.id.comment_item_username_TextView);
            timeTextView = (TextView) itemView.findViewById(R.id.comment_item_time_TextView);
            commentTextView = (TextView) itemView.findViewById(R.id.comment_item_comment_TextView);
        }

        /**
         * Looks up the same position three times. The comment body goes through Html.fromHtml so
         * its markup renders as styled text, while the nickname and date are set as plain strings.
         */
        private void bind(final int position) {
            usernameTextView.setText(data.get(position).getNickName());
            timeTextView.setText(data.get(position).getCreateDate());
            commentTextView.setText(Html.fromHtml(data.get(position).getComment()));
        }
    }
}
