/*
 * Checks RealmTools, which keeps finished runs in a Realm cache keyed by their location file until
 * they are uploaded. The first test writes, queries and deletes a run in its own named realm. The
 * second caches two runs with track files in the realm the run history screen reads, then opens
 * that screen and waits until it has uploaded both runs and emptied the cache.
 */
package com.peldanor.runderful.util.realm;

import android.content.Context;
import android.os.Environment;

import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.ui.PersonalCenter.runningdata.RunningDataListActivity;
import com.peldanor.runderful.util.realm.bean.CacheRunningDataBean;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A finished run is cached until it is uploaded, found by its location file, then removed.
 * The run history uploads every cached run, then empties the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class RealmToolsTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void cachesAnUnsentRunUntilItIsDeleted() {
        // A separate realm name keeps this test's rows apart from those of the upload test.
        RealmTools tools = new RealmTools(RuntimeEnvironment.getApplication(), "runningdata-test");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("totalKils", "5.20");
        params.put("timeconsum", "1800");
        params.put("file", "/sdcard/RunderfulData/1_loc.txt");
        // The value stored under this key is read back through getRate.
        params.put("preventsuddendeath", "{\"max\":170}");
        tools.writeRunningData(params);

        assertEquals(1, tools.queryRunningDatas("file", "/sdcard/RunderfulData/1_loc.txt").size());
        assertEquals(0, tools.queryRunningDatas("file", "/sdcard/RunderfulData/2_loc.txt").size());
        CacheRunningDataBean bean = tools.queryRunningDataAll().get(0);
        assertEquals("5.20", bean.getTotalKils());
        assertEquals("{\"max\":170}", bean.getRate());

        // Deleting by the location file path removes the run, leaving the cache empty.
        tools.deleteRunningData("/sdcard/RunderfulData/1_loc.txt");
        assertEquals(0, tools.queryRunningDataAll().size());
        tools.closeRealm();
    }

    @Test
    public void runHistoryUploadsEveryCachedRunThenEmptiesTheCache() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // External storage is marked mounted so that the track files can be written and read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.logInRunner();
        RealmTools tools = new RealmTools(app, "runningdata");
        for (String km : new String[]{"5.20", "8.40"}) {
            File track = new File(Environment.getExternalStorageDirectory(), "RunderfulData/" + km + "_loc.txt");
            track.getParentFile().mkdirs();
            // Each run gets a track file with two coordinate lines, named by its distance so both
            // uploads can be told apart in the server log.
            Files.write(track.toPath(), "22.54,114.05\n22.55,114.06\n".getBytes());
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("totalKils", km);
            params.put("timeconsum", "1800");
            // The token from the logged-in runner is cached with each run, ready for its upload.
            params.put("token", PreferenceUtils.getToken(app));
            params.put("file", track.getPath());
            tools.writeRunningData(params);
        }
        // Runs anything that the writes posted to the main looper before the history screen opens.
        ShadowLooper.idleMainLooper();

        Robolectric.buildActivity(RunningDataListActivity.class).setup();
        server.waitFor(() -> tools.queryRunningDataAll().isEmpty());
        String log = server.server().log().toString();
        // The stub server logs each upload with its distance, so both distances must appear.
        assertTrue(log, log.contains("5.20 km") && log.contains("8.40 km"));
    }
}
