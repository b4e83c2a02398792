/*
 * Bundle keys and screen codes passed between screens. FROM and POSITION are keys, and the
 * integers are values stored under POSITION, numbered by hundreds per section so the codes stay
 * distinct.
 */
package com.tortevel.news.options.base;

/**
 * NextActivity 位置
 */

public class NextActivityPosition {

    public static final String FROM = "FROM";
    public static final String POSITION = "POSITION";

    /**
     * 第一部分(登录注册)
     */
    public static final int LOGIN = 101;
    public static final int REGISTER = 102;
    //设置
    public static final int SETTING = 103;

    /**
     * 第二部分（首页新闻）
     */
    //新闻详情
    public static final int NEWS_DETAIL = 203;
    //新闻评论
    public static final int NEWS_DETAIL_COMMENT = 204;

    /**
     * 第三部分(个人中心)
     */
    //收藏夹
    public static final int PERSONAL_FAVORITE = 501;
    //我的评论
    public static final int PERSONAL_COMMENT = 502;

    //关于
    public static final int PERSONAL_ABOUT = 503;
}
