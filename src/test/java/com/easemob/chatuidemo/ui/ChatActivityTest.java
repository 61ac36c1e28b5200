/*
 * Tests ChatActivity: before each test the chat helper is initialized, each test logs in as its
 * own runner and opens the chat with another, and the helper logs out afterwards. One test types
 * and sends a text, then checks that it reaches the conversation keyed by the peer's id, clears
 * the input and is shown as "sender: text". The other injects a message from the peer and checks
 * that it is shown and counted as read.
 */
package com.easemob.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static com.peldanor.runderful.ServerRule.tap;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chatuidemo.DemoHelper;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.peldanor.runderful.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatActivityTest {

    private ChatActivity activity;

    @Before
    public void setUp() {
        DemoHelper.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** Each test uses its own runners: the chat stand-in keeps every user's conversations. */
    private void openChat(String me, String other) {
        login(me);
        // The "userId" extra names the peer; the conversation is later found under that id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", other);
        activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @After
    public void logOut() {
        DemoHelper.getInstance().logout(true, null);
    }

    @Test
    public void sentTextIsInTheConversationAndShown() {
        openChat("1001", "1002");
        ((EditText) activity.findViewById(R.id.chat_input)).setText("see you at the start");
        tap(activity.findViewById(R.id.chat_send));

        EMConversation conversation = EMClient.getInstance().chatManager().getAllConversations().get("1002");
        EMMessage sent = conversation.getLastMessage();
        assertEquals("see you at the start", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertEquals("", ((EditText) activity.findViewById(R.id.chat_input)).getText().toString());
        assertEquals("1001: see you at the start", shownLine(0));
    }

    @Test
    public void textFromTheOtherRunnerIsShownAndRead() {
        openChat("1003", "1004");
        // A message addressed to the logged-in 1003, with its sender overwritten to 1004, is sent
        // through the same client so that it arrives as if from the peer.
        EMMessage reply = EMMessage.createTxtSendMessage("on my way", "1003");
        reply.setFrom("1004");
        EMClient.getInstance().chatManager().sendMessage(reply);

        assertEquals("1004: on my way", shownLine(0));
        // The chat is open when the message arrives, so its conversation shows no unread messages.
        assertEquals(0, EMClient.getInstance().chatManager().getAllConversations().get("1004").getUnreadMsgCount());
    }

    /**
     * The adapter holds the shown lines as Strings, so the item is cast directly.
     */
    private String shownLine(int position) {
        ListView list = (ListView) activity.findViewById(R.id.chat_message_list);
        return (String) list.getAdapter().getItem(position);
    }

    /**
     * Package-visible and static so the other tests in this package log in the same way; a
     * successful login stores the user on DemoHelper, and a failed one throws AssertionError.
     */
    static void login(String user) {
        EMClient.getInstance().login(user, "pw", new EMCallBack() {
            @Override
            public void onSuccess() {
                DemoHelper.getInstance().setCurrentUserName(user);
            }

            @Override
            public void onError(int code, String message) {
                throw new AssertionError(message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
