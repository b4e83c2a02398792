/*
 * Builds the address string for every server call the app makes by joining a path, and for some a
 * query string, onto one of three base addresses held in static fields. Account, version,
 * verification-code, news, comment, like and favorite calls go to the main host. Image and file
 * paths go to the file host, and video files go to the video host. Arguments are joined as given
 * by string concatenation, so a null argument appears as the text "null". The methods keep no
 * state and may be called in any order.
 */
package com.tortevel.news.options.request;

/**
 *
 * 请求链接封装类
 *
 */
public class RequestURL {

    /**
     * Base for every API method in this class, so changing the host or port here moves all of them
     * at once.
     */
    private static String HTTP             = "http://news.portal.example:90";
    /**
     * Shared by getPicUrl and getFileUrl, which differ only in the "/image" or "/file" segment
     * they add after it.
     */
    private static String HTTP_FILE        = "http://image.portal.example:1000";
    /**
     * Used only by getVideoFileUrl. It adds the same "/file" segment as getFileUrl, so the two
     * results differ only in host.
     */
    private static String HTTP_VIDEO        = "http://video.portal.example:1000";

    /********************************登陆***********************************/

    /**
     * 登陆
     *
     */
    public static String getLoginUrl() {
        return HTTP + "/portal/a/app/user/login";
    }

    /********************************注册***********************************/

    /*
     * 注册
     *
     */
    public static String getRegisterUrl() {
        return HTTP + "/portal/a/app/user/register";
    }

    /********************************注销***********************************/
    /**
     * 注销
     *
     */
    public static String getLogoutUrl() {
        return HTTP + "/portal/a/app/user/cancel";
    }

    /********************************版本更新***********************************/
    /**
     * 版本更新
     *
     */
    public static String getUpdateUrl() {
        return HTTP + "/portal/a/app/version";
    }

    /********************************图形验证码***********************************/
    /**
     * 获取图片验证码
     *
     */
    public static String getVerificationCodeUrl() {
        return HTTP + "/portal/a/app/user/verifycode";
    }

    /********************************短信验证码***********************************/
    /**
     * 获取短信验证码
     *
     */
    public static String getSMSCodeUrl() {
        return HTTP + "/portal/a/app/user/SMSverifycode";
    }

    /********************************获取新闻分类***********************************/
    /**
     * 获取新闻分类
     *
     */
    public static String getNewsClassificationUrl() {
        return HTTP + "/portal/a/app/news/getNewsType";
    }

    /********************************新闻列表***********************************/
    /**
     * 新闻列表
     *
     */
    public static String getNewsListUrl(String newsType, int pageNo, String keyWord, String twoLevel) {
        // Page size is fixed at 50 and pageNo is written as a decimal number. For example,
        // newsType "3", pageNo 2, keyWord "abc" and twoLevel "x" give HTTP +
        // "/portal/a/app/news/getNews?pageSize=50&pageNo=2&newsType=3&title=abc&twoLevel=x". A
        // null keyWord becomes "title=null". The trailing + "" adds nothing.
        return HTTP + "/portal/a/app/news/getNews"
                      + "?pageSize=50"
                      + "&pageNo=" + pageNo + ""
                      + "&newsType=" + newsType
                      + "&title=" + keyWord
                      + "&twoLevel=" + twoLevel;
    }

    /********************************新闻列表（企业新闻）***********************************/
    /**
     * 新闻列表
     *
     */
    public static String getTortevelNewsListUrl(String newsType, int pageNo, String keyWord, String twoLevel) {
        // Same query layout as getNewsListUrl but with a different path and a page size of 20, so
        // the same pageNo selects a smaller page here.
        return HTTP + "/portal/a/app/news/getTortevelNews"
                + "?pageSize=20"
                + "&pageNo=" + pageNo + ""
                + "&newsType=" + newsType
                + "&title=" + keyWord
                + "&twoLevel=" + twoLevel;
    }

    /********************************新闻内容***********************************/

    /**
     * 获取新闻详情
     *
     */
    public static String getNewsDetailUrl(String id) {
        // The id goes in the newsId query parameter, while getNewsContentUrl and
        // getShareNewsContentUrl put it in the path.
        return HTTP + "/portal/a/app/news/getArticleInfo?newsId=" + id;
    }

    /**
     * 新闻内容
     *
     */
    public static String getNewsContentUrl(String id) {
        // The final "/true" segment is the only difference from getShareNewsContentUrl, which ends
        // in "/false".
        return HTTP + "/portal/a/app/news/article/" + id + "/true";
    }

    /**
     * 获取新闻分享内容
     *
     */
    public static String getShareNewsContentUrl(String id) {
        return HTTP + "/portal/a/app/news/article/" + id + "/false";
    }

    /**
     * 提交新闻详情评论
     *
     */
    public static String getNewsDetailCommentSubmitUrl() {
        return HTTP + "/portal/a/app/news/saveComment";
    }

    /**
     * 获取评论列表
     *
     */
    public static String getNewsCommentListUrl(String id) {
        // Has no page argument: it always asks for the first page of up to 30 comments for the
        // given news id.
        return HTTP + "/portal/a/app/news/selectComment?newsId=" + id
                       + "&pageSize=30"
                       + "&pageNo=1";
    }

    /********************************新闻喜欢/取消喜欢***********************************/
    /**
     * 喜欢
     *
     */
    public static String getLikeAddUrl() {
        return HTTP + "/portal/a/app/news/saveLikes";
    }

    /**
     * 取消喜欢
     *
     */
    public static String getLikeRemoveUrl() {
        return HTTP + "/portal/a/app/news/delLikes";
    }

    /********************************新闻收藏/取消收藏***********************************/
    /**
     * 新闻收藏
     *
     */
    public static String getFavoriteAddUrl() {
        return HTTP + "/portal/a/app/news/saveFavorite";
    }

    /**
     * 取消新闻收藏
     *
     */
    public static String getFavoriteRemoveUrl() {
        return HTTP + "/portal/a/app/news/delFavorite";
    }

    /********************************获取新闻收藏列表***********************************/

    /**
     * 获取新闻收藏列表
     *
     */
    public static String getFavoriteListUrl() {
        // Takes no arguments, so it always asks for the first page of 30 favorites.
        return HTTP + "/portal/a/app/news/selectFavoriteNews"
                      + "?pageSize=30"
                      + "&pageNo=1";
    }

    /********************************我的评论***********************************/

    /**
     * 获取我的评论
     *
     */
    public static String getCommentListUrl() {
        // Same path as getNewsCommentListUrl, but without a newsId parameter, and likewise fixed
        // to the first page of 30.
        return HTTP + "/portal/a/app/news/selectComment"
                    + "?pageSize=30"
                    + "&pageNo=1";
    }

    /********************************图片链接***********************************/

    /**
     * 将图片连接转换成所需格式
     *
     */
    public static String getPicUrl(String url) {
        // The url is appended directly after "/image", so it must start with "/" to form its own
        // segment. For example, "/a/b.jpg" gives HTTP_FILE + "/image/a/b.jpg".
        return HTTP_FILE + "/image" + url;
    }

    /********************************文件链接***********************************/

    /**
     * 将文件连接转换成所需格式
     *
     */
    public static String getFileUrl(String url) {
        return HTTP_FILE + "/file" + url;
    }

    /**
     * 将文件连接转换成所需格式
     *
     */
    public static String getVideoFileUrl(String url) {
        return HTTP_VIDEO + "/file" + url;
    }

}
