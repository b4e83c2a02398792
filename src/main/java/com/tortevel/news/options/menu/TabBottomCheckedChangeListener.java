package com.tortevel.news.options.menu;

import android.widget.RadioGroup;

/**
 * <p>
 * 主页面底部菜单点击事件监听，由宿主Activity实现
 * </p>
 * 
 * @ClassName: TabBottomCheckedChangeListener
 * @Description: 主页面底部菜单点击事件监听
 */
public interface TabBottomCheckedChangeListener {
	/**
	 * Called with the group and the id of the newly checked button. The host Activity decides what
	 * to show.
	 */
	void onTabBottomCheckedChanged(RadioGroup group, int checkedId);
}
