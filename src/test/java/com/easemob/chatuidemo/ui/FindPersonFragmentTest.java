package com.easemob.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.peldanor.runderful.R;
import com.selnora.client.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import stubserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class FindPersonFragmentTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** C2: a logged-in runner sees the other runners suggested, nearby and in the same city. */
    @Test
    public void suggestsTheOtherRunners() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PreferenceUtils.setString(host, "logintoken", login("runner@mail.example", "e10adc3949ba59abbe56e057f20f883e"));
        FindPersonFragment fragment = new FindPersonFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ListView list = (ListView) fragment.getView().findViewById(R.id.listview);
        String suggested = "";
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && (suggested.isEmpty() || list.findViewById(R.id.matchdetail_ll10).getVisibility() == View.VISIBLE
                || list.findViewById(R.id.matchdetail_ll18).getVisibility() == View.VISIBLE); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
            View row = list.getAdapter().getView(1, null, list);
            suggested = ((TextView) row.findViewById(R.id.match_title)).getText().toString();
        }
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Pacer", suggested);
        // one runner nearby and one in the same city: the first slot of each row shows, the next is hidden
        assertEquals(View.VISIBLE, list.findViewById(R.id.matchdetail_ll9).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.matchdetail_ll10).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.matchdetail_ll17).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.matchdetail_ll18).getVisibility());
    }

    /** Logs in at the server stand-in as the login screen does; the session token it hands out. */
    static String login(String user, String pwd) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://app.example:9999/marathon/users/login/emailLogin").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("username=" + user + "&pwd=" + pwd).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject().get("token").getAsString();
        }
    }
}
