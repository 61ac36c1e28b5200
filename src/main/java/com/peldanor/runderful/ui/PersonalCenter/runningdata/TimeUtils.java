/*
 * Formats a date with the given SimpleDateFormat pattern in the default locale, building a new
 * formatter on each call.
 */
package com.peldanor.runderful.ui.PersonalCenter.runningdata;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String dtFormat(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
