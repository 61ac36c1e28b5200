package com.selnora.client.util;

import android.content.Context;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks and number formats used by the screens. Numbers are written with a '.' so that they
 * can be parsed back.
 */
public final class UsualTools {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private UsualTools() {
    }

    /** True for null, "" and blanks. */
    public static boolean isEmptyStr(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    /** Metres as kilometres with two decimals. */
    public static String getM2KM(double metres) {
        return String.format(Locale.US, "%.2f", metres / 1000);
    }

    public static String getM2KM(String metres) {
        return getM2KM(getDouble(metres));
    }

    /** Kilocalories used running the metres at the weight in kg: kg x km x 1.036. */
    public static String getUsingKcal(double metres, double weight) {
        return String.format(Locale.US, "%.1f", weight * metres / 1000 * 1.036);
    }

    public static String getUsingKcal(double metres, int weight) {
        return getUsingKcal(metres, (double) weight);
    }

    /** The number in the text with two decimals. */
    public static String get2Double(String s) {
        return getDouble2Decimal(getDouble(s));
    }

    public static String getDouble2Decimal(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    /** The number in the text, or 0 when there is none. */
    public static double getDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    public static int getInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    public static long getLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
