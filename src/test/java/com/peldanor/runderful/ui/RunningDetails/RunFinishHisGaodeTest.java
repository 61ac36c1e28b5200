package com.peldanor.runderful.ui.RunningDetails;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.selnora.client.util.PreferenceUtils;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.peldanor.runderful.ServerRule.tap;

/**
 * A past run opens on its path, the tabs switch to its details and pace, the details show its
 * figures from the server, the share card counts the runner's runs, and deleting it closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RunFinishHisGaodeTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void showsTheRunsPathAndDetailsSharesAndDeletesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.logInRunner();
        // as the run history passes the seeded run 3 (21.10 km in 1:56:43)
        Bundle extras = new Bundle();
        extras.putString("mapType", "1");
        extras.putString("mapID", "3");
        extras.putString("totalKil", "21.10");
        extras.putString("totalPace", "5.31");
        extras.putString("speed", "10.85");
        extras.putString("Kcal", "1308");
        extras.putString("totalTime", "01:56:43");
        RunFinishHisGaode activity = Robolectric.buildActivity(RunFinishHisGaode.class,
                new Intent(app, RunFinishHisGaode.class).putExtras(extras)).setup().get();
        ViewPager pages = activity.findViewById(R.id.his_vp);
        assertEquals(0, pages.getCurrentItem());
        AMap map = ReflectionHelpers.getField(activity, "amap");
        assertNotNull(map); // the path page hands its map to the screen, which asks for the run's track
        server.waitFor(() -> server.server().log().stream().anyMatch(l -> l.contains("getRouteById")));

        tap(activity.findViewById(R.id.runfinish_his_show_details_ll));
        assertEquals(1, pages.getCurrentItem());
        GridView details = activity.findViewById(R.id.running_his_details_gv);
        server.waitFor(() -> details.getAdapter() != null);
        assertEquals("28485", ((TextView) details.getAdapter().getView(4, null, details)
                .findViewById(R.id.runninghis_details_time)).getText().toString());
        tap(activity.findViewById(R.id.runfinish_his_show_pace_ll));
        assertEquals(2, pages.getCurrentItem());
        TextView fastest = activity.findViewById(R.id.activity_running_his_pace_fastpace_tv);
        server.waitFor(() -> fastest.getText().length() > 0);
        assertEquals("5'25\"", fastest.getText().toString()); // the fastest of its kilometres

        tap(activity.findViewById(R.id.activity_personal_center_his_ache_share));
        TextView total = activity.findViewById(R.id.tv_share_total_km);
        server.waitFor(() -> total.getText().length() > 0);
        assertEquals("39.80", total.getText().toString()); // the runner's four seeded runs

        tap(activity.findViewById(R.id.iv_run_data_delete));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        server.waitFor(activity::isFinishing);
        assertTrue(server.server().log().contains("deleted 1 runs of 10001"));
    }

    @Test
    public void aRunWithoutATrackStillShowsItsDetails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.setString(app, "logintoken", server.logIn("pacer@mail.example", "e10adc3949ba59abbe56e057f20f883e"));
        // Pacer's seeded run 6 has no track: the server answers its track as ""
        RunFinishHisGaode activity = Robolectric.buildActivity(RunFinishHisGaode.class, new Intent(app, RunFinishHisGaode.class)
                .putExtra("mapType", "1").putExtra("mapID", "6")).setup().get();
        server.waitFor(() -> server.server().log().stream().filter(l -> l.contains("getRouteById")).count() >= 2);
        tap(activity.findViewById(R.id.runfinish_his_show_details_ll));
        GridView details = activity.findViewById(R.id.running_his_details_gv);
        server.waitFor(() -> details.getAdapter() != null);
        assertEquals("16875", ((TextView) details.getAdapter().getView(4, null, details)
                .findViewById(R.id.runninghis_details_time)).getText().toString());
    }

    /** Offline, a run not yet uploaded is drawn from the route file that the running screen kept. */
    @Test
    public void anOfflineRunIsDrawnFromItsRouteFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.logInRunner();
        File route = new File(app.getCacheDir(), "2_loc.txt");
        try (FileWriter out = new FileWriter(route)) {
            out.write("22.54,114.05~2.5|22.541,114.05~2.6|");
        }
        server.server().stop(); // no network: the route is asked for in vain
        RunFinishHisGaode activity = Robolectric.buildActivity(RunFinishHisGaode.class, new Intent(app, RunFinishHisGaode.class)
                .putExtra("mapType", "1").putExtra("mapID", "2").putExtra("fileName", route.getAbsolutePath())).setup().get();
        AMap map = ReflectionHelpers.getField(activity, "amap");
        server.waitFor(() -> map.getCameraPosition().target.latitude > 22.5);
    }
}
