/*
 * Holds the parts of a cookie as plain fields. The full constructor sets all of them, and there
 * are only getters. An instance made with the no-argument constructor keeps null, 0 or null-array
 * values unless a field-based serializer fills it in.
 */
package com.norrebex.android.NetWork;

import java.io.Serializable;
import java.util.Date;

/**
 * A cookie as plain fields, so AnonymousCookieBean can be saved as JSON.
 */
public class AnonymousCookie implements Serializable {

    private String name;
    private String value;
    private String comment;
    private String commentURL;
    private String domain;
    private String path;
    /**
     * May be null, whether passed as null or never set.
     */
    private Date expiryDate;
    /**
     * The getter returns this same array, so changes a caller makes to it show up here.
     */
    private int[] ports;
    /**
     * 0 when never set, the same as a version 0 cookie.
     */
    private int version;

    public AnonymousCookie() {
    }

    public AnonymousCookie(String name, String value, String comment, String commentURL, String domain,
                           String path, Date expiryDate, int[] ports, int version) {
        this.name = name;
        this.value = value;
        this.comment = comment;
        this.commentURL = commentURL;
        this.domain = domain;
        this.path = path;
        this.expiryDate = expiryDate;
        this.ports = ports;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentURL() {
        return commentURL;
    }

    public String getDomain() {
        return domain;
    }

    public String getPath() {
        return path;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public int[] getPorts() {
        return ports;
    }

    public int getVersion() {
        return version;
    }
}
