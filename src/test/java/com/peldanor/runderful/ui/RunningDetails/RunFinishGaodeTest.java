package com.peldanor.runderful.ui.RunningDetails;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.util.realm.RealmTools;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;

/**
 * R8: the finish screen shows the run and uploads the cached run, which then leaves the cache; the
 * share card shows the runner and the total of the runner's runs.
 */
@RunWith(RobolectricTestRunner.class)
public class RunFinishGaodeTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void showsTheRunUploadsTheCachedOneAndSharesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String token = server.logInRunner();
        PreferenceUtils.setString(app, "USER_NAME", "Runner");
        File route = new File(app.getCacheDir(), "1_loc.txt");
        try (FileWriter out = new FileWriter(route)) {
            out.write("39.9,116.4~2.5|39.901,116.4~2.6|");
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("totalKils", "5.20");
        params.put("timeconsum", "1800");
        params.put("token", token);
        params.put("file", route.getAbsolutePath());
        RealmTools cache = new RealmTools(app, "runningdata");
        cache.writeRunningData(params);

        Bundle extras = new Bundle();
        extras.putString("totalKil", "5.20");
        extras.putString("totalTime", "00:30:00");
        extras.putString("totalPace", "5'46");
        extras.putString("mapType", "1");
        extras.putString("speed", "10.40");
        extras.putString("Kcal", "350");
        extras.putString("nowTime", "2026-03-05_07:30");
        RunFinishGaode activity = Robolectric.buildActivity(RunFinishGaode.class,
                new Intent(app, RunFinishGaode.class).putExtras(extras)).setup().get();
        assertEquals("5.20", ((TextView) activity.findViewById(R.id.runfinish_total_kils)).getText().toString());

        server.waitFor(() -> cache.queryRunningDataAll().isEmpty());
        assertEquals(0, cache.queryRunningDataAll().size());
        assertEquals("13", GaodeRunningActivity.shareID); // after the 12 seeded runs

        activity.findViewById(R.id.iv_water).performClick();
        TextView total = activity.findViewById(R.id.tv_share_total_km);
        server.waitFor(() -> total.getText().length() > 0);
        assertEquals("45.00", total.getText().toString()); // the four seeded runs and this one
        ViewGroup card = activity.findViewById(R.id.rl_right_data);
        assertEquals("Runner", ((TextView) card.getChildAt(0)).getText().toString());
        assertEquals("ID:10001", ((TextView) card.getChildAt(1)).getText().toString());
    }
}
