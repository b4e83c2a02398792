/*
 * Builds the home news feed as a RecyclerView with mixed rows: a carousel of headline news, plain
 * news rows with an optional thumbnail, video rows with a player and action buttons, and picture
 * rows drawn by a PicView. Each HomepageDataParent carries its own view type, and both
 * onCreateViewHolder and onBindViewHolder switch on it, so the holder made for a type is the one
 * cast for it at bind. Carousel, plain and video rows report taps to the single listener given
 * through setItemClickListener, passing the News involved.
 */
package com.tortevel.news.options.homepage.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.squareup.picasso.Picasso;
import com.tortevel.news.R;
import com.tortevel.news.model.homepage.HomepageDataParent;
import com.tortevel.news.model.homepage.HomepageDataTop;
import com.tortevel.news.model.news.News;
import com.tortevel.news.model.news.NewsFile;
import com.tortevel.news.options.base.OnRecyclerViewItemClickListener;
import com.tortevel.news.options.homepage.PicView;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.utils.LruImageCache;
import com.tortevel.news.views.infiniteviewpager.InfiniteViewPager;
import com.tortevel.news.views.infiniteviewpager.indicator.LinePageIndicator;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

/**
 * Home feed adapter with several row kinds. getItemViewType returns the type stored on each item.
 * Only TOP (pager), NEWS_NORMAL, NEWS_VIDEO and NEWS_PICTURE get a holder.
 */
public class NewsItemRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; null counts as zero rows.
     */
    private List<HomepageDataParent> data;

    /**
     * Shared by all rows. Click handlers read it when tapped, except for the carousel, which
     * copies it once at construction.
     */
    private OnRecyclerViewItemClickListener<News> itemClickListener;

    public NewsItemRecyclerViewAdapter(List<HomepageDataParent> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case HomepageDataParent.TOP:
                holder = new ViewPagerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.homepage_viewpager, parent, false));
                break;
            case HomepageDataParent.NEWS_NORMAL:
                holder = new NewsItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_list_item, parent, false));
                break;
            case HomepageDataParent.NEWS_VIDEO:
                holder = new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_video_list_item, parent, false));
                break;
            case HomepageDataParent.NEWS_PICTURE:
                // Picture rows are built around a PicView, which produces the row's view. The
                // PicView is then kept on the holder so that bind can hand it each item's files.
                PicView picView = new PicView(parent.getContext());
                holder = new PictureViewHolder(picView.getPicView(parent));
                ((PictureViewHolder) holder).setPicView(picView);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the same type that onCreateViewHolder used for this position, so each cast
        // matches the holder created for it.
        switch (getItemViewType(position)) {
            case HomepageDataParent.TOP:
                ((ViewPagerViewHolder) holder).bind(position);
                break;
            case HomepageDataParent.NEWS_NORMAL:
                ((NewsItemViewHolder) holder).bind(position);
                break;
            case HomepageDataParent.NEWS_VIDEO:
                ((VideoViewHolder) holder).bind(position);
                break;
            case HomepageDataParent.NEWS_PICTURE:
                ((PictureViewHolder) holder).bind(position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // TOP items must be HomepageDataTop. The other types must be News, because each bind casts
        // to that class.
        return data.get(position).getItemViewType();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Row holding the auto-scrolling carousel of headline News. It owns one list, viewpagerData,
     * which the carousel adapter also reads, so bind refreshes the carousel by rewriting that list
     * in place.
     */
    private class ViewPagerViewHolder extends RecyclerView.ViewHolder {
        private InfiniteViewPager mViewPager;
        private LinePageIndicator mLineIndicator;
        private TextView titleTextView;
        private List<News> viewpagerData;
        private NewsItemPagerAdapter viewpagerAdapter;
        private ViewPager.OnPageChangeListener viewPagerChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                titleTextView.setText(Html.fromHtml(viewpagerData.get(position).getTitle()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        private ViewPagerViewHolder(View itemView) {
            super(itemView);
            mViewPager = (InfiniteViewPager) itemView.findViewById(R.id.news_ViewPager);
            mLineIndicator = (LinePageIndicator) itemView.findViewById(R.id.news_Indicator);
            titleTextView = (TextView) itemView.findViewById(R.id.homepage_viewpager_title_TextView);
            viewpagerData = new ArrayList<>();
            // The pager adapter keeps this exact list, which is why bind clears and refills it
            // rather than replacing it.
            viewpagerAdapter = new NewsItemPagerAdapter(itemView.getContext(), viewpagerData);
            mViewPager.setAdapter(viewpagerAdapter);
            mViewPager.setAutoScrollTime(5000);
            // The indicator is attached to the pager and takes the page-change listener, so page
            // selections reach viewPagerChangeListener through it.
            mLineIndicator.setViewPager(mViewPager);
            mLineIndicator.setOnPageChangeListener(viewPagerChangeListener);
            // Copies the listener as it is at this moment; a later setItemClickListener call does
            // not reach a carousel that has already been built.
            viewpagerAdapter.setItemClickListener(itemClickListener);
        }

        private void bind(int position) {
            HomepageDataTop newsData = (HomepageDataTop) data.get(position);
            // When the item carries no list, nothing is touched, so a recycled holder keeps
            // showing the slides it had before.
            if (newsData.getData() != null) {
                viewpagerData.clear();
                viewpagerData.addAll(newsData.getData());
                // The change below puts the pager back on its first item, whose title shows.
                if (!viewpagerData.isEmpty()) {
                    titleTextView.setText(Html.fromHtml(viewpagerData.get(0).getTitle()));
                }
                viewpagerAdapter.notifyDataSetChanged();
                mViewPager.startAutoScroll();
            }
        }
    }

    private class NewsItemViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView titleTextView;
        private TextView timeTextView;
        private TextView fromTextView;
        private FrameLayout imageViewFrameLayout;
        private NetworkImageView imageView;
        private ImageLoader imageLoader;

        private NewsItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleTextView = (TextView) itemView.findViewById(R.id.news_list_item_title_TextView);
            timeTextView = (TextView) itemView.findViewById(R.id.news_list_item_time_TextView);
            fromTextView = (TextView) itemView.findViewById(R.id.news_list_item_from_TextView);
            imageViewFrameLayout = (FrameLayout) itemView.findViewById(R.id.news_list_item_ImageView);
            imageView = (NetworkImageView) imageViewFrameLayout.findViewById(R.id.news_list_item_imageview_ScaleNetworkImageView);
            // Each holder creates its own ImageLoader over the application's shared request queue
            // and LRU cache.
            imageLoader = new ImageLoader(MobileApplication.getInstance().getClientTask().getRequestQueue(), LruImageCache.instance());
        }

        private void bind(final int position) {
            News news = (News) data.get(position);
            List<NewsFile> picList = news.getFileUploads();
            if (picList != null && !picList.isEmpty()) {
                // Picks the first file whose type is neither mp4 nor mp3; for files [a.mp4, b.jpg,
                // c.png], url becomes b.jpg's path. The match is exact and case-sensitive, so a
                // type of MP4 would be taken as an image. If every file is mp4 or mp3, url stays
                // empty, yet the frame is still shown.
                String url = "";
                for (NewsFile pic : picList) {
                    if (!"mp4".equals(pic.getType()) && !"mp3".equals(pic.getType())) {
                        url = pic.getPath();
                        break;
                    }
                }
                imageView.setImageUrl(RequestURL.getPicUrl(url), imageLoader);
                imageViewFrameLayout.setVisibility(View.VISIBLE);
            } else {
                imageViewFrameLayout.setVisibility(View.GONE);
            }
            // The title is parsed as HTML; the origin and issued date are set as plain text.
            titleTextView.setText(Html.fromHtml(news.getTitle()));
            fromTextView.setText(news.getOrigin());
            timeTextView.setText(news.getIssuedDate());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up again when tapped, so it reflects the list at tap
                    // time.
                    itemClickListener.onItemClick(v, (News) data.get(position));
                }
            });
        }
    }

    /**
     * Video row: a list-mode player set up from the item's video file and titled with the news
     * title, plus a Picasso-loaded thumbnail and three action buttons.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private JCVideoPlayerStandard jcVideoPlayer;
        private ImageButton evaluationImageButton;
        private ImageButton favoriteImageButton;
        private ImageButton shareImageButton;

        private VideoViewHolder(View itemView) {
            super(itemView);
            jcVideoPlayer = (JCVideoPlayerStandard) itemView.findViewById(R.id.videoplayer);
            evaluationImageButton = (ImageButton) itemView.findViewById(R.id.news_video_item_evaluation_ImageButton);
            favoriteImageButton = (ImageButton) itemView.findViewById(R.id.news_video_item_favorite_ImageButton);
            shareImageButton = (ImageButton) itemView.findViewById(R.id.news_video_item_share_ImageButton);
        }

        /**
         * Every file is visited. The last mp4 becomes the video, and the last file of any other
         * type becomes the thumbnail; with none, the thumbnail is cleared.
         */
        private void bind(final int position) {
            String pic = null;
            String video = "";

            final News news = (News) data.get(position);

            List<NewsFile> files = news.getFileUploads();
            if (files != null) {
                for (NewsFile newsPic : files) {
                    // Here mp3 and every other non-mp4 type count as thumbnails, unlike in the
                    // plain row. For files [x.jpg, y.mp4, z.png], video becomes y.mp4's file URL
                    // and pic becomes z.png's picture URL.
                    if ("mp4".equals(newsPic.getType())) {
                        video = RequestURL.getFileUrl(newsPic.getPath());
                    } else {
                        pic = RequestURL.getPicUrl(newsPic.getPath());
                    }
                }
            }

            jcVideoPlayer.setUp(video, JCVideoPlayer.SCREEN_LAYOUT_LIST, news.getTitle());
            // The thumbnail is loaded with Picasso into the player's own thumbnail view,
            // separately from the Volley loaders used by the other rows.
            Picasso.with(jcVideoPlayer.getContext()).load(pic).into(jcVideoPlayer.thumbImageView);

            // All three buttons send the same News to the same listener, which can only tell them
            // apart by the View it receives. Each button checks for a missing listener at tap
            // time.
            evaluationImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, news);
                    }
                }
            });
            favoriteImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, news);
                    }
                }
            });
            shareImageButton.setOnClickListener(new View.OnClickListener() {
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
     * Picture row whose view is built by a PicView. bind passes the item's files to that PicView
     * and sets the title as HTML.
     */
    public class PictureViewHolder extends RecyclerView.ViewHolder {

        private PicView picView;

        private TextView title;

        private PictureViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.news_pic_list_item_title_TextView);
        }

        /**
         * Requires setPicView to have run first, which onCreateViewHolder does right after
         * constructing the holder.
         */
        private void bind(int position) {
            News news = (News) data.get(position);
            picView.setPicList(news.getFileUploads());
            title.setText(Html.fromHtml(news.getTitle()));
        }

        private void setPicView(PicView picView) {
            this.picView = picView;
        }
    }

    /**
     * Call this before the feed first lays out its carousel row, since that row copies the
     * listener when it is created; the other rows read it at tap time.
     */
    public void setItemClickListener(OnRecyclerViewItemClickListener<News> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
