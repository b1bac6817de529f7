/*
 * Picks the label from the elapsed milliseconds first, then from the calendar day relative to now.
 * Hours are floored, so 90 minutes ago gives "1小时前". A future time gives a negative difference and
 * shows as "刚刚".
 */
package com.norrebex.android.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Turns a server time (seconds since 1970, as the PHP back end sends it) into the short text the
 * lists show: "刚刚", "5分钟前", "3小时前", "昨天 12:30", "06-01 12:30", "2014-06-01".
 */
public class GetTimeUtil {

    public static String getTime(int seconds) {
        long time = seconds * 1000L;
        long now = System.currentTimeMillis();
        long diff = now - time;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        boolean sameYear = then.get(Calendar.YEAR) == today.get(Calendar.YEAR);
        // DAY_OF_YEAR only compares within one year, so it counts only when sameYear holds. For
        // example, 23:00 on Dec 31 seen at 08:00 on Jan 1 falls through to the yyyy-MM-dd form,
        // not "昨天".
        int dayDiff = today.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (sameYear && dayDiff == 0) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        if (sameYear && dayDiff == 1) {
            return "昨天 " + format("HH:mm", time);
        }
        if (sameYear) {
            return format("MM-dd HH:mm", time);
        }
        return format("yyyy-MM-dd", time);
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
