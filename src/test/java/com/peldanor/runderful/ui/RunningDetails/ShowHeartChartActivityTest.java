/*
 * Builds the heart chart screen and pushes a rate of 150 through its static processCB callback. It
 * then checks the number label shows that rate.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.widget.TextView;

import com.peldanor.runderful.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Heart rates from the wristband show on the live chart screen. */
@RunWith(RobolectricTestRunner.class)
public class ShowHeartChartActivityTest {

    @Test
    public void showsTheLatestHeartRate() {
        ShowHeartChartActivity activity = Robolectric.buildActivity(ShowHeartChartActivity.class).setup().get();
        // The expected text "150.0" shows the integer rate is displayed as a floating-point value.
        ShowHeartChartActivity.processCB.processHeartRate(150);
        assertEquals("150.0", ((TextView) activity.findViewById(R.id.rate_number_tv)).getText().toString());
    }
}
