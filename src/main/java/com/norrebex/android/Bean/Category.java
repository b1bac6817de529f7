/*
 * Three fixed categories, each with a display label.
 */
package com.norrebex.android.Bean;

/**
 * 分类枚举
 */
public enum Category {
    select("Select"),
    publics("Public"),
    question("Question");

    /**
     * Label from the constructor, e.g. Public for publics. It differs from name(), which returns
     * the identifier.
     */
    private String mDisplayName;

    Category(String name) {
        mDisplayName = name;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
