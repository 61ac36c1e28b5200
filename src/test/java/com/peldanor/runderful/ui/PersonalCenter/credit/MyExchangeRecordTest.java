package com.peldanor.runderful.ui.PersonalCenter.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.selnora.client.util.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.AppServer;

/** P14: my exchange history, from the server. */
@RunWith(RobolectricTestRunner.class)
public class MyExchangeRecordTest {

    @Test
    public void exchangesOfTheRunnerAreListed() throws Exception {
        AppServer server = AppServer.start();
        try {
            PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "logintoken", logIn());
            Activity records = Robolectric.buildActivity(MyExchangeRecord.class).setup().get();
            ListView list = (ListView) records.findViewById(R.id.listView);
            for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, list.getAdapter().getCount());
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("Running socks", ((TextView) row.findViewById(R.id.name)).getText().toString());
            assertEquals("200马拉币", ((TextView) row.findViewById(R.id.marlaCurrency)).getText().toString());
            assertEquals("处理中", ((TextView) row.findViewById(R.id.status)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** Logs the seeded runner in at the server stand-in and returns the token the app keeps. */
    public static String logIn() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:9999/marathon/users/login/emailLogin").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write("username=runner@mail.example&pwd=e10adc3949ba59abbe56e057f20f883e".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return new JSONObject(body.toString("UTF-8")).getString("token");
        }
    }
}
