package com.peldanor.runderful.util;

import java.util.Calendar;

/**
 * Calendar helpers for the date pickers.
 */
public class DateUtils {

    /** The number of days of a month (1 to 12) of a year. */
    public static int getDayNum(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
