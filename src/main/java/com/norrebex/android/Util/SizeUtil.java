package com.norrebex.android.Util;

import android.content.Context;

/**
 * Converts sizes between dp and pixels.
 */
public class SizeUtil {

    public static int dip2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
