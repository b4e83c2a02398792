/*
 * Plain bean carrying a phone number, a send time and an SMS verification code, all held as
 * strings with a getter and setter each; nothing is validated, and unset fields stay null.
 */
package com.tortevel.news.model.login;

public class SMSCode {
    private String phoneNum;
    private String sendTime;
    private String SMSverifycode;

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

    public String getSMSverifycode() {
        return SMSverifycode;
    }

    public void setSMSverifycode(String SMSverifycode) {
        this.SMSverifycode = SMSverifycode;
    }
}
