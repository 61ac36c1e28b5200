/*
 * Logs a runner in and opens the message centre, then waits for its list to get an adapter. It
 * then renders the reply row and checks its name and content.
 */
package com.peldanor.runderful.ui.RunningDetails;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message centre lists the replies to my comments. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void repliesToMyCommentsAreListed() throws Exception {
        // The message centre's request needs the token this log-in stores.
        server.logInRunner();
        Activity messages = Robolectric.buildActivity(MessageCenterAct.class).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.listview);
        // The adapter is set only once the replies have loaded, so its presence marks the end of
        // the load.
        server.waitFor(() -> list.getAdapter() != null);
        // the list's header and footer rows stand around the one reply
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Pacer", ((TextView) row.findViewById(R.id.tv_message_name)).getText().toString());
        assertEquals("See you at the start", ((TextView) row.findViewById(R.id.tv_message_content)).getText().toString());
    }
}
