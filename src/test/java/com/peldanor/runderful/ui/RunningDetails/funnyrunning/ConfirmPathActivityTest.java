/*
 * Walks the fun-run flow across three screens. The route list loads from the ServerRule server,
 * and tapping a route picture starts the confirm screen with the route's id and picture URL. The
 * confirm button starts the running screen, which then fetches the route's track. Robolectric
 * records started Intents instead of launching them, so each next screen is built by hand from the
 * Intent the previous one started. Static SysConstants flags outlive a test, so one is fixed at
 * the start and another cleared at the end.
 */
package com.peldanor.runderful.ui.RunningDetails.funnyrunning;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.RunningDetails.GaodeRunningActivity;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.peldanor.runderful.ServerRule.tap;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fun-run routes are listed with their pictures; a chosen route is confirmed and starts a
 * new fun run on the map, which loads the route's track.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmPathActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void chosenRouteIsConfirmedAndRunAlong() {
        Application app = RuntimeEnvironment.getApplication();
        // A static flag shared across tests, set here so the flow starts from a known value.
        SysConstants.isNewRunning = true;
        FunnyRunPathListActivity routes = Robolectric.buildActivity(FunnyRunPathListActivity.class).setup().get();
        ListView list = routes.findViewById(R.id.activity_funny_running_path_lv);
        server.waitFor(() -> list.getAdapter() != null);
        // The adapter counts rows, not routes: four routes at two per row give 2.
        assertEquals(2, list.getAdapter().getCount()); // four routes, two a row
        // getChildAt only returns rows that have been laid out, so the main looper is idled first;
        // otherwise row 1 would be null.
        shadowOf(Looper.getMainLooper()).idle(); // the list lays out its rows on the screen
        // Index 1 is the second row. Its first picture belongs to route id 3, as the extra checked
        // below shows.
        android.view.View row = list.getChildAt(1);
        assertEquals("5km", ((TextView) row.findViewById(R.id.item_text1)).getText().toString());
        tap(row.findViewById(R.id.item_path_1_iv));

        Intent confirm = server.nextStarted();
        assertEquals(ConfirmPathActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("3", confirm.getStringExtra("id"));
        assertTrue(confirm.getStringExtra("picurl").endsWith("route-3.png"));
        ConfirmPathActivity activity = Robolectric.buildActivity(ConfirmPathActivity.class, confirm).setup().get();
        tap(activity.findViewById(R.id.activity_confirm_button_tv));

        Intent run = server.nextStarted();
        assertEquals(GaodeRunningActivity.class.getName(), run.getComponent().getClassName());
        // Confirming stores the route's distance, 5, as a string under these preference keys,
        // along with the fun-run flag.
        assertEquals("5", PreferenceUtils.getString(app, "re_run again"));
        assertEquals("true", PreferenceUtils.getString(app, "isFunnyRunning"));
        assertEquals("5", PreferenceUtils.getString(app, "funnyDistnace"));
        GaodeRunningActivity map = Robolectric.buildActivity(GaodeRunningActivity.class, run).setup().get();
        // The track comes back from the server asynchronously. The test polls the private
        // funnyWayPoints field, where null means not loaded yet, until all eleven points are
        // there.
        server.waitFor(() -> {
            List<LatLng> track = ReflectionHelpers.getField(map, "funnyWayPoints");
            return track != null && track.size() == 11; // the route's eleven points
        });
        // Cleared so that later tests in the same process do not start in fun-run mode.
        SysConstants.isFunnyRunning = false;
    }
}
