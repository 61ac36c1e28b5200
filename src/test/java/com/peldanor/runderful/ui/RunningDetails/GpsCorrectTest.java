package com.peldanor.runderful.ui.RunningDetails;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** GPS fixes are shifted to the coordinates the Chinese map draws in. */
public class GpsCorrectTest {

    @Test
    public void shiftsABeijingFixByTheMapOffset() {
        double[] shifted = GpsCorrect.transform(39.9042, 116.4074);
        // In Beijing the map's grid lies about 150 m north and 530 m east of GPS.
        assertEquals(39.9042 + 0.0014, shifted[0], 0.0003);
        assertEquals(116.4074 + 0.0062, shifted[1], 0.0003);
    }
}
