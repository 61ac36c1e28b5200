package com.easemob.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImPersonalDataTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** C5: a runner's profile shows their name, and "send message" opens the chat with them. */
    @Test
    public void showsTheRunnerAndOpensTheirChat() throws Exception {
        PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "logintoken",
                server.logIn("runner@mail.example", "e10adc3949ba59abbe56e057f20f883e"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImPersonalData.class).putExtra("name", "10002");
        ImPersonalData profile = Robolectric.buildActivity(ImPersonalData.class, intent).setup().get();

        TextView nick = (TextView) profile.findViewById(R.id.impersondata_nick);
        server.waitFor(() -> nick.getText().length() != 0);
        assertEquals("Pacer", nick.getText().toString());

        profile.findViewById(R.id.personal_sendmsg).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10002", chat.getStringExtra("userId"));
    }
}
