package com.velbelia.baselibrary.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Player times from milliseconds, and dates with a SimpleDateFormat pattern.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * "mm:ss", or "HH:mm:ss" when withHour is set or the time reaches an hour; for example,
     * 90000 gives "01:30" and with withHour "00:01:30". Negative times count as 0.
     */
    public static String formatTime(long ms, boolean withHour) {
        long seconds = Math.max(ms, 0) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        seconds = seconds % 60;
        if (withHour || hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public static String formatTime(long ms) {
        return formatTime(ms, false);
    }

    public static String format(long ms, boolean withHour) {
        return formatTime(ms, withHour);
    }

    public static String formatDuration(long ms) {
        return formatTime(ms, false);
    }

    public static String formatDuration(long ms, boolean withHour) {
        return formatTime(ms, withHour);
    }

    /**
     * "" for a null date.
     */
    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * null when the text is null or does not match the pattern.
     */
    public static Date parseDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
