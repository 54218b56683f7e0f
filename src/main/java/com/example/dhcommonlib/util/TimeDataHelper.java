package com.example.dhcommonlib.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time texts. All formats use zoneId when it is set (a zone ID such as
 * "America/New_York"), else the device's zone.
 */
public class TimeDataHelper {

    /**
     * Zone chosen in the settings; null means the device's zone.
     */
    public static String zoneId;

    /**
     * Times below this are taken as seconds, others as milliseconds (10^11 s is the year 5138,
     * 10^11 ms is 1973).
     */
    private static final long SECONDS_LIMIT = 100000000000L;

    /**
     * @return "yyyy-MM-dd HH:mm:ss" of a time in milliseconds
     */
    public static String getDateEN(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /**
     * @param time seconds or milliseconds (told apart by size)
     * @return "yyyy-MM-dd"
     */
    public static String getDateYMD(long time) {
        return format("yyyy-MM-dd", toMillis(time));
    }

    /**
     * @param time "yyyy-MM-dd HH:mm:ss"
     * @return the time in milliseconds, or 0 when the text does not parse
     */
    public static long getTimeStamp(String time) {
        if (time == null) {
            return 0;
        }
        try {
            Date date = newFormat("yyyy-MM-dd HH:mm:ss").parse(time.trim());
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * @param seconds a duration in seconds (negative counts as 0)
     * @return "HH:mm:ss"; hours go past 24 when needed
     */
    public static String getTimeHMS(long seconds) {
        long s = Math.max(0, seconds);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, (s % 3600) / 60, s % 60);
    }

    /**
     * Short text of an event time: "HH:mm" for today, else "yyyy-MM-dd".
     *
     * @param time seconds or milliseconds (told apart by size)
     */
    public static String displayEventTime(Context context, long time) {
        long millis = toMillis(time);
        Calendar now = Calendar.getInstance(zone());
        Calendar then = Calendar.getInstance(zone());
        then.setTimeInMillis(millis);
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        return format(today ? "HH:mm" : "yyyy-MM-dd", millis);
    }

    private static long toMillis(long time) {
        return Math.abs(time) < SECONDS_LIMIT ? time * 1000L : time;
    }

    private static String format(String pattern, long millis) {
        return newFormat(pattern).format(new Date(millis));
    }

    private static SimpleDateFormat newFormat(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        sdf.setTimeZone(zone());
        return sdf;
    }

    private static TimeZone zone() {
        String id = zoneId;
        return id != null && !id.isEmpty() ? TimeZone.getTimeZone(id) : TimeZone.getDefault();
    }
}
