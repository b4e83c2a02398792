/*
 * Stores the two account fields as plain strings through the paired accessors, with no checks, so
 * either may still be null when read.
 */
package com.tortevel.news.model.login;

/**
 * The logged-in user: nickname and phone number (the account).
 */
public class UserInfo {
    private String nickName;
    private String phoneNum;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
