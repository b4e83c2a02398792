/*
 * Holds the server's description of one app release as plain strings, filled through the setters
 * and read back through the getters; UpdateRes carries it as its data. None of the fields is
 * checked, so any field the response leaves out stays null.
 */
package com.tortevel.news.model.general;

/**
 * App update info from the server. version_code is text; callers parse it with Integer.valueOf.
 */
public class Update {
    private String file_name;
    /**
     * Integer.valueOf throws NumberFormatException when this is null or not a decimal integer, so
     * a caller comparing version codes must handle that case.
     */
    private String version_code;
    private String version_name;
    private String version_message;
    private String version_download;

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getVersion_message() {
        return version_message;
    }

    public void setVersion_message(String version_message) {
        this.version_message = version_message;
    }

    public String getVersion_download() {
        return version_download;
    }

    public void setVersion_download(String version_download) {
        this.version_download = version_download;
    }
}
