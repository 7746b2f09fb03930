/*
 * Static helpers that convert between Date and text with SimpleDateFormat, building a new
 * formatter from the given pattern on each call. The overloads without a pattern use "yyyy/MM/dd
 * HH:mm:ss", and the today, offset and compare helpers go through the parse and format methods.
 */
package com.evsafen.ui.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class JieDateTools {

    /**
     * Negative for past dates: a date 120 seconds ago gives -120.
     */
    public static int timeIntervalSinceNowSecond(Date date) {
        // The millisecond difference divided by 1000 truncates toward zero, so a date 1500 ms in
        // the past gives -1, not -2.
        return (int) ((date.getTime() - new Date().getTime()) / 1000);
    }

    /**
     * Returns null when the string does not match the pattern.
     */
    public static Date getDateFromString(String string, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(string);
        } catch (ParseException e) {
            JiePrint.print(e);
            return null;
        }
    }

    public static String getStringFromDate(Date date) {
        return getStringFromDate(date, "yyyy/MM/dd HH:mm:ss");
    }

    public static String getStringFromDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String getTodayString() {
        return getTodayString("yyyy/MM/dd HH:mm:ss");
    }

    public static String getTodayString(String pattern) {
        return getStringFromDate(new Date(), pattern);
    }

    public static String getDateFromToday(int days, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries into month and year, so adding 1 on the last day of a month gives
        // the first of the next month; a negative days counts back.
        calendar.add(Calendar.DATE, days);
        return getStringFromDate(calendar.getTime(), pattern);
    }

    /**
     * 1 if date1 is later than date2, 0 if equal, -1 if earlier.
     */
    public static int compareDate(String date1, String date2, String pattern) {
        return getDateFromString(date1, pattern).compareTo(getDateFromString(date2, pattern));
    }
}
