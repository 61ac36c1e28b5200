package com.peldanor.runderful.ui.RunningDetails;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.ui.PersonalCenter.runningdata.RunningDataListActivity;
import com.peldanor.runderful.ui.RunningDetails.pojo.RateBean;
import com.peldanor.runderful.util.realm.RealmTools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;
import static com.peldanor.runderful.ServerRule.tap;

/**
 * The heart rates of an uploaded heart-rate run come back in the day's history, with their
 * average, highest and lowest; a year without any shows the empty tip.
 */
@RunWith(RobolectricTestRunner.class)
public class RateRecordActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void showsTheUploadedHeartRatesOfTheDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.logInRunner();
        // a heart-rate run as the running screen caches it: its readings as JSON
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        RateBean rates = new RateBean();
        rates.setHeartRateData(Arrays.asList(new RateBean.HeartRateDataBean().setAvg(140.5).setMax(160).setMin(120).setTime(now),
                new RateBean.HeartRateDataBean().setAvg(150).setMax(171).setMin(131).setTime(now)));
        File route = new File(app.getCacheDir(), "3_loc.txt");
        try (FileWriter out = new FileWriter(route)) {
            out.write("22.54,114.05~2.5|22.541,114.05~2.6|");
        }
        LinkedHashMap<String, String> run = new LinkedHashMap<>();
        run.put("totalKils", "3.00");
        run.put("token", token);
        run.put("runfinishdate", String.valueOf(System.currentTimeMillis()));
        run.put("preventsuddendeath", new Gson().toJson(rates));
        run.put("file", route.getAbsolutePath());
        RealmTools cache = new RealmTools(app, "runningdata");
        cache.writeRunningData(run);
        Robolectric.buildActivity(RunningDataListActivity.class).setup();
        server.waitFor(() -> cache.queryRunningDataAll().isEmpty());

        // as the heart-rate screen's record button starts it (that screen's pulse restarts itself
        // each time it ends, so it never lets the looper be idle here)
        RateRecordActivity record = Robolectric.buildActivity(RateRecordActivity.class, new Intent(app, RateRecordActivity.class)).setup().get();
        TextView average = record.findViewById(R.id.tv_average);
        server.waitFor(() -> record.findViewById(R.id.pb_loading).getVisibility() == View.GONE);
        assertEquals("145.50", average.getText().toString()); // (140.5 + 150) in whole beats, over two readings
        assertEquals("171", ((TextView) record.findViewById(R.id.tv_maximum)).getText().toString());
        assertEquals("120", ((TextView) record.findViewById(R.id.tv_lowest)).getText().toString());

        tap(record.findViewById(R.id.llyt_year));
        TextView year = record.findViewById(R.id.tv_currentDate);
        while (Integer.parseInt(year.getText().toString()) >= 2026) { // back to a year before the seeded ones
            tap(record.findViewById(R.id.iv_last));
        }
        server.waitFor(() -> record.findViewById(R.id.tv_emptytips).getVisibility() == View.VISIBLE);
    }
}
