package com.norrebex.android.Utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Text checks of the older screens: an e-mail address, and how many Chinese characters a text has.
 */
public class StringUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    public static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * Number of Chinese characters in the text (0 for null).
     */
    public static int getNum(String text) {
        if (text == null) {
            return 0;
        }
        int num = 0;
        java.util.regex.Matcher m = CHINESE.matcher(text);
        while (m.find()) {
            num++;
        }
        return num;
    }
}
