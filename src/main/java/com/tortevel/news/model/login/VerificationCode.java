/*
 * Plain bean carrying a phone number, a send time and a verification code, all held as strings
 * with a getter and setter each; nothing is validated, and unset fields stay null.
 */
package com.tortevel.news.model.login;

public class VerificationCode {
    private String phoneNum;
    private String sendTime;
    private String verifycode;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getVerifycode() {
        return verifycode;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }
}
