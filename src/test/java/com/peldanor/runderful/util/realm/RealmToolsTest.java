package com.peldanor.runderful.util.realm;

import com.peldanor.runderful.util.realm.bean.CacheRunningDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;

/** R1/R8/R9: a finished run is cached until it is uploaded, found by its location file, then removed. */
@RunWith(RobolectricTestRunner.class)
public class RealmToolsTest {

    @Test
    public void cachesAnUnsentRunUntilItIsDeleted() {
        RealmTools tools = new RealmTools(RuntimeEnvironment.getApplication(), "runningdata-test");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("totalKils", "5.20");
        params.put("timeconsum", "1800");
        params.put("file", "/sdcard/RunderfulData/1_loc.txt");
        params.put("preventsuddendeath", "{\"max\":170}");
        tools.writeRunningData(params);

        assertEquals(1, tools.queryRunningDatas("file", "/sdcard/RunderfulData/1_loc.txt").size());
        assertEquals(0, tools.queryRunningDatas("file", "/sdcard/RunderfulData/2_loc.txt").size());
        CacheRunningDataBean bean = tools.queryRunningDataAll().get(0);
        assertEquals("5.20", bean.getTotalKils());
        assertEquals("{\"max\":170}", bean.getRate());

        tools.deleteRunningData("/sdcard/RunderfulData/1_loc.txt");
        assertEquals(0, tools.queryRunningDataAll().size());
        tools.closeRealm();
    }
}
