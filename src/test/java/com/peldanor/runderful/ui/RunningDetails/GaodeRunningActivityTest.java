package com.peldanor.runderful.ui.RunningDetails;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.HomePageAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * A run started from Home ▸ Run after a login counts its time, pauses and continues, adds the run
 * service's GPS fixes up to the distance shown, and ends in its summary.
 */
@RunWith(RobolectricTestRunner.class)
public class GaodeRunningActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void aRunFromHomeRecordsItsDistanceAndEndsInItsSummary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GaodeRunningActivity run = startFromHome(server);
        Thread.sleep(2100);
        idleMainLooper();
        String time = ((TextView) run.findViewById(R.id.tvRunTime)).getText().toString();
        assertTrue(time, time.matches("00:00:0[1-9]"));
        Button pause = run.findViewById(R.id.btnPause);
        tap(pause);
        assertEquals(app.getString(R.string.go_on_running), pause.getText().toString());
        tap(pause);
        assertEquals(app.getString(R.string.pause), pause.getText().toString());

        runAlong(12);
        String km = ((TextView) run.findViewById(R.id.tvRunMileages)).getText().toString();
        assertTrue(km, Float.parseFloat(km) >= 0.15f && Float.parseFloat(km) <= 0.30f);

        String kcal = ((TextView) run.findViewById(R.id.tvUsingKcal)).getText().toString();
        RunFinishGaode summary = finish(run, server);
        assertEquals(km, ((TextView) summary.findViewById(R.id.runfinish_total_kils)).getText().toString());
        assertEquals(kcal, ((TextView) summary.findViewById(R.id.runfinish_total_cal)).getText().toString());
        String total = ((TextView) summary.findViewById(R.id.runfinish_total_time)).getText().toString();
        assertTrue(total, total.matches("00:00:[1-5][0-9]"));
    }

    /** Logs in at the login screen, opens home's Run tab and taps its start: the countdown, then the run. */
    public static GaodeRunningActivity startFromHome(ServerRule server) throws Exception {
        SysConstants.isNewRunning = true; // as in a new app process: no run recording (statics here outlive a test)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone: the service keeps its track there
        Application app = RuntimeEnvironment.getApplication();
        server.logInRunner();
        HomePageAct home = Robolectric.buildActivity(HomePageAct.class, server.homeAfterLogin()).setup().get();
        ViewGroup tabs = home.findViewById(R.id.bottom_bar);
        tap(tabs.getChildAt(HomePageAct.TAB_page3));
        tap(home.findViewById(R.id.start_to_run_go));
        Intent countdown = server.nextStarted();
        assertEquals(CountBack.class.getName(), countdown.getComponent().getClassName());
        Robolectric.buildActivity(CountBack.class, countdown).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent running = server.nextStarted();
        assertEquals(GaodeRunningActivity.class.getName(), running.getComponent().getClassName());
        GaodeRunningActivity run = Robolectric.buildActivity(GaodeRunningActivity.class, running).setup().get();
        Intent service;
        do { // the run starts its GPS service, as Android would create it
            service = shadowOf(app).getNextStartedService();
        } while (!GaoDeService.class.getName().equals(service.getComponent().getClassName()));
        GaoDeService gps = Robolectric.buildService(GaoDeService.class, service).create().startCommand(0, 1).get();
        assertSame("the run's service is recording, not stopped", gps, GaoDeService.selfService);
        return run;
    }

    /** Hands the run's service GPS fixes northwards, one a second, 0.0002 degrees (22 m) apart, as the SDK gives them. */
    static void runAlong(int fixes) throws InterruptedException {
        GaoDeService service = (GaoDeService) GaoDeService.selfService;
        for (int i = 0; i < fixes; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(22.54 + 0.0002 * i);
            fix.setLongitude(114.05);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            service.onLocationChanged(new AMapLocation(fix));
            Thread.sleep(1000);
            idleMainLooper();
        }
    }

    /** Pauses, finishes and confirms as the runner does; the summary screen that follows. */
    static RunFinishGaode finish(GaodeRunningActivity run, ServerRule server) {
        tap(run.findViewById(R.id.btnPause));
        tap(run.findViewById(R.id.btnFinish));
        Intent confirm = server.nextStarted();
        NotEnoughKil prompt = Robolectric.buildActivity(NotEnoughKil.class, confirm).setup().get();
        tap(prompt.findViewById(R.id.button_yes));
        shadowOf(run).receiveResult(confirm, shadowOf(prompt).getResultCode(), shadowOf(prompt).getResultIntent());
        Intent summary = server.nextStarted();
        assertEquals(RunFinishGaode.class.getName(), summary.getComponent().getClassName());
        GaoDeService.lastLatPY = 0; // the next run starts without this one's position
        GaoDeService.lastLonPY = 0;
        return Robolectric.buildActivity(RunFinishGaode.class, summary).setup().get();
    }
}
