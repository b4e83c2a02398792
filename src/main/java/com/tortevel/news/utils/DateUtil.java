package com.tortevel.news.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time formatting.
 */
public class DateUtil {

    /** Formats a duration in milliseconds, e.g. ("mm:ss", 90000) gives "01:30". */
    public static String formatTime(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // a duration, not a date: no time zone offset
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
