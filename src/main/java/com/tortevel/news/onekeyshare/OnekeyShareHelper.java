/*
 * Builds and shows a share dialog for one news item. It sets up a OnekeyShare with the classic
 * theme in dialog mode, fills in the title, title link and text from the news, picks the media and
 * image paths from the attached files, and opens the UI. No state is kept between calls.
 */
package com.tortevel.news.onekeyshare;

import android.content.Context;
import android.text.Html;

import com.tortevel.news.model.news.News;
import com.tortevel.news.model.news.NewsFile;
import com.tortevel.news.options.request.RequestURL;

import java.util.List;

/**
 * 分享帮助类
 */
public class OnekeyShareHelper {
    /**
     * 显示分享界面
     */
    public static void showShare(Context context, String platformToShare, boolean showContentEdit, News news) {
        OnekeyShare oks = new OnekeyShare();
        // Passing showContentEdit as false turns silent mode on; passing true turns it off.
        oks.setSilent(!showContentEdit);

        // With a null platform, setPlatform is never called and no platform is preselected.
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }

        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        //title标题
        oks.setTitle(Html.fromHtml(news.getTitle()).toString());

        //titleUrl 标题链接
        oks.setTitleUrl(RequestURL.getShareNewsContentUrl(news.getId()));

        //text是分享文本
        oks.setText(news.getSummary());

        //获取文件 , mp4为视频 ， mp3为音频，否则为图片
        List<NewsFile> files = news.getFileUploads();
        String imageUrl = "";
        String mediaUrl = "";
        if (files != null && !files.isEmpty()) {
            // Later files overwrite earlier ones, so the last mp4 and the last file that is
            // neither mp4 nor mp3 win, and mp3 files are skipped. For example, [a.jpg, b.mp4,
            // c.png] gives mediaUrl b.mp4 and imageUrl c.png.
            for (NewsFile file : files) {
                if ("mp4".equals(file.getType())) {
                    mediaUrl = file.getPath();
                } else {
                    if (!"mp4".equals(file.getType()) && !"mp3".equals(file.getType())) {
                        imageUrl = file.getPath();
                    }
                }
            }
        }

        // Video news shares its video file URL; every other type shares the article content page
        // link, the same one used for titleUrl.
        if ("video".equals(news.getType().getKey())) {

            oks.setVideoUrl(RequestURL.getVideoFileUrl(mediaUrl));
        } else {
            oks.setUrl(RequestURL.getShareNewsContentUrl(news.getId()));
        }

        //分享网络图片
        oks.setImageUrl(RequestURL.getPicUrl(imageUrl));

        // 启动分享GUI
        oks.show(context);
    }

}
