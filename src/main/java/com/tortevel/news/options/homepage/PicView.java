/*
 * Builds the picture block of a news row: up to four image cells in a top and a bottom row, each
 * with a placeholder image and a network image. getPicView inflates the layout and stores its
 * cells in fields, then setPicList arranges and fills them by picture count, so the calls must
 * come in that order. A later getPicView replaces the fields, so setPicList fills the most
 * recently inflated view.
 */
package com.tortevel.news.options.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.tortevel.news.R;
import com.tortevel.news.model.news.NewsFile;
import com.tortevel.news.options.request.RequestURL;
import com.tortevel.news.service.MobileApplication;
import com.tortevel.news.utils.LruImageCache;
import com.tortevel.news.views.ScaleLinearLayout;

import java.util.List;

import org.apache.commons.lang.math.Fraction;

public class PicView {
	
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Fetches through the client task's request queue with the LruImageCache instance as its
	 * bitmap cache.
	 */
	private ImageLoader imageLoader;
	
	private View view1;
	private View view2;
	private View view3;
	private View view4;

	private ScaleLinearLayout topView;
	private ScaleLinearLayout bottomView;
	
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	private NetworkImageView networkImageView1;
	private NetworkImageView networkImageView2;
	private NetworkImageView networkImageView3;
	private NetworkImageView networkImageView4;
	
	public PicView(Context context){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = new ImageLoader(MobileApplication.getInstance().getClientTask().getRequestQueue(), LruImageCache.instance());
	}
	
	/**
	 * Must precede setPicList, which uses the cell fields set here; before it they are null.
	 */
	public View getPicView(ViewGroup parent){
		View view = inflater.inflate(R.layout.news_pic_list_item, parent, false);
		
		topView = (ScaleLinearLayout) view.findViewById(R.id.news_pic_list_item_1_ScaleLinearLayout);
		bottomView = (ScaleLinearLayout) view.findViewById(R.id.news_pic_list_item_2_ScaleLinearLayout);
		
		view1 = view.findViewById(R.id.news_pic_list_item_1_FrameLayout);
		view2 = view.findViewById(R.id.news_pic_list_item_2_FrameLayout);
		view3 = view.findViewById(R.id.news_pic_list_item_3_FrameLayout);
		view4 = view.findViewById(R.id.news_pic_list_item_4_FrameLayout);
		
		imageView1 = (ImageView) view.findViewById(R.id.news_pic_list_item_1_ImageView);
		imageView2 = (ImageView) view.findViewById(R.id.news_pic_list_item_2_ImageView);
		imageView3 = (ImageView) view.findViewById(R.id.news_pic_list_item_3_ImageView);
		imageView4 = (ImageView) view.findViewById(R.id.news_pic_list_item_4_ImageView);
		
		networkImageView1 = (NetworkImageView) view.findViewById(R.id.news_pic_list_item_1_NetworkImageView);
		networkImageView2 = (NetworkImageView) view.findViewById(R.id.news_pic_list_item_2_NetworkImageView);
		networkImageView3 = (NetworkImageView) view.findViewById(R.id.news_pic_list_item_3_NetworkImageView);
		networkImageView4 = (NetworkImageView) view.findViewById(R.id.news_pic_list_item_4_NetworkImageView);
		
		return view;
	}

	public void setPicList(List<NewsFile> picList){
		// Null or empty input returns before any visibility changes, so the block keeps what it
		// showed before.
		if(picList == null || picList.isEmpty()) return;
		
		// Layouts by count: one picture fills the top row alone at scale 3/5; two share the top
		// row at 3/8; three put one on top at 3/5 and two below at 3/8; four fill both rows at
		// 3/8.
		switch (picList.size()) {
		case 1:
			topView.setScale(Fraction.getFraction(3, 5));
			// The bottom row is hidden, so cells 3 and 4 keep whatever an earlier call left in
			// them.
			bottomView.setVisibility(View.GONE);
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
			
			// Big placeholder for a single wide cell; split cells use the small one.
			imageView1.setImageResource(R.mipmap.news_pic_default_big);
			networkImageView1.setImageUrl(RequestURL.getPicUrl(picList.get(0).getPath()), imageLoader);
			break;
		case 2:
			topView.setScale(Fraction.getFraction(3, 8));
			bottomView.setVisibility(View.GONE);
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
			
			imageView1.setImageResource(R.mipmap.news_pic_default_small);
			imageView2.setImageResource(R.mipmap.news_pic_default_small);
			networkImageView1.setImageUrl(RequestURL.getPicUrl(picList.get(0).getPath()), imageLoader);
			networkImageView2.setImageUrl(RequestURL.getPicUrl(picList.get(1).getPath()), imageLoader);
			break;
		case 3:
			topView.setScale(Fraction.getFraction(3, 5));
			bottomView.setScale(Fraction.getFraction(3, 8));
			view1.setVisibility(View.VISIBLE);
			// The second top cell is hidden, so picture index 1 goes to cell 3 and index 2 to cell
			// 4.
			view2.setVisibility(View.GONE);
			bottomView.setVisibility(View.VISIBLE);
			view3.setVisibility(View.VISIBLE);
			view4.setVisibility(View.VISIBLE);

			imageView1.setImageResource(R.mipmap.news_pic_default_big);
			imageView3.setImageResource(R.mipmap.news_pic_default_small);
			imageView4.setImageResource(R.mipmap.news_pic_default_small);
			networkImageView1.setImageUrl(RequestURL.getPicUrl(picList.get(0).getPath()), imageLoader);
			networkImageView3.setImageUrl(RequestURL.getPicUrl(picList.get(1).getPath()), imageLoader);
			networkImageView4.setImageUrl(RequestURL.getPicUrl(picList.get(2).getPath()), imageLoader);
			break;
		case 4:
			topView.setScale(Fraction.getFraction(3, 8));
			bottomView.setScale(Fraction.getFraction(3, 8));
			// All four cells and the bottom row are made visible, undoing hides left by an earlier
			// call with fewer pictures.
			bottomView.setVisibility(View.VISIBLE);
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
			view3.setVisibility(View.VISIBLE);
			view4.setVisibility(View.VISIBLE);

			imageView1.setImageResource(R.mipmap.news_pic_default_small);
			imageView2.setImageResource(R.mipmap.news_pic_default_small);
			imageView3.setImageResource(R.mipmap.news_pic_default_small);
			imageView4.setImageResource(R.mipmap.news_pic_default_small);
			networkImageView1.setImageUrl(RequestURL.getPicUrl(picList.get(0).getPath()), imageLoader);
			networkImageView2.setImageUrl(RequestURL.getPicUrl(picList.get(1).getPath()), imageLoader);
			networkImageView3.setImageUrl(RequestURL.getPicUrl(picList.get(2).getPath()), imageLoader);
			networkImageView4.setImageUrl(RequestURL.getPicUrl(picList.get(3).getPath()), imageLoader);
			break;
		// More than four pictures lands here and leaves the cells as a previous call set them.
		default:
			break;
		}
	}

}
