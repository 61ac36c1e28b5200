package com.peldanor.runderful.ui.RunningDetails;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.PersonalCenter.credit.MyExchangeRecordTest;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AppServer;

/** P6: the message centre lists the replies to my comments. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @Test
    public void repliesToMyCommentsAreListed() throws Exception {
        AppServer server = AppServer.start();
        try {
            PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "logintoken", MyExchangeRecordTest.logIn());
            Activity messages = Robolectric.buildActivity(MessageCenterAct.class).setup().get();
            ListView list = (ListView) messages.findViewById(R.id.listview);
            for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // the list's header and footer rows stand around the one reply
            View row = list.getAdapter().getView(1, null, list);
            assertEquals("Pacer", ((TextView) row.findViewById(R.id.tv_message_name)).getText().toString());
            assertEquals("See you at the start", ((TextView) row.findViewById(R.id.tv_message_content)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
