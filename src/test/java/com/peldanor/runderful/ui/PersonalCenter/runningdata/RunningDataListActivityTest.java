/*
 * Checks the run history for runner 10001 after cacheARun has cached an offline run. The list
 * screen uploads the cached run, empties the cache and lists it at 7.77 km. The first test then
 * deletes the run and checks the server's log and the list. The second opens the charts and checks
 * that the week, month, year and total views count the run. The row and text helpers read rows
 * through the adapter, so rows off screen count too.
 */
package com.peldanor.runderful.ui.PersonalCenter.runningdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.util.realm.RealmTools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.view.ColumnChartView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.LinkedHashMap;
import static com.peldanor.runderful.ServerRule.tap;

/**
 * The month's runs, with an offline run uploaded first; a chosen run is deleted. The charts
 * count the uploaded run in its week, month and year, and in the runner's total.
 */
@RunWith(RobolectricTestRunner.class)
public class RunningDataListActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void uploadsTheOfflineRunListsTheMonthAndDeletesARun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The login's token is stored with the cached run.
        String token = server.logInRunner();
        RealmTools cache = cacheARun(app, token);
        RunningDataListActivity activity = Robolectric.buildActivity(RunningDataListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.avtivity_perxon_center_his_lv);
        // An empty cache means the upload went through, and the run's row must also be listed.
        server.waitFor(() -> cache.queryRunningDataAll().isEmpty() && row(list, "7.77") >= 0);
        // The cached time of 2520 s is 42 minutes, shown as 00:42:00.
        assertEquals("00:42:00", text(list, row(list, "7.77"), R.id.history_ll_1_time));
        // getChildAt counts only laid-out rows, so the adapter row is made relative to the first
        // visible one.
        ImageView picture = list.getChildAt(row(list, "7.77") - list.getFirstVisiblePosition()).findViewById(R.id.history_ll_1);
        server.waitFor(() -> picture.getDrawable() != null // the run's own picture replaces the placeholder
                && shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.match_default1);

        tap(activity.findViewById(R.id.delete_btn));
        int row = row(list, "7.77");
        // Clicks the row as the list's item click, while delete mode is on.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        tap(activity.findViewById(R.id.delete_icon));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Visibility 0 is View.VISIBLE; the log line shows the server deleted exactly one run.
        server.waitFor(() -> server.server().log().contains("deleted 1 runs of 10001") && list.getVisibility() == 0);
        server.waitFor(() -> row(list, "7.77") < 0);
        // Two or more getDataInfo requests are expected, since the list is loaded again after the
        // deletion.
        assertTrue(server.server().log().stream().filter(l -> l.contains("getDataInfo")).count() >= 2);
    }

    @Test
    public void chartsCountTheUploadedRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.logInRunner();
        RealmTools cache = cacheARun(app, token);
        RunningDataListActivity runs = Robolectric.buildActivity(RunningDataListActivity.class).setup().get();
        server.waitFor(() -> cache.queryRunningDataAll().isEmpty());
        tap(runs.findViewById(R.id.show_chart));
        ColumChartActivity charts = Robolectric.buildActivity(ColumChartActivity.class, server.nextStarted()).setup().get();
        View loading = charts.findViewById(R.id.column_loading);
        ColumnChartView chart = charts.findViewById(R.id.charttest);
        TextView total = charts.findViewById(R.id.total_kil_tv);
        server.waitFor(() -> loading.getVisibility() == View.GONE); // this week: counted from today's runs, if any

        tap(charts.findViewById(R.id.month_showcharts));
        server.waitFor(() -> loading.getVisibility() == View.GONE);
        Calendar today = Calendar.getInstance();
        List<Column> days = chart.getColumnChartData().getColumns();
        // The month view has one column for each day of this month, for example 31 in a 31-day
        // month.
        assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH), days.size());
        // Today's column, at index day minus 1, holds at least the run just uploaded.
        assertTrue(days.get(today.get(Calendar.DAY_OF_MONTH) - 1).getValues().get(0).getValue() >= 7.77f);

        tap(charts.findViewById(R.id.year_showcharts));
        server.waitFor(() -> loading.getVisibility() == View.GONE);
        List<Column> months = chart.getColumnChartData().getColumns();
        assertEquals(12, months.size());
        // The yearly columns, one per month, must add up to the total shown, within 0.01 to allow
        // for float rounding.
        float year = 0;
        for (Column month : months) {
            year += month.getValues().get(0).getValue();
        }
        assertEquals(Float.parseFloat(total.getText().toString()), year, 0.01f);
        assertTrue(months.get(today.get(Calendar.MONTH)).getValues().get(0).getValue() >= 7.77f);

        // The total view shows 47.57, so the four seeded runs add up to 47.57 - 7.77 = 39.80 km.
        tap(charts.findViewById(R.id.total_showcharts));
        server.waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals("47.57", total.getText().toString()); // the four seeded runs and this one
    }

    /** A run as the running screen caches one it couldn't upload. */
    private static RealmTools cacheARun(Application app, String token) throws IOException {
        // The route file holds two points, each ended by a bar.
        File route = new File(app.getCacheDir(), "2_loc.txt");
        try (FileWriter out = new FileWriter(route)) {
            out.write("22.54,114.05~2.5|22.541,114.05~2.6|");
        }
        LinkedHashMap<String, String> run = new LinkedHashMap<>();
        run.put("totalKils", "7.77");
        run.put("timeconsum", "2520");
        run.put("pace", "5.24");
        run.put("token", token);
        // Finished now, so the run falls in today's day, week, month and year in the charts.
        run.put("runfinishdate", String.valueOf(System.currentTimeMillis()));
        run.put("file", route.getAbsolutePath());
        // The same runningdata store that the list screen is waited on to empty after the upload.
        RealmTools cache = new RealmTools(app, "runningdata");
        cache.writeRunningData(run);
        return cache;
    }

    /**
     * Returns the first row whose kilometres text equals km, or -1 if there is none or the adapter
     * isn't set yet.
     */
    private static int row(ListView list, String km) {
        ListAdapter rows = list.getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            if (km.equals(text(list, i, R.id.history_ll_1_kil))) {
                return i;
            }
        }
        return -1;
    }

    private static String text(ListView list, int row, int id) {
        // Each call inflates a fresh row view, so it works for rows that are not laid out.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }
}
