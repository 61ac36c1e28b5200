/*
 * Drives TrackingService by hand with made-up GPS fixes, then checks what the DataController store
 * kept and which broadcast went out. The service is only created, never started, and its location
 * callback is called directly. A route is created first, because the store has nowhere to put a
 * waypoint without a tracked route. Four fixes along one meridian check that one fix is kept and
 * that a jump is dropped.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.peldanor.runderful.ui.RunningDetails.mapdetails.db.DataController;
import com.peldanor.runderful.ui.RunningDetails.mapdetails.pojo.Route;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The GPS tracker keeps a fix only when the next ones stay close, and tells the map about it. */
@RunWith(RobolectricTestRunner.class)
public class TrackingServiceTest {

    /**
     * Every fix shares longitude 116.4 and time 1000 ms, so only latitude differs. A step of
     * 0.0005 degrees of latitude is about 55 m, and 0.01 degrees is about 1.1 km.
     */
    private static Location fix(double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(116.4);
        location.setTime(1000L);
        return location;
    }

    @Test
    public void keepsCloseFixesAndSkipsAJump() {
        Application app = RuntimeEnvironment.getApplication();
        DataController store = new DataController();
        store.initDB(app);
        // Without a route, saving a waypoint returns -1, as DataControllerTest shows, so this must
        // come before the fixes.
        Route route = store.createNewRoute("iRun-1", "iNote-1");
        ServiceController<TrackingService> controller = Robolectric.buildService(TrackingService.class).create();
        TrackingService service = controller.get();

        service.onLocationChanged(fix(39.9000));
        service.onLocationChanged(fix(39.9005));  // 55 m on
        service.onLocationChanged(fix(39.9010));  // close again: the first fix is kept
        service.onLocationChanged(fix(39.9100));  // a 1 km jump: nothing kept

        // Four fixes in, exactly one waypoint stored.
        assertEquals(1, store.getRouteWithID(route.getRouteID()).getNumberOfWayPoints());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        // The last broadcast names the kept waypoint under "waypoint_id". The default of -1 makes
        // a missing extra fail the comparison.
        assertEquals(TrackingService.LOCATION_CHANGE_RECEIVER, last.getAction());
        assertEquals(store.getRouteWithID(route.getRouteID()).getWayPointList().get(0).getWayPointID(),
                last.getIntExtra("waypoint_id", -1));
        controller.destroy(); // the run ends: the next run starts afresh
    }
}
