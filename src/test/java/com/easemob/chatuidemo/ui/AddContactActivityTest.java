/*
 * Drives AddContactActivity end to end: the server rule logs the runner in, the chat helper is
 * initialized and logged in as 10001, and the screen's search is fed four names in turn. An empty
 * name, the runner's own name and an unknown name each end in a dialog or toast. Adding Pacer is
 * confirmed by logging in as 10002 and finding an invite from 10001 in the local invite store.
 */
package com.easemob.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.peldanor.runderful.ServerRule.tap;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddContactActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private AddContactActivity screen;

    @After
    public void logOut() {
        DemoHelper.getInstance().logout(true, null);
    }

    /**
     * A runner found by name gets a friend request through the chat service; an empty name, one's
     * own name and an unknown name each keep their message.
     */
    @Test
    public void sendsAFriendRequestToTheRunnerNamed() throws Exception {
        server.logInRunner();
        DemoHelper.getInstance().init(RuntimeEnvironment.getApplication());
        ChatActivityTest.login("10001");
        screen = Robolectric.buildActivity(AddContactActivity.class).setup().get();

        tap(screen.findViewById(R.id.search));
        assertEquals(screen.getString(R.string.Please_enter_a_username), dialogMessage());

        add("Runner");
        // The lookup answers later, so the expected dialog is waited for rather than asserted at
        // once; adding the runner's own name is refused.
        server.waitFor(() -> screen.getString(R.string.not_add_myself).equals(dialogMessage()));

        add("Nobody");
        // String.valueOf turns a missing toast into "null", so the check fails instead of
        // throwing; startsWith allows text after the failure message.
        server.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(screen.getString(R.string.Request_add_buddy_failure)));

        add("Pacer");
        server.waitFor(() -> screen.getString(R.string.send_successful).equals(ShadowToast.getTextOfLatestToast()));
        ChatActivityTest.login("10002");
        DemoHelper.getInstance().registerGroupAndContactListener(); // as home does once the chat is logged in
        boolean invited = false;
        for (InviteMessage message : new InviteMessgeDao(screen).getMessagesList()) {
            // The |= keeps the flag true once any invite from 10001 is seen, wherever it sits in
            // the list.
            invited |= "10001".equals(message.getFrom());
        }
        assertTrue(invited);
    }

    private void add(String name) {
        ((EditText) screen.findViewById(R.id.edit_note)).setText(name);
        tap(screen.findViewById(R.id.search));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_user).getVisibility());
        assertEquals(name, ((TextView) screen.findViewById(R.id.name)).getText().toString());
        // Taps the child at index 2 of the found user row, after checking that the row shows the
        // searched name.
        tap(((ViewGroup) screen.findViewById(R.id.ll_user)).getChildAt(2));
    }

    private static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown yet.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }
}
