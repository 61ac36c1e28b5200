/*
 * Runs a route-based run end to end under Robolectric. With RUNNING_TYPE false, the running screen
 * asks the server for a route and starts TrackingService. The test creates that service itself,
 * feeds it twelve GPS fixes, checks the distance shown, then finishes and uploads the run. The
 * statics set here outlive a test, so the @After method restores RUNNING_TYPE and clears
 * HomePageAct.context.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.RunningDetails.mapdetails.pojo.Route;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.peldanor.runderful.ServerRule.tap;

/**
 * A run on Google Maps loads the city's route, counts the GPS tracker's fixes into its distance,
 * and uploads the run when it is finished.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleRunningActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void restore() {
        // The test sets this static to false, so it is put back to true after each test.
        SysConstants.RUNNING_TYPE = true;
        HomePageAct.context = null;
    }

    @Test
    public void runOnGoogleMapsCountsTheFixesAndIsUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.logInRunner();
        // Statics outlive a test, so the run flags and Route's distance counters are reset before
        // the screen is built.
        SysConstants.RUNNING_TYPE = false; // a run along the city's route
        SysConstants.isNewRunning = true;
        Route.curDis = 0;
        Route.curTotalDis = 0;
        // GPS is switched on in the shadow LocationManager, so the screen sees a working GPS
        // provider.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        GoogleRunningActivity run = Robolectric.buildActivity(GoogleRunningActivity.class).setup().get();
        HomePageAct.context = run; // the home screen lives behind the run
        // Each round advances one second of looper time and also sleeps one real second, so both
        // the screen's delayed posts and work on other threads get six seconds.
        for (int i = 0; i < 6; i++) { // the route is asked for after five seconds, the tracker started after three
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(1000);
        }
        server.waitFor(() -> server.server().log().stream().anyMatch(l -> l.contains("getRoute ")));
        // Robolectric does not run started services by itself, so the tracker the screen asked for
        // is created and started here.
        Intent tracking = shadowOf(app).getNextStartedService();
        assertEquals(TrackingService.class.getName(), tracking.getComponent().getClassName());
        ServiceController<TrackingService> controller = Robolectric.buildService(TrackingService.class, tracking).create().startCommand(0, 1);
        TrackingService tracker = controller.get();
        // Twelve fixes 0.0002 degrees of latitude apart make 11 steps of about 22 m, roughly 0.24
        // km, inside the asserted 0.15 to 0.30 km.
        for (int i = 0; i < 12; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(22.28 + 0.0002 * i);
            fix.setLongitude(114.16);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            tracker.onLocationChanged(fix);
        }
        shadowOf(Looper.getMainLooper()).idle();
        TextView distance = run.findViewById(R.id.tvRunMileages);
        // The distance label is updated asynchronously, so the test waits until it leaves 0.00.
        server.waitFor(() -> !distance.getText().toString().equals("0.00"));
        float km = Float.parseFloat(distance.getText().toString());
        assertTrue(String.valueOf(km), km >= 0.15f && km <= 0.30f);

        tap(run.findViewById(R.id.btnFinish));
        ShadowActivity shadow = shadowOf(run);
        Intent finish = shadow.getNextStartedActivity();
        assertEquals(NotEnoughKil.class.getName(), finish.getComponent().getClassName());
        shadow.receiveResult(finish, 2, null); // finish and upload
        Intent summary = server.nextStarted();
        assertEquals(RunFinish.class.getName(), summary.getComponent().getClassName());
        // The summary must carry the shown distance as totalKil, and the upload leaves the static
        // GaodeRunningActivity.shareID at "13".
        assertEquals(distance.getText().toString(), summary.getStringExtra("totalKil"));
        assertEquals("13", GaodeRunningActivity.shareID);
        // Destroying the tracker stops it, so it does not outlive the test.
        controller.destroy();
    }
}
