package com.norrebex.android.Util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's times, which are PHP times: seconds since the epoch.
 */
public class TimeUtil {

    /**
     * The current time in seconds, as the server writes its ctime fields.
     */
    public static String getPhpTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * A short time for lists: "刚刚", "n分钟前", "n小时前" within a day, then the date and hour.
     */
    public static String getTime(int phpTime) {
        long time = phpTime * 1000L;
        long diff = System.currentTimeMillis() - time;
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        }
        if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String getTime(String phpTime) {
        Integer time = parse(phpTime);
        return time == null ? "" : getTime(time);
    }

    /**
     * The date alone, e.g. "2015-06-01".
     */
    public static String getTimeNoHours(String phpTime) {
        Integer time = parse(phpTime);
        if (time == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time * 1000L));
    }

    /**
     * The time in seconds, or null when there is none ("", "0" or not a number).
     */
    private static Integer parse(String phpTime) {
        if (TextUtils.isEmpty(phpTime)) {
            return null;
        }
        try {
            int time = (int) Double.parseDouble(phpTime.trim());
            return time > 0 ? time : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
