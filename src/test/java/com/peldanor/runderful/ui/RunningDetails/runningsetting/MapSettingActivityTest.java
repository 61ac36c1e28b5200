/*
 * Taps the satellite and 2D rows of the map settings screen and reads the map type stored as a
 * long under "maptype". Satellite stores 2 and 2D stores 1, and the default of 0 in each read
 * makes a missing value fail.
 */
package com.peldanor.runderful.ui.RunningDetails.runningsetting;

import android.app.Application;

import com.peldanor.runderful.R;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static com.peldanor.runderful.ServerRule.tap;

/** The map type chosen in the run settings is kept for the running screen. */
@RunWith(RobolectricTestRunner.class)
public class MapSettingActivityTest {

    @Test
    public void keepsTheChosenMapType() {
        Application app = RuntimeEnvironment.getApplication();
        MapSettingActivity activity = Robolectric.buildActivity(MapSettingActivity.class).setup().get();
        tap(activity.findViewById(R.id.running_setting_map_satellite_ll));
        assertEquals(2, PreferenceUtils.getLong(app, "maptype", 0));
        // The second tap overwrites the first value, so the stored type is always the last row
        // tapped.
        tap(activity.findViewById(R.id.running_setting_map_twod_ll));
        assertEquals(1, PreferenceUtils.getLong(app, "maptype", 0));
    }
}
