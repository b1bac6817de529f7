/*
 * Serializable holder for a category's alias, name and type strings, set through the constructor
 * and replaceable through setters.
 */
package com.norrebex.android.Bean;

import android.util.Log;

import java.io.Serializable;

/**
 * 应用分类
 */

public class AppCategory implements Serializable {
    private static final String TAG = "AppCategory";
    //类别拼音
    private String alias;
    //类别名称
    private String name;
    //类别
    private String type;

    public AppCategory(String alias, String name, String type) {
        this.alias = alias;
        this.name = name;
        this.type = type;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        // Only setAlias logs, writing the alias at info level before and after the assignment;
        // both lines show the new value.
        Log.i(TAG, "setAlias---->>start--------->>" + alias);
        this.alias = alias;
        Log.i(TAG, "setAlias---->>stop---------->>" + alias);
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
