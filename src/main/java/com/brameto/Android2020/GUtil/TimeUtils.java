/*
 * Formats epoch milliseconds as text, by default as yyyy-MM-dd HH:mm:ss in the device time zone;
 * getCurrentTimeInString applies that format to the current time.
 */
package com.brameto.Android2020.GUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /**
     * The caller's format sets the pattern, so new SimpleDateFormat("HH:mm") gives only the hour
     * and minute.
     */
    public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
        return dateFormat.format(new Date(timeInMillis));
    }

    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong(), DEFAULT_DATE_FORMAT);
    }
}
