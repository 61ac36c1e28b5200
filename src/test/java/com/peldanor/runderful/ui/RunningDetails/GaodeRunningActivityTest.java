package com.peldanor.runderful.ui.RunningDetails;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.HomePageAct;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * R1: a new run counts its time on the map screen, and pause and continue switch the button; the
 * run service's GPS fixes add up to the distance the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GaodeRunningActivityTest {

    @Test
    public void newRunCountsTimeAndPauses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.setString(app, "re_run again", "5");
        GaodeRunningActivity activity = Robolectric.buildActivity(GaodeRunningActivity.class).setup().get();

        Thread.sleep(2100);
        idleMainLooper();
        String time = ((TextView) activity.findViewById(R.id.tvRunTime)).getText().toString();
        assertTrue(time, time.matches("00:00:0[1-9]"));

        Button pause = activity.findViewById(R.id.btnPause);
        pause.performClick();
        assertEquals(app.getString(R.string.go_on_running), pause.getText().toString());
        pause.performClick();
        assertEquals(app.getString(R.string.pause), pause.getText().toString());
    }

    @Test
    public void gpsFixesAddUpToTheDistanceShown() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone: the service keeps its track there
        Application app = RuntimeEnvironment.getApplication();
        HomePageAct.context = null; // the service reads the run's state through it: none of an earlier test
        PreferenceUtils.setString(app, "re_run again", "5");
        GaodeRunningActivity activity = Robolectric.buildActivity(GaodeRunningActivity.class).setup().get();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(GaoDeService.class.getName(), start.getComponent().getClassName());
        GaoDeService service = Robolectric.buildService(GaoDeService.class, start).create().startCommand(0, 1).get();
        Thread.sleep(2100);
        idleMainLooper();

        for (int i = 0; i < 12; i++) { // one a second, 0.0002 degrees (22 m) apart, as the SDK gives GPS fixes
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(22.54 + 0.0002 * i);
            fix.setLongitude(114.05);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            service.onLocationChanged(new AMapLocation(fix));
            Thread.sleep(1000);
            idleMainLooper();
        }
        float km = Float.parseFloat(((TextView) activity.findViewById(R.id.tvRunMileages)).getText().toString());
        assertTrue(String.valueOf(km), km >= 0.15f && km <= 0.30f);
        GaoDeService.lastLatPY = 0; // the next test's run starts without this one's position
        GaoDeService.lastLonPY = 0;
    }
}
