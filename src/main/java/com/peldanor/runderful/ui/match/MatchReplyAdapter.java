/*
 * Adapts a growing list of replies to a list view. The constructor copies the first page into its
 * own list, setList appends each later page and refreshes, and getView binds the alias name and
 * reply text into a reused row.
 */
package com.peldanor.runderful.ui.match;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.ReplyList;

import java.util.ArrayList;
import java.util.List;

/**
 * Replies to one match comment, writer and text; setList adds the next page below the ones shown.
 */
public class MatchReplyAdapter extends BaseAdapter {

    private final Context context;
    /**
     * An owned copy, so later changes to the lists passed in don't alter what is shown.
     */
    private final List<ReplyList> replies = new ArrayList<ReplyList>();

    public MatchReplyAdapter(Context context, List<ReplyList> replies) {
        this.context = context;
        this.replies.addAll(replies);
    }

    public void setList(List<ReplyList> page) {
        // Appends without checking for repeats, so passing the same page twice shows its replies
        // twice.
        replies.addAll(page);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row only when none is offered for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_match_reply, parent, false);
        }
        ReplyList reply = replies.get(position);
        ((TextView) convertView.findViewById(R.id.tv_nickname)).setText(reply.getAliasName());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(reply.getReplycontent());
        return convertView;
    }
}
