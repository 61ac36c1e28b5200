package com.peldanor.runderful.ui.RunningDetails;

import android.view.ViewGroup;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.util.realm.RealmTools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Locale;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A run from Home ▸ Run ends in its summary, which shows the run and uploads it from the cache it
 * was kept in; the share card shows the runner and the total of the runner's runs.
 */
@RunWith(RobolectricTestRunner.class)
public class RunFinishGaodeTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void summaryShowsTheRunUploadsItAndSharesIt() throws Exception {
        GaodeRunningActivity run = GaodeRunningActivityTest.startFromHome(server);
        GaodeRunningActivityTest.runAlong(12);
        String km = ((TextView) run.findViewById(R.id.tvRunMileages)).getText().toString();
        RunFinishGaode activity = GaodeRunningActivityTest.finish(run, server);
        assertEquals(km, ((TextView) activity.findViewById(R.id.runfinish_total_kils)).getText().toString());

        RealmTools cache = new RealmTools(RuntimeEnvironment.getApplication(), "runningdata");
        server.waitFor(() -> "13".equals(GaodeRunningActivity.shareID)); // after the 12 seeded runs
        assertEquals(0, cache.queryRunningDataAll().size());

        tap(activity.findViewById(R.id.iv_water));
        TextView total = activity.findViewById(R.id.tv_share_total_km);
        server.waitFor(() -> total.getText().length() > 0);
        // the four seeded runs (39.80 km) and this one
        assertEquals(String.format(Locale.US, "%.2f", 39.80 + Double.parseDouble(km)), total.getText().toString());
        ViewGroup card = activity.findViewById(R.id.rl_right_data);
        assertEquals("Runner", ((TextView) card.getChildAt(0)).getText().toString());
        assertEquals("ID:10001", ((TextView) card.getChildAt(1)).getText().toString());
    }

    @Test
    public void aCachedRunTheServerRefusesDoesNotHoldBackTheRunsAfterIt() throws Exception {
        // a run kept while logged out, which the server refuses for its empty token
        LinkedHashMap<String, String> loggedOut = new LinkedHashMap<String, String>();
        loggedOut.put("token", "");
        loggedOut.put("file", File.createTempFile("route", ".txt").getPath());
        RealmTools cache = new RealmTools(RuntimeEnvironment.getApplication(), "runningdata");
        cache.writeRunningData(loggedOut);
        GaodeRunningActivity.shareID = null;

        GaodeRunningActivity run = GaodeRunningActivityTest.startFromHome(server);
        GaodeRunningActivityTest.runAlong(12);
        RunFinishGaode activity = GaodeRunningActivityTest.finish(run, server);
        server.waitFor(() -> "13".equals(GaodeRunningActivity.shareID));
        assertEquals(1, cache.queryRunningDataAll().size()); // the refused run stays for a later try
        tap(activity.findViewById(R.id.returnll)); // nothing is left uploading, so it closes at once
        assertTrue(activity.isFinishing());
    }
}
