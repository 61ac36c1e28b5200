/*
 * Binds collected help posts to swipe-menu RecyclerView rows showing title, nickname, match,
 * service type, gender icon, picture and publish date. onCreateContentView inflates each row and
 * onCompatCreateViewHolder wraps it in DefaultViewHolder, whose whole-row click passes the adapter
 * position to the listener set through setOnItemClickListener. onBindViewHolder fills the row,
 * opens BangbangDetailActivity when the inner layout is clicked, and draws a checkbox. The
 * checkbox's visibility and look come from the static CheckFlag and check_box fields of
 * MyCollectedActivity. The entries sit in a static list shared by every instance.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.MyCollectMatathonBangbang;
import com.peldanor.runderful.ui.PersonalCenter.mycollect.MyCollectedActivity;
import com.peldanor.runderful.ui.PersonalCenter.mypublish.OnItemClickListener;
import com.peldanor.runderful.ui.match.BangbangDetailActivity;
import com.selnora.client.util.VolleyImageLoader;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class MyCollectBangbangInfoAdapter extends SwipeMenuAdapter<MyCollectBangbangInfoAdapter.DefaultViewHolder> {
    /**
     * Because the list is static, the constructor and flashData replace it for every instance of
     * this adapter and for any outside code reading it.
     */
    public static List<MyCollectMatathonBangbang.myprivateInfo> list;
    /**
     * Holds the position of the row last touched on its inner layout; it is set on touch-down,
     * before that row's click fires.
     */
    public int positon1 = 0;
    /**
     * Set to 1 when the last checkbox tap selected a row and to 0 when it deselected one.
     */
    private int itemhelpcb = 0;
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public MyCollectBangbangInfoAdapter(Context context, List<MyCollectMatathonBangbang.myprivateInfo> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Only swaps the list reference without calling notifyDataSetChanged, so rows redraw only once
     * that is called.
     */
    public void flashData(List<MyCollectMatathonBangbang.myprivateInfo> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving attachment to RecyclerView.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_launch_friends_help, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(final DefaultViewHolder holder, final int position) {
        // The listener is handed to the holder on every bind, so a later setOnItemClickListener
        // reaches recycled rows as they rebind.
        holder.setOnItemClickListener(mOnItemClickListener);

        if (list.get(position).matchName_cn == null) {
            holder.matchTextView.setText("不限");
        } else {
            holder.matchTextView.setText(list.get(position).matchName_cn);
        }
        holder.nicknameTextView.setText(list.get(position).aliasName);
        holder.forTextView.setText(list.get(position).serviceTypeName_cn);
        holder.titleNameTextView.setText(list.get(position).title);
        // Only serviceType "1" or "2" sets this text; any other value leaves whatever the recycled
        // row showed before.
        if (list.get(position).serviceType.equals("1")) {
            holder.tvServiceLei.setText(context.getResources().getString(R.string.offer_service));
        } else if (list.get(position).serviceType.equals("2")) {
            holder.tvServiceLei.setText(context.getResources().getString(R.string.find_servive));
        }
        // sex "1" shows the male icon and "2" the female one. Anything else makes the icon
        // INVISIBLE, which keeps its space in the layout.
        if ("1".equals(list.get(position).sex)) {
            holder.ivGender.setVisibility(View.VISIBLE);
            holder.ivGender.setImageResource(R.drawable.freind_help_gender_male);
        } else if ("2".equals(list.get(position).sex)) {
            holder.ivGender.setVisibility(View.VISIBLE);
            holder.ivGender.setImageResource(R.drawable.freind_help_gender_female);
        } else {
            holder.ivGender.setVisibility(View.INVISIBLE);
        }
        // A null or empty pic shows match_default directly instead of loading.
        if (list.get(position).pic != null && !(list.get(position).pic.equals(""))) {
            VolleyImageLoader.setImage(holder.picImageView, list.get(position).pic, context, R.drawable.match_default,R.drawable.match_default,false);
        } else {
            holder.picImageView.setImageResource(R.drawable.match_default);
        }
        // A null publishDate, or one equal to that fixed string, shows "待定" instead of a date.
        if (list.get(position).publishDate != null && !(list.get(position).publishDate.equals("3000-01-01"))) {
            holder.dateTextView.setText(list.get(position).publishDate);
        } else {
            holder.dateTextView.setText("待定");
        }
        // The detail screen receives the entry's rsid as "publishID", read from the list when the
        // click happens.
        final int p = position;
        holder.forClickLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context.getApplicationContext(),
                        BangbangDetailActivity.class);
                Bundle bundle = new Bundle();
                String publishID = list.get(p).rsid;
                bundle.putString("publishID", publishID);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // Returning false leaves the touch unconsumed, so the click listener above still fires.
        // The touch only records the position in positon1.
        holder.forClickLinearLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                positon1 = position;
                return false;
            }
        });

        // CheckFlag 0 hides the checkbox container and 1 shows it. Other values keep the
        // visibility from the row's previous binding.
        if (MyCollectedActivity.CheckFlag == 0) {
            holder.rl_my_collect_friends_help_cb.setVisibility(View.GONE);
        } else if (MyCollectedActivity.CheckFlag == 1) {
            holder.rl_my_collect_friends_help_cb.setVisibility(View.VISIBLE);
        }
        //为进入页面前的默认值  途中会发生变化  1为选中 2为未选中
        if (MyCollectedActivity.check_box == 1) {
            // The drawable here follows check_box, not the entry's own selected flag, so every
            // rebind redraws each checkbox from that shared value.
            holder.item_my_collect_friends_help_cb.setBackgroundResource(R.drawable.service_chose);
        } else if (MyCollectedActivity.check_box == 2) {
            holder.item_my_collect_friends_help_cb.setBackgroundResource(R.drawable.service_not_chose);
        }

        // A tap redraws only this checkbox directly, without notifyDataSetChanged. It acts on the
        // position captured at bind time.
        holder.item_my_collect_friends_help_cb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles this row's own selected value.
                if (list.get(position).selected) {
                    itemhelpcb = 0;
                    list.get(position).selected = false;
                    holder.item_my_collect_friends_help_cb.setBackgroundResource(R.drawable.service_not_chose);
                } else {
                    // An unselected row becomes selected.
                    if (list.get(position).selected) {
                        holder.item_my_collect_friends_help_cb.setBackgroundResource(R.drawable.service_not_chose);
                    }
                    itemhelpcb = 1;
                    list.get(position).selected = true;
                    holder.item_my_collect_friends_help_cb.setBackgroundResource(R.drawable.service_chose);
                }
            }
        });
    }

    /**
     * Finds the row's views once at creation and forwards whole-row clicks to the item listener.
     */
    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout rl_my_collect_friends_help_cb;
        ImageView item_my_collect_friends_help_cb;
        ImageView picImageView;
        TextView tvServiceLei;
        ImageView ivGender;
        TextView nicknameTextView;
        TextView dateTextView;
        TextView matchTextView;
        TextView forTextView;
        LinearLayout forClickLinearLayout;
        TextView titleNameTextView;
        String collectFlag;

        OnItemClickListener mOnItemClickListener;

        public DefaultViewHolder(View convertView) {
            super(convertView);
            // Registers the whole row view as its own click target, handled by onClick below.
            convertView.setOnClickListener(this);
            this.rl_my_collect_friends_help_cb = (RelativeLayout) convertView.findViewById(R.id.rl_my_collect_friends_help_cb);
            this.item_my_collect_friends_help_cb = (ImageView) convertView.findViewById(R.id.item_my_collect_friends_help_cb);
            this.picImageView = (ImageView) convertView.findViewById(R.id.item_friends_help_icon_iv);
            this.tvServiceLei = (TextView) convertView.findViewById(R.id.item_frinds_service_leibie);
            this.ivGender = (ImageView) convertView.findViewById(R.id.item_frinds_gender_iv);
            this.nicknameTextView = (TextView) convertView.findViewById(R.id.item_friends_help_nickname_tv);
            this.dateTextView = (TextView) convertView.findViewById(R.id.item_friends_help_date_tv);
            this.matchTextView = (TextView) convertView.findViewById(R.id.item_friends_help_match_tv);
            this.forTextView = (TextView) convertView.findViewById(R.id.item_friends_help_for_tv);
            this.forClickLinearLayout = (LinearLayout) convertView.findViewById(R.id.just_for_click);
            this.titleNameTextView = (TextView) convertView.findViewById(R.id.item_friends_help_titlename_tv);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at click time, so it follows moves since binding; it can
            // be RecyclerView.NO_POSITION while an update is pending. Without a listener the click
            // is dropped.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }

}
