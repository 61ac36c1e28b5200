/*
 * Covers the home screen's chat tab in one scenario. Before home opens, 10003 sends a friend
 * request to 10001, then 10001 logs in, registers the listener and receives one text each from
 * 10003 and 10002. Home is then opened and switched to the chat tab. The test checks the invite
 * badge, the name shown for each conversation, filtering by name, opening a chat from a row, and
 * deleting a conversation through the context menu. Both the logged-in helper and the home
 * activity are torn down after the test.
 */
package com.easemob.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.peldanor.runderful.ServerRule.tap;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHelper;
import com.easemob.easeui.widget.EaseConversationList;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.ui.HomePageAct;
import com.selnora.client.util.PreferenceUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ConversationListFragmentTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private ActivityController<HomePageAct> home;

    @After
    public void logOut() {
        DemoHelper.getInstance().logout(true, null);
        home.destroy(); // a home left open would still take the tab events of the next test
    }

    /**
     * Home ▸ Chat counts the friend requests and lists each runner's conversation under the name the
     * server gives for that runner; the search narrows it by name, a row opens its chat, and a deleted
     * conversation is gone.
     */
    @Test
    public void chatTabListsConversationsByTheRunnersNames() throws Exception {
        server.logInRunner();
        DemoHelper.getInstance().init(RuntimeEnvironment.getApplication());
        ChatActivityTest.login("10003");
        EMClient.getInstance().contactManager().addContact("10001", "run with me?");
        ChatActivityTest.login("10001");
        DemoHelper.getInstance().registerGroupAndContactListener(); // as home does once the chat is logged in
        // Each message is created as sent to 10001 and then given another sender, so 10001 ends up
        // with one conversation per sender.
        for (String from : new String[]{"10003", "10002"}) {
            EMMessage message = EMMessage.createTxtSendMessage("long run on Saturday?", "10001");
            message.setFrom(from);
            EMClient.getInstance().chatManager().sendMessage(message);
        }

        home = Robolectric.buildActivity(HomePageAct.class).setup();
        HomePageAct home = this.home.get();
        tap(((android.view.ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(HomePageAct.TAB_page4));
        // Runs the work that the tab switch posted to the main looper before waiting on the
        // server.
        ShadowLooper.idleMainLooper();
        // Polls until the preferences hold a key for each sender id followed by "n"; only then are
        // the names read.
        server.waitFor(() -> PreferenceUtils.containStr(home, "10002n") && PreferenceUtils.containStr(home, "10003n"));
        TextView invitations = (TextView) home.findViewById(R.id.unread_msg_numbertv);
        assertEquals(View.VISIBLE, invitations.getVisibility());
        // There is one pending request, from 10003, so the badge shows 1.
        assertEquals("1", invitations.getText().toString());
        EaseConversationList list = (EaseConversationList) home.findViewById(R.id.list);
        assertEquals("Swift", name(list, "10003"));
        assertEquals("Pacer", name(list, "10002"));

        ((EditText) home.findViewById(R.id.query)).setText("swi");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list, 0, 0);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10003", chat.getStringExtra("userId"));

        ((EditText) home.findViewById(R.id.query)).setText("");
        int pacer = position(list, "10002");
        // The menu item is given menu info for Pacer's row, because the fragment takes the row
        // position from there; the handler is reached through the fragment's static field.
        ConversationListFragment.fragmentrefresh.onContextItemSelected(new RoboMenuItem(R.id.delete_conversation) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(list, pacer, 0);
            }
        });
        assertEquals(-1, position(list, "10002"));
        assertNull(EMClient.getInstance().chatManager().getAllConversations().get("10002"));
        assertFalse(position(list, "10003") < 0);
    }

    /**
     * Linear scan of the adapter by conversation id; returns -1 when the user has no row.
     */
    private static int position(EaseConversationList list, String user) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getItem(i).conversationId().equals(user)) {
                return i;
            }
        }
        return -1;
    }

    private static String name(EaseConversationList list, String user) {
        View row = list.getAdapter().getView(position(list, user), null, list);
        // Drops a trailing count in parentheses, so "Swift (2)" compares as "Swift".
        return ((TextView) row.findViewById(android.R.id.text1)).getText().toString().replaceAll(" \\(\\d+\\)$", "");
    }
}
