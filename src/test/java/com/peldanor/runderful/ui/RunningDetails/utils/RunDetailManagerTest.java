/*
 * Checks the pace and speed text made from a distance in kilometres and a time given as hours,
 * minutes and seconds. Pace is truncated to whole seconds, and speed is rounded to two decimals.
 */
package com.peldanor.runderful.ui.RunningDetails.utils;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** Average pace and speed shown while running and on the finish screen. */
public class RunDetailManagerTest {

    @Test
    public void paceIsTimePerKilometreTruncatedToSeconds() {
        // 25 min 30 s is 1530 s, and 1530 / 5 = 306 s per km, shown as 05'06".
        assertEquals("05'06\"", RunDetailManager.calculateAveragePerKM(5, 0, 25, 30));
        // 14 min 59 s is 899 s, and 899 / 3 = 299.67, cut to 299 s, shown as 04'59".
        assertEquals("04'59\"", RunDetailManager.calculateAveragePerKM(3, 0, 14, 59));
        // A distance of zero gives 00'00" instead of a pace.
        assertEquals("00'00\"", RunDetailManager.calculateAveragePerKM(0, 0, 10, 0));
    }

    @Test
    public void speedIsKilometresPerHourRoundedHalfUp() {
        Locale locale = Locale.getDefault();
        // The speed text follows the default locale's decimal separator, so US is set here and the
        // old locale restored in finally.
        Locale.setDefault(Locale.US);
        try {
            // 5 km in 1530 s is 5 / 0.425 h = 11.7647 km/h, shown as 11.76.
            assertEquals("11.76", RunDetailManager.calculateAveragePerHour(5, 0, 25, 30));
            // A zero time gives the fixed text 00:00.
            assertEquals("00:00", RunDetailManager.calculateAveragePerHour(5, 0, 0, 0));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
