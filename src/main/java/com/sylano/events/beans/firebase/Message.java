package com.sylano.events.beans.firebase;

/**
 * One message under messages/<chatKey>/<messageKey>. The database fills it through the setters;
 * key is the message's push key, set by the reader, and process is the local upload or download
 * progress in percent.
 */
public class Message {

    private String key;
    private String author;
    private String message;
    private long serverTime;
    private String file_url;
    private String file_preview;
    private long file_size;
    private boolean video;
    private int process;

    public Message() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getFile_preview() {
        return file_preview;
    }

    public void setFile_preview(String file_preview) {
        this.file_preview = file_preview;
    }

    public long getFile_size() {
        return file_size;
    }

    public void setFile_size(long file_size) {
        this.file_size = file_size;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }
}
