/*
 * Holds one category entry as three strings, alias, name and type, which the constructor sets and
 * the setters can replace.
 */
package com.norrebex.android.Bean.WanDouJia;

import android.util.Log;

import java.io.Serializable;

public class AppCategory implements Serializable{
    private static final String TAG="AppCategory";
    private String alias;
    private String name;
    private String type;

    public AppCategory(String alias, String name, String type) {
        this.alias = alias;
        this.name = name;
        this.type = type;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Writes the incoming alias to the Android log at info level under the tag AppCategory, both
     * before and after the assignment. Both log lines therefore show the same value.
     */
    public void setAlias(String alias) {
        Log.i(TAG,"setAlias---->>start--------->>"+alias);
        this.alias = alias;
        Log.i(TAG,"setAlias---->>stop---------->>"+alias);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
