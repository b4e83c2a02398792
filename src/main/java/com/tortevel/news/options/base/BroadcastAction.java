package com.tortevel.news.options.base;

/**
 * Broadcast Action
 */

public class BroadcastAction {
    //登录成功
    public static final String ACTION_LOGIN = "Action_Login";
    //退出登录
    public static final String ACTION_LOGOUT = "Action_Logout";
    //Token 失效
    public static final String ACTION_TOKEN_INVALID = "Action_Token_Invalid";
}
