/*
 * Two sex values; getDefaultSex always returns Women.
 */
package com.norrebex.android.Bean;

public enum SexStates {
    Women,
    Man;

    public static SexStates getDefaultSex() {
        return Women;
    }
}
