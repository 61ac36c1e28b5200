// Stand-in for EaseUI's EaseConversationList: a plain ListView of chat conversations, one row each with
// the partner's or group's name (kept by the app as "<id>n" / "g<id>n", else the id), the unread count
// and the last message, filtered by id or name.
package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.selnora.client.util.PreferenceUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

public class EaseConversationList extends ListView {
    private List<EMConversation> conversations = new ArrayList<>();
    private final List<EMConversation> shown = new ArrayList<>();
    private CharSequence filterText = "";
    private ArrayAdapter<EMConversation> adapter;

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the given list; later changes to it show after refresh(). */
    public void init(List<EMConversation> conversationList) {
        conversations = conversationList;
        adapter = new ArrayAdapter<EMConversation>(getContext(), android.R.layout.simple_list_item_2,
                android.R.id.text1, shown) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                EMConversation conversation = getItem(position);
                int unread = conversation.getUnreadMsgCount();
                ((TextView) row.findViewById(android.R.id.text1)).setText(name(conversation)
                        + (unread > 0 ? " (" + unread + ")" : ""));
                EMMessage last = conversation.getLastMessage();
                ((TextView) row.findViewById(android.R.id.text2)).setText(
                        last != null && last.getBody() instanceof EMTextMessageBody
                                ? ((EMTextMessageBody) last.getBody()).getMessage() : "");
                return row;
            }
        };
        setAdapter(adapter);
        refresh();
    }

    public EMConversation getItem(int position) {
        return shown.get(position);
    }

    /** Shows only the conversations whose id contains the text. */
    public void filter(CharSequence text) {
        filterText = text == null ? "" : text;
        refresh();
    }

    private String name(EMConversation conversation) {
        String key = (conversation.isGroup() ? "g" : "") + conversation.conversationId() + "n";
        return PreferenceUtils.containStr(getContext(), key) ? PreferenceUtils.getString(getContext(), key)
                : conversation.conversationId();
    }

    public void refresh() {
        shown.clear();
        String wanted = filterText.toString().toLowerCase();
        for (EMConversation conversation : conversations) {
            if ((conversation.conversationId() + "\n" + name(conversation)).toLowerCase().contains(wanted)) {
                shown.add(conversation);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
