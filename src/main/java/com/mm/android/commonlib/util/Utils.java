package com.mm.android.commonlib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date text to and from milliseconds, in the default time zone and locale.
 */
public class Utils {

    public static String timeToDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** Milliseconds of the date text, or 0 when it does not match the pattern. */
    public static long dateToTime(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
