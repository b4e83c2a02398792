/*
 * Shows the main page's bottom tab bar as a radio group and passes each selection change on to the
 * host activity when the activity implements TabBottomCheckedChangeListener. The buttons get their
 * icons and labels from resources in setupViews before the group's listener is attached. On the
 * first resume the first button is checked.
 */
package com.tortevel.news.options.menu;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tortevel.news.R;

/**
 * 
 * @ClassName: TabBottomFragment
 * @Description: 主页面的底部菜單controller
 */
public class TabBottomFragment extends Fragment {

	/** 菜单点击事件 */
	private TabBottomCheckedChangeListener changeListener;
	/** 底部的单选组 */
	private RadioGroup main_tab_RadioGroup;
	/** 是否是第一次启动显示 */
	private boolean isFirst = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the activity does not implement the interface, changeListener stays null.
		if (activity instanceof TabBottomCheckedChangeListener) {
			changeListener = (TabBottomCheckedChangeListener) activity;
		}
	}

	/**
	 * main_tab_RadioGroup监听回调
	 */
	private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			changeListener.onTabBottomCheckedChanged(group, checkedId);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parentView = inflater.inflate(R.layout.main_tab_bottom, container, false);
		setupViews(parentView);
		// main_tab_RadioGroup is only found in setupViews, so the listener can be attached only
		// after that call.
		main_tab_RadioGroup.setOnCheckedChangeListener(checkedChangeListener);
		return parentView;
	}

	/**
	 * 启动初始化底部菜单相关的一些事儿
	 * @param parentView {@link View}
	 */
	protected void setupViews(View parentView) {
		// 底部menu按钮的单选组控制哦~
		main_tab_RadioGroup = (RadioGroup) parentView
				.findViewById(R.id.main_tab_RadioGroup);
		// 初始化menu按钮图片资源
		TypedArray tabs = getResources().obtainTypedArray(R.array.main_tab_ic_array);
		String[] tabsTexts = getResources().getStringArray(R.array.main_tab_text_array);
		// The loop runs over the length of the icon array and pairs child i with icon i and text
		// i. The layout therefore needs at least that many RadioButton children, and the text
		// array needs at least that many entries.
		for (int i = 0; i < tabs.length(); i++) {
			RadioButton childRadioButton = (RadioButton) main_tab_RadioGroup.getChildAt(i);
			childRadioButton.setCompoundDrawablesWithIntrinsicBounds(null, tabs.getDrawable(i), null, null);
			childRadioButton.setText(tabsTexts[i]);
		}
		// Recycling returns the TypedArray to the system, and the drawables already set stay on
		// the buttons.
		tabs.recycle();
	}

	/**
	 * resume回调，只在第一次启动显示
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (isFirst) {// 第一次才走这里
			((RadioButton) main_tab_RadioGroup.getChildAt(0)).setChecked(true);
			isFirst = false;
		}
	}

	/**
	 * 刷新处理选中图片颜色
	 * @param viewId 要选中的按钮id
	 */
	public void refreshRadioButton(int viewId) {
		((RadioButton) main_tab_RadioGroup.findViewById(viewId)).setChecked(true);
	}
}
