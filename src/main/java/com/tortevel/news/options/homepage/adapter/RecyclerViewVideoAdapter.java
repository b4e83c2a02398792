/*
 * Shows news entries as video rows with an inline JCVideoPlayer, a thumbnail, the length, the
 * publish date, a like count, and like, comment, favorite and share buttons. bind picks the video
 * and thumbnail from the entry's attached files and wires the buttons. Comment taps go to an
 * optional item listener and share opens OnekeyShareHelper. Like and favorite taps post a request
 * whose reply comes back to the same holder through onResponse, which uses the task id to tell the
 * four requests apart. On success it updates both the button and the News object, and an error
 * code of 5 broadcasts a logout instead.
 */
package com.tortevel.news.options.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.jiongbull.jlog.JLog;
import com.squareup.picasso.Picasso;
import com.tortevel.news.R;
import com.tortevel.news.model.general.BasicRes;
import com.tortevel.news.model.homepage.HomepageDataParent;
import com.tortevel.news.model.news.News;
import com.tortevel.news.model.news.NewsFile;
import com.tortevel.news.onekeyshare.OnekeyShareHelper;
import com.tortevel.news.options.base.BroadcastAction;
import com.tortevel.news.options.base.OnRecyclerViewItemClickListener;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.service.TaskID;
import com.tortevel.news.utils.DateUtil;
import com.tortevel.news.utils.ToastHelper;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @name RecyclerView Fragment Video View
 */
public class RecyclerViewVideoAdapter extends RecyclerView.Adapter<RecyclerViewVideoAdapter.MyViewHolder> {

    /**
     * Entries read by position and cast to News on bind; must not be null because getItemCount
     * reads its size.
     */
    private List<HomepageDataParent> data;
    /**
     * Used both to inflate rows and as the context for the share sheet.
     */
    private Context context;
    /**
     * Optional; only the comment button uses it, and it is checked for null at tap time.
     */
    private OnRecyclerViewItemClickListener<News> itemClickListener;

    /**
     * Constructor
     *
     * @param context Acitvity Context
     * @param data    Data for RecyclerView
     */
    public RecyclerViewVideoAdapter(Context context, List<HomepageDataParent> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the parent's layout parameters without
        // attaching the row; RecyclerView attaches it itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.news_video_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * RecyclerView Video Item ViewHolder
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements Response.Listener<String> {

        private JCVideoPlayerStandard jcVideoPlayer;
        private TextView durationTextView;
        private ImageButton likeImageButton;
        private ImageButton evaluationImageButton;
        private ImageButton favoriteImageButton;
        private ImageButton shareImageButton;
        private TextView timeTextView;
        private TextView likeTextView;
        /**
         * Entry of the last bind; click listeners and onResponse read and update it, so they act
         * on the row currently shown.
         */
        private News news;
        /**
         * Length taken from the mp4 file; reset to 0 on each bind.
         */
        private long videoDuration;

        /**
         * constructor
         *
         * @param itemView
         */
        private MyViewHolder(View itemView) {
            super(itemView);
            jcVideoPlayer = (JCVideoPlayerStandard) itemView.findViewById(R.id.videoplayer);
            durationTextView = (TextView) itemView.findViewById(R.id.news_video_item_duration_TextView);
            timeTextView = (TextView) itemView.findViewById(R.id.news_video_item_time_TextView);
            likeTextView = (TextView) itemView.findViewById(R.id.news_video_item_like_TextView);
            likeImageButton = (ImageButton) itemView.findViewById(R.id.news_video_item_like_ImageButton);
            evaluationImageButton = (ImageButton) itemView.findViewById(R.id.news_video_item_evaluation_ImageButton);
            favoriteImageButton = (ImageButton) itemView.findViewById(R.id.news_video_item_favorite_ImageButton);
            shareImageButton = (ImageButton) itemView.findViewById(R.id.news_video_item_share_ImageButton);
        }

        /**
         * @param position Data Position
         */
        private void bind(int position) {
            // Both start empty on every bind, and the duration at 0. If no matching file exists,
            // video stays "" and the thumbnail is cleared below.
            String pic = "";
            String video = "";
            videoDuration = 0;
            news = (News) data.get(position);
            List<NewsFile> fileUploads = news.getFileUploads();
            if (fileUploads != null) {
                // The last mp4 file wins for video and duration, and every other type feeds the
                // thumbnail, again with the last one winning. A null file list leaves both URLs
                // empty.
                for (NewsFile newsFile : fileUploads) {
                    if ("mp4".equals(newsFile.getType())) {
                        video = RequestURL.getVideoFileUrl(newsFile.getPath());
                        videoDuration = newsFile.getWhenLong();
                    } else {
                        pic = RequestURL.getPicUrl(newsFile.getPath());
                    }
                }
            }
            // The player gets the list layout mode and the title; an entry without an mp4 is set
            // up with an empty URL.
            jcVideoPlayer.setUp(video, JCVideoPlayer.SCREEN_LAYOUT_LIST, news.getTitle());
            // The stored length is multiplied by 1000 before mm:ss formatting, so a value of 95 is
            // passed as 95000.
            durationTextView.setText(DateUtil.formatTime("mm:ss", videoDuration * 1000));
            timeTextView.setText(news.getIssuedDate());
            JLog.e(MobileApplication.TAG, "---title---" + news.getTitle());
            JLog.e(MobileApplication.TAG, "---pic---" + pic);
            JLog.e(MobileApplication.TAG, "---video---" + video);
            // Picasso refuses an empty path, so an empty pic must never reach load. Without a pic,
            // a null path clears the thumbnail.
            if (pic != null && !"".equals(pic)) {
                Picasso.with(jcVideoPlayer.getContext()).load(pic).into(jcVideoPlayer.thumbImageView);
            } else {
                Picasso.with(jcVideoPlayer.getContext()).load((String) null).into(jcVideoPlayer.thumbImageView);
            }
            // The count is shown as the string the server sent; the like handlers later parse it
            // as an int.
            likeTextView.setText(news.getCountLike());
            // Any non-null flag counts as liked; the reply handlers store "1" or null to match.
            likeImageButton.setSelected(news.getIsLikes() != null);
            // The selected state decides which request is sent: selected sends a remove,
            // unselected an add. The state itself only changes when a successful reply arrives.
            likeImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The body carries only the news id, and the holder itself receives the reply.
                    JSONObject paramsLike = new JSONObject();
                    try {
                        paramsLike.put("newsId", news.getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (likeImageButton.isSelected()) {
                        MobileApplication.getInstance().getClientTask().executePost(TaskID.TASK_NEWS_DETAIL_LIKE_REMOVE, RequestURL.getLikeRemoveUrl(), paramsLike, MyViewHolder.this);
                    } else {
                        MobileApplication.getInstance().getClientTask().executePost(TaskID.TASK_NEWS_DETAIL_LIKE_ADD, RequestURL.getLikeAddUrl(), paramsLike, MyViewHolder.this);
                    }
                }
            });
            evaluationImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, news);
                    }
                }
            });
            favoriteImageButton.setSelected(news.getIsFavorite() != null);
            // Works like the like button: the selected state picks remove or add, and only the
            // reply changes it.
            favoriteImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("newsId", news.getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (favoriteImageButton.isSelected()) {
                        MobileApplication.getInstance().getClientTask().executePost(TaskID.TASK_NEWS_DETAIL_FAVORITE_REMOVE, RequestURL.getFavoriteRemoveUrl(), params, MyViewHolder.this);
                    } else {
                        MobileApplication.getInstance().getClientTask().executePost(TaskID.TASK_NEWS_DETAIL_FAVORITE_ADD, RequestURL.getFavoriteAddUrl(), params, MyViewHolder.this);
                    }
                }
            });
            shareImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the whole News entry using the adapter's context.
                    OnekeyShareHelper.showShare(context, null, true, news);
                }
            });
        }

        /**
         * The request result handling
         *
         * @param jsonStr
         * @param reqId
         */
        @Override
        public void onResponse(String jsonStr, Enum<?> reqId) {
            // The loading view is dismissed before parsing, for every reply whatever its task.
            MobileApplication.getInstance().getClientTask().cancelLoadingView();
            JLog.json(MobileApplication.TAG, jsonStr);

            // Only errcode is read from the parsed reply.
            BasicRes res = JSON.parseObject(jsonStr, BasicRes.class);

            // Identify the token is valid
            if (res.getErrcode() == 5) {
                // Error code 5 skips the task switch entirely, so nothing on the row changes; the
                // logout action goes out through the application's broadcast manager, together
                // with a token-invalid toast.
                Intent intent = new Intent(BroadcastAction.ACTION_LOGOUT);
                MobileApplication.getInstance().getBroadcastManager().sendBroadcast(intent);
                ToastHelper.getInstance()._toast(R.string.token_invalid);
            } else {
                // The request id is cast to TaskID, and only the four like and favorite tasks are
                // handled. Each treats error code 0 as success and any other code as failure,
                // which only shows a toast.
                switch ((TaskID) reqId) {
                    case TASK_NEWS_DETAIL_FAVORITE_ADD:
                        if (res.getErrcode() == 0) {
                            favoriteImageButton.setSelected(true);
                            // Stored on the News so a later rebind of this entry reads it back
                            // through getIsFavorite and keeps the button selected.
                            news.setIsFavorite("1");
                            ToastHelper.getInstance()._toast(R.string.news_detail_favorite_add_success);
                        } else {
                            ToastHelper.getInstance()._toast(R.string.news_detail_favorite_add_fail);
                        }
                        break;

                    case TASK_NEWS_DETAIL_FAVORITE_REMOVE:
                        if (res.getErrcode() == 0) {
                            favoriteImageButton.setSelected(false);
                            news.setIsFavorite(null);
                            ToastHelper.getInstance()._toast(R.string.news_detail_favorite_remove_success);
                        } else {
                            ToastHelper.getInstance()._toast(R.string.news_detail_favorite_remove_fail);
                        }
                        break;

                    case TASK_NEWS_DETAIL_LIKE_ADD:
                        if (res.getErrcode() == 0) {
                            likeImageButton.setSelected(true);
                            news.setIsLikes("1");
                            // The count string is parsed, incremented and stored back, so "12"
                            // becomes "13", and the label is refreshed from the stored value.
                            news.setCountLike(String.valueOf(Integer.parseInt(news.getCountLike()) + 1));
                            likeTextView.setText(news.getCountLike());
                            ToastHelper.getInstance()._toast(R.string.news_detail_like_add_success);
                        } else {
                            ToastHelper.getInstance()._toast(R.string.news_detail_like_add_fail);
                        }
                        break;

                    case TASK_NEWS_DETAIL_LIKE_REMOVE:
                        if (res.getErrcode() == 0) {
                            likeImageButton.setSelected(false);
                            news.setIsLikes(null);
                            // Same as adding, but one less: "13" becomes "12".
                            news.setCountLike(String.valueOf(Integer.parseInt(news.getCountLike()) - 1));
                            likeTextView.setText(news.getCountLike());
                            ToastHelper.getInstance()._toast(R.string.news_detail_like_remove_success);
                        } else {
                            ToastHelper.getInstance()._toast(R.string.news_detail_like_remove_fail);
                        }
                        break;
                }
            }
        }
    }

    /**
     * RecyclerView Item ClickListener
     *
     * @param itemClickListener OnRecyclerViewItemClickListener<News>() { @code @Override public void
     *                          onItemClick(View view, News news) } View view the View for press view
     *                          News news A Entity for RecyclerView data
     */
    public void setItemClickListener(OnRecyclerViewItemClickListener<News> itemClickListener) {
        // Kept until replaced; bind reads it at tap time, so existing rows use the newest
        // listener.
        this.itemClickListener = itemClickListener;
    }
}
