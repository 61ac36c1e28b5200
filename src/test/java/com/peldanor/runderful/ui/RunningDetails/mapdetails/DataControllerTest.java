/*
 * Exercises the DataController store on its own. A fix is refused while no route exists, two fixes
 * go into a new route, and that route reports itself as tracked with both points. After the route
 * is finished, the store has no tracked route.
 */
package com.peldanor.runderful.ui.RunningDetails.mapdetails;

import com.peldanor.runderful.ui.RunningDetails.mapdetails.db.DataController;
import com.peldanor.runderful.ui.RunningDetails.mapdetails.pojo.Route;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The tracker stores each fix in the route being tracked until the route is finished. */
@RunWith(RobolectricTestRunner.class)
public class DataControllerTest {

    @Test
    public void keepsFixesOfTheTrackedRouteUntilItIsFinished() {
        DataController store = new DataController();
        store.initDB(RuntimeEnvironment.getApplication());
        // No route has been created yet, so there is nothing to attach the fix to, and the reply
        // is -1.
        assertEquals(-1, store.saveWayPointAndReturnID(39.9, 116.4, 1000L));

        Route route = store.createNewRoute("iRun-1", "iNote-1");
        int first = store.saveWayPointAndReturnID(39.9000, 116.4, 1000L);
        store.saveWayPointAndReturnID(39.9010, 116.4, 2000L);

        Route tracked = store.getCurrentlyTrackedRoute();
        assertEquals(route.getRouteID(), tracked.getRouteID());
        assertTrue(tracked.isTrackingRunning());
        assertEquals(2, tracked.getNumberOfWayPoints());
        assertEquals(first, tracked.getWayPointList().get(0).getWayPointID());
        // The two fixes are 0.001 degrees of latitude apart, which is about 111 m, checked to
        // within 1 m.
        assertEquals(111, tracked.calculateDistance(), 1);

        // finishRoute is called on the route object, yet the change shows through the store, which
        // then reports no tracked route.
        tracked.finishRoute();
        assertNull(store.getCurrentlyTrackedRoute());
        assertFalse(store.getRouteWithID(route.getRouteID()).isTrackingRunning());
    }
}
