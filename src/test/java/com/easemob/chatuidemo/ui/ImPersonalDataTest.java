package com.easemob.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
public class ImPersonalDataTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** C5: a runner's profile shows their name, and "send message" opens the chat with them. */
    @Test
    public void showsTheRunnerAndOpensTheirChat() throws Exception {
        PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "logintoken",
                FindPersonFragmentTest.login("runner@mail.example", "e10adc3949ba59abbe56e057f20f883e"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImPersonalData.class).putExtra("name", "u10002");
        ImPersonalData profile = Robolectric.buildActivity(ImPersonalData.class, intent).setup().get();

        TextView nick = (TextView) profile.findViewById(R.id.impersondata_nick);
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && nick.getText().length() == 0; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertEquals("Pacer", nick.getText().toString());

        profile.findViewById(R.id.personal_sendmsg).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u10002", chat.getStringExtra("userId"));
    }
}
