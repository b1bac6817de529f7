package com.norrebex.android.Bean;

import java.io.Serializable;

/**
 * One post of a user as kept by the posting-ban record (ShiedingUser): when it was sent (ms) and
 * its text.
 */
public class ContentAndTime implements Serializable {
    private long time;
    private String content;

    public ContentAndTime() {
    }

    public ContentAndTime(long time, String content) {
        this.time = time;
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
