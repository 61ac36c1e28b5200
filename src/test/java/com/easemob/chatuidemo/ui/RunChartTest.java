/*
 * Tests the rankings screen RunChart, a ViewPager of two tabs: runners at 0 and run groups by city
 * at 1. The first test needs no server and checks that the "flg" extra picks the starting tab and
 * a tap switches back. The second logs in, taps each tab's all-time option and compares rows as
 * "name distance" strings built by rows. It then opens the top city's groups in RunGroupDetail.
 * assertRows waits for the rows to match and, if the wait fails, asserts again so the failure
 * shows expected against actual.
 */
package com.easemob.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.peldanor.runderful.ServerRule.tap;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.conf.SysConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RunChartTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** The rankings open on the run-group tab when asked ("flg"), and the runner tab is a tap away. */
    @Test
    public void opensOnTheAskedTabAndSwitches() {
        // "flg" with "1" selects page index 1, the run-group tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RunChart.class).putExtra("flg", "1");
        RunChart chart = Robolectric.buildActivity(RunChart.class, intent).setup().get();
        ViewPager pager = (ViewPager) chart.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The page at index 1 is the run-group fragment.
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof RunChartRunGroup);

        tap(chart.findViewById(R.id.runner));
        // Tapping the runner tab moves the pager back to index 0.
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * All-time rankings of runners and of cities by the kept runs; a city lists its groups by the
     * distance of their members.
     */
    @Test
    public void ranksRunnersCitiesAndACitysGroupsByDistance() throws Exception {
        SysConstants.LANG = "zh-cn"; // as Splash sets it on a mainland phone: groups go by their Chinese names
        server.logInRunner();
        RunChart chart = Robolectric.buildActivity(RunChart.class).setup().get();
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) ((ViewPager) chart.findViewById(R.id.viewPager)).getAdapter();
        View runners = tabs.getItem(0).getView();
        // runchart_3 is the all-time option on the runners page.
        tap(runners.findViewById(R.id.runchart_3));
        // Each expected string is a runner's name, a space and their km digits, listed from
        // longest to shortest.
        assertRows(List.of("Runner 39.80", "Tempo 30.00", "Swift 21.30", "Pacer 20.50", "Hill 11.90", "Stride 9.90"), runners, R.id.name);

        tap(chart.findViewById(R.id.run_group));
        ServerRule.frames(chart.findViewById(R.id.viewPager), 600); // the page slides in
        View cities = tabs.getItem(1).getView();
        tap(cities.findViewById(R.id.runchart_3));
        assertRows(List.of("Guangdong-Shenzhen 100.10", "Guangdong-Guangzhou 82.90", "Beijing 41.90"), cities, R.id.address);
        ListView list = (ListView) cities.findViewById(R.id.runchart_runner_lv);
        // Position 0 is the top city, Guangdong-Shenzhen, with 100.10 km.
        list.performItemClick(list, 0, 0);
        Intent city = shadowOf(chart).getNextStartedActivity();
        // The city screen is started with type "3".
        assertEquals("3", city.getStringExtra("type"));
        RunGroupDetail groups = Robolectric.buildActivity(RunGroupDetail.class, city).setup().get();
        // RunGroupDetail is an activity, not a tab, so its window's decor view is the root
        // searched. Its rows hold the group name under R.id.address.
        assertRows(List.of("深圳追风跑团 60.30", "深圳湾晨跑团 39.80"), groups.getWindow().getDecorView(), R.id.address);
        // The total equals the sum of the city's groups: 60.30 + 39.80 = 100.10, the same figure
        // as the city's row.
        assertEquals("总里程：100.10km", ((TextView) groups.findViewById(R.id.totalKils)).getText().toString());
    }

    /** Waits for the rows that the last tab asked for: each row's name and distance. */
    private void assertRows(List<String> expected, View page, int name) {
        try {
            server.waitFor(() -> expected.equals(rows(page, name)));
        } catch (AssertionError timedOut) {
            assertEquals(expected, rows(page, name));
        }
    }

    /**
     * Builds one string per row: the name view's text, a space, then the km text stripped of
     * everything but digits and dots, e.g. "39.80km" becomes "39.80".
     */
    private static List<String> rows(View page, int name) {
        ListView list = (ListView) page.findViewById(R.id.runchart_runner_lv);
        List<String> rows = new ArrayList<>();
        // The adapter is checked on each pass; with no adapter yet the list comes back empty, so
        // the wait keeps polling.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String km = ((TextView) row.findViewById(R.id.totalKils)).getText().toString();
            rows.add(((TextView) row.findViewById(name)).getText() + " " + km.replaceAll("[^0-9.]", ""));
        }
        return rows;
    }
}
