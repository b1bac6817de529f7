/*
 * Accepts a trimmed, non-null, non-empty text of word characters, dots, plus or minus signs, then
 * "@" and a domain with at least one dot.
 */
package com.norrebex.android.Util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Text checks.
 */
public class StringUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }
}
