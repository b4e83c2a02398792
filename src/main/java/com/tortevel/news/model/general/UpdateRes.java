/*
 * Pairs the envelope's errcode and errmsg with the release details, so the data part is reached as
 * an Update object rather than as the JSON text that BasicRes keeps.
 */
package com.tortevel.news.model.general;

/**
 * The whole update envelope, with data parsed as an Update.
 */
public class UpdateRes {
    private int errcode;
    private String errmsg;
    private Update data;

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

    public Update getData() {
        return data;
    }

    public void setData(Update data) {
        this.data = data;
    }
}
