/*
 * Tests Route's static distance counters. curDis carries distance from before a restart, and each
 * call to calDistanceByPonts with isCal set adds the newest segment. liWPTen keeps a sliding
 * window of recent fixes. Both statics are shared by every Route, so the After hook zeroes them.
 */
package com.peldanor.runderful.ui.RunningDetails.mapdetails;

import com.amap.api.maps.model.LatLng;
import com.peldanor.runderful.ui.RunningDetails.mapdetails.pojo.Route;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The run's distance grows by each new segment and keeps what was run before a restart. */
public class RouteTest {

    @After
    public void reset() {
        Route.curDis = 0;
        Route.curTotalDis = 0;
    }

    @Test
    public void countsEachNewSegmentOnceOnTopOfTheCarriedDistance() {
        // 1000 m carried over. A single fix forms no segment, so the total stays 1000.
        Route.curDis = 1000;
        Route route = new Route(-1);
        route.addWPForLimit(new LatLng(39.9000, 116.4000));
        // isCal is set before each call, because the last assertion shows the points are not
        // counted again without it.
        route.isCal = true;
        assertEquals(1000, route.calDistanceByPonts(), 0.001);

        route.addWPForLimit(new LatLng(39.9010, 116.4000));
        route.isCal = true;
        double total = route.calDistanceByPonts();
        // The second fix is 0.001 degrees north, about 111 m, so 1000 + 111 ≈ 1111, within 2 m.
        assertEquals(1111, total, 2);
        // Without isCal the same points are not counted again.
        assertEquals(total, route.calDistanceByPonts(), 0.001);
    }

    @Test
    public void keepsOnlyTheLastTenFixes() {
        Route route = new Route(-1);
        for (int i = 0; i < 12; i++) {
            route.addWPForLimit(new LatLng(39.9 + i * 0.001, 116.4));
        }
        assertEquals(10, route.liWPTen.size());
        // Twelve fixes run from 39.900 to 39.911. The two oldest drop out, so the window starts at
        // 39.902.
        assertEquals(39.902, route.liWPTen.get(0).latitude, 1e-9);
    }

    @Test
    public void restoredDistanceBecomesTheTotalUntilMoreIsRun() {
        Route.curDis = 2500;
        // With curTotalDis at 0, the total is the carried 2500. Once curTotalDis is 3000, that
        // value is returned instead.
        assertEquals(2500, Route.getCurDisForTotalDis(), 0.001);
        Route.curTotalDis = 3000;
        assertEquals(3000, Route.getCurDisForTotalDis(), 0.001);
    }
}
