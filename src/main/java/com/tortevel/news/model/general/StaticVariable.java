/*
 * Shared string keys used across the app. MainActivity, for one, uses UPDATE_INFO as the cache key
 * under which it stores the raw update response data, so a renamed value would make old cached
 * entries unreachable.
 */
package com.tortevel.news.model.general;

public class StaticVariable {
    /**
     * 静态常量
     */
    public static final String ACCOUNT = "Account";
    public static final String NICKNAME = "NickName";
    public static final String LOGIN_INFO = "LoginInfo";
    public static final String SESSION_ID = "SessionId";
    public static final String CLASSIFICATION = "Classification";
    public static final String NEWS = "News";
    public static final String NEWS_ID = "NewsId";
    public static final String UPDATE_INFO = "UpdateInfo";
}
