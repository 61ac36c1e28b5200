package com.easemob.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.selnora.client.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ImFindPersonSearchTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** C4: searching runners by name lists the runner whose name matches. */
    @Test
    public void findsRunnerByName() throws Exception {
        PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "logintoken",
                FindPersonFragmentTest.login("runner@mail.example", "e10adc3949ba59abbe56e057f20f883e"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImFindPersonSearch.class).putExtra("selectBtnFlag", "1");
        ImFindPersonSearch search = Robolectric.buildActivity(ImFindPersonSearch.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.match_searchedit)).setText("Pac");
        search.findViewById(R.id.match_searchtxt).performClick();

        ListView list = (ListView) search.findViewById(R.id.listView);
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && rows(list) != 1; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertEquals(1, rows(list));
        int first = list.getHeaderViewsCount();
        TextView name = (TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.match_title);
        assertEquals("Pacer", name.getText().toString());
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? -1 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
