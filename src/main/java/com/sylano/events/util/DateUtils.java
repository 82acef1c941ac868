/*
 * Converts Dates to yyyyMMdd day keys and English month-day labels, and parses keys back into Joda
 * DateTimes, all in the default time zone.
 */
package com.sylano.events.util;

import org.joda.time.DateTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static boolean isSameDay(Date date1, Date date2) {
        // Compares both dates as yyyyMMdd strings, so any two times on one calendar day, e.g.
        // 09:00 and 23:59, count as equal.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        String fecha1 = sdf.format(date1);
        String fecha2 = sdf.format(date2);
        return fecha1.equals(fecha2);
    }

    public static String formatDayKey(Date date) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        return sdf1.format(date);
    }

    public static String formatMonthDay(Date date) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMMM d", Locale.ENGLISH);
        return sdf1.format(date);
    }

    public static DateTime parseDayKey(String strDate) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        // Stays null when the key cannot be parsed.
        DateTime date = null;
        try {
            Date date1 = sdf1.parse(strDate);
            date = new DateTime(date1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return date;
    }
}
