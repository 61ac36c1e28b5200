/*
 * Feeds a ListView of the messages that reply to the user. Each row shows the replier's picture
 * and nickname, the reply text, its date string and, when getNolook() is above zero, an unread
 * marker. The list is kept by reference, so changes the caller makes to it show after
 * notifyDataSetChanged.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.MessageMyBean;

import java.util.List;

/**
 * 消息中心：每条是回复我评论的人（头像、昵称）、回复内容、时间，未看过的有标记
 */
public class MessageCenterAdapter extends BaseAdapter {
    private final Context context;
    private final List<MessageMyBean.DataBean> list;

    public MessageCenterAdapter(Context context, List<MessageMyBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Only a new row is inflated; a recycled one is filled again, so every field below is
            // set each time.
            view = LayoutInflater.from(context).inflate(R.layout.item_message_center, parent, false);
        }
        MessageMyBean.DataBean bean = list.get(position);
        Glide.with(context).load(bean.getPic()).placeholder(R.drawable.match_default1).into((ImageView) view.findViewById(R.id.iv_message_head));
        ((TextView) view.findViewById(R.id.tv_message_name)).setText(bean.getAliasName());
        ((TextView) view.findViewById(R.id.tv_message_content)).setText(bean.getReplycontent());
        ((TextView) view.findViewById(R.id.tv_message_time)).setText(bean.getCreatedate());
        // Both branches set the visibility, so a recycled row that was unread loses its marker.
        // For example, getNolook() 0 hides the marker and 2 shows it.
        view.findViewById(R.id.iv_message_unread).setVisibility(bean.getNolook() > 0 ? View.VISIBLE : View.GONE);
        return view;
    }
}
