package com.easemob.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.easemob.chatuidemo.DemoHelper;
import com.easemob.easeui.widget.EaseConversationList;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.peldanor.runderful.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConversationListFragmentTest {

    @After
    public void logOut() {
        DemoHelper.getInstance().logout(true, null);
    }

    /** C1: a runner's message shows in the chat list, and tapping it opens the chat with that runner. */
    @Test
    public void conversationIsListedAndOpensItsChat() {
        DemoHelper.getInstance().init(RuntimeEnvironment.getApplication());
        ChatActivityTest.login("3001");
        EMMessage message = EMMessage.createTxtSendMessage("training tonight?", "3001");
        message.setFrom("3002");
        EMClient.getInstance().chatManager().sendMessage(message);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConversationListFragment fragment = ConversationListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        EaseConversationList list = (EaseConversationList) fragment.getView().findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("3002", list.getItem(0).conversationId());

        list.performItemClick(list, 0, 0);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3002", started.getStringExtra("userId"));
    }
}
