/*
 * Developer entry of an app-store search result: a numeric id held as a long, a display name and a
 * verified flag stored as an int.
 */
package com.norrebex.android.Bean.WanDouJia;

import java.io.Serializable;

/**
 * The developer of an app in the app-store search result.
 */
public class Developer implements Serializable {

    private long id;
    private String name;
    /**
     * Stored as an int, not a boolean; this class defines no meaning for its values.
     */
    private int verified;

    /**
     * Leaves id 0, name null and verified 0.
     */
    public Developer() {
    }

    public Developer(long id, String name, int verified) {
        this.id = id;
        this.name = name;
        this.verified = verified;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }
}
