/*
 * Small helpers that check phone numbers and turn date strings into a Date, millis or calendar
 * fields. Methods that take a SimpleDateFormat parse through the private calendar helper, which
 * turns a ParseException into an unchecked IllegalArgumentException. parseDate and parseMillis
 * throw the checked exception instead. Calendars use the device's default time zone and locale.
 */
package com.norroza.carservices.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** An 11-digit mainland mobile number. */
    public static boolean isPhoneNumber(String text) {
        // matches needs the whole string to fit: 1, then a digit from 3 to 9, then nine digits; a
        // null text throws.
        return text.matches("1[3-9]\\d{9}");
    }

    public static Date parseDate(String text, String pattern) throws ParseException {
        // A new formatter per call, so callers share no formatter state; the default locale and
        // lenient parsing apply.
        return new SimpleDateFormat(pattern).parse(text);
    }

    public static long parseMillis(String text, String pattern) throws ParseException {
        return parseDate(text, pattern).getTime();
    }

    /** Whole days from one date to another. */
    public static int daysBetween(Date from, Date to) {
        // Division truncates toward zero: 36 hours gives 1, and a to before from gives a negative
        // count.
        return (int) ((to.getTime() - from.getTime()) / DAY);
    }

    /** The day of month of the date, without a leading zero. */
    public static String getDayOfMonth(String date, SimpleDateFormat format) {
        return String.valueOf(calendar(date, format).get(Calendar.DAY_OF_MONTH));
    }

    public static int getMonthMaxDay(String date, SimpleDateFormat format) {
        // Days in the parsed date's month, for example 29 for a February in a leap year.
        return calendar(date, format).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** [day of month, day of week (Monday 1 .. Sunday 7), days in the month]. */
    public static List<Integer> getDayNumbers(String date, SimpleDateFormat format) {
        Calendar calendar = calendar(date, format);
        List<Integer> numbers = new ArrayList<Integer>();
        numbers.add(calendar.get(Calendar.DAY_OF_MONTH));
        // Calendar counts Sunday 1 to Saturday 7; adding 5, taking mod 7 and adding 1 moves Sunday
        // (1) to 7 and Monday (2) to 1.
        numbers.add((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
        numbers.add(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return numbers;
    }

    private static Calendar calendar(String date, SimpleDateFormat format) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        return calendar;
    }
}
