/*
 * Opens or creates the SDK conversation for the target id and chat type, lists its text messages
 * as "nick: text" lines, and sends typed text into it. A message listener added in onCreate and
 * removed in onDestroy refreshes the list when a message for this conversation arrives. refresh
 * also marks every message read and scrolls to the end. activityInstance refers to the most
 * recently created screen until that screen is destroyed.
 */
package com.easemob.chatuidemo.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.peldanor.runderful.R;
import com.selnora.client.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊、群聊页面：显示会话里的文字消息，发送文字消息。
 * extras：userId 对方或群的环信id；chatType 1 单聊（默认）、2 群聊、3 聊天室；GroupName 群名
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    /**
     * Cleared in onDestroy only if it still points at this screen, so a newer screen's reference
     * survives an older screen's destruction.
     */
    public static ChatActivity activityInstance;

    private String toChatUsername;
    private int chatType;
    private EMConversation conversation;

    private ListView listView;
    private EditText inputText;
    private ArrayAdapter<String> adapter;
    private List<String> lines = new ArrayList<String>();

    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // In single chats the sender identifies the conversation; for group and room
                // messages the recipient is the group or room id.
                String from = chatType == CHATTYPE_SINGLE ? message.getFrom() : message.getTo();
                if (toChatUsername.equals(from)) {
                    // refresh changes the adapter, so it is posted to the UI thread; one matching
                    // message is enough, and the rest of the batch is skipped.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                    return;
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        activityInstance = this;
        toChatUsername = getIntent().getStringExtra("userId");
        // A missing extra means single chat.
        chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);

        TextView title = (TextView) findViewById(R.id.chat_title);
        title.setText(getTitleName());
        listView = (ListView) findViewById(R.id.chat_message_list);
        inputText = (EditText) findViewById(R.id.chat_input);
        Button sendButton = (Button) findViewById(R.id.chat_send);
        sendButton.setOnClickListener(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines);
        listView.setAdapter(adapter);

        // Any type other than 1 or 2 is treated as a chat room.
        EMConversation.EMConversationType type = chatType == CHATTYPE_SINGLE ? EMConversation.EMConversationType.Chat
                : chatType == CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat
                : EMConversation.EMConversationType.ChatRoom;
        // Passing true creates the conversation when none exists yet.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, type, true);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    /** 对方或群的名字：本地保存的昵称、群名，没有时用环信id */
    private String getTitleName() {
        if (chatType == CHATTYPE_SINGLE) {
            return getNick(toChatUsername);
        }
        String groupName = getIntent().getStringExtra("GroupName");
        if (!TextUtils.isEmpty(groupName)) {
            return groupName;
        }
        // Used only when the intent has no GroupName; the stored group name sits under "g" plus
        // the id plus "n".
        return PreferenceUtils.containStr(this, "g" + toChatUsername + "n")
                ? PreferenceUtils.getString(this, "g" + toChatUsername + "n") : toChatUsername;
    }

    private String getNick(String username) {
        // Uses the same "n" suffix key that UserProfileManager writes.
        return PreferenceUtils.containStr(this, username + "n") ? PreferenceUtils.getString(this, username + "n") : username;
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    /** 重新列出会话里的消息，并记为已读 */
    private void refresh() {
        lines.clear();
        for (EMMessage message : conversation.getAllMessages()) {
            // Messages whose body is not text are skipped, so they never appear in the list.
            if (message.getBody() instanceof EMTextMessageBody) {
                lines.add(getNick(message.getFrom()) + ": " + ((EMTextMessageBody) message.getBody()).getMessage());
            }
        }
        conversation.markAllMessagesAsRead();
        adapter.notifyDataSetChanged();
        // Selects the last line so that the newest message is in view.
        listView.setSelection(lines.size() - 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chat_send) {
            String content = inputText.getText().toString().trim();
            // Because of trim, input that is only whitespace is not sent.
            if (content.length() == 0) {
                return;
            }
            EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
            // Single chats keep the chat type the message was created with; only group and room
            // need setting.
            if (chatType == CHATTYPE_GROUP) {
                message.setChatType(EMMessage.ChatType.GroupChat);
            } else if (chatType == CHATTYPE_CHATROOM) {
                message.setChatType(EMMessage.ChatType.ChatRoom);
            }
            EMClient.getInstance().chatManager().sendMessage(message);
            inputText.setText("");
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the listener first stops it from refreshing a screen that is being destroyed.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        if (activityInstance == this) {
            activityInstance = null;
        }
        super.onDestroy();
    }
}
