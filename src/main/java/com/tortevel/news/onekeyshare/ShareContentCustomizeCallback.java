/*
 * Callback that lets a caller change a platform's share parameters before the content is sent.
 */
package com.tortevel.news.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	/** 在此修改分享内容 */
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
