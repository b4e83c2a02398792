package com.tortevel.news.model.general;

/**
 * Response envelope: errcode (0 is success), errmsg, and data as JSON text (fastjson keeps a
 * nested object's text in a String field).
 */
public class BasicRes {
    private int errcode;
    private String errmsg;
    private String data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
