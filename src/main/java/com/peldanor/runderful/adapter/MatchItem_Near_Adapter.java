/*
 * Binds nearby race entries to RecyclerView cards, each with a background image, title, countdown
 * days, city and province, date and a badge shown when couqian is 1. onCreateViewHolder inflates a
 * card and sets only its FrameLayout's width from the constructor. onBindViewHolder fills every
 * field from the entry at the position, resetting views that a recycled holder may carry over from
 * an earlier item. The image goes to a custom target and is applied only if the holder still shows
 * the same entry, and clicks on the whole card go to the optional listener with the bound
 * position.
 */
package com.peldanor.runderful.adapter;

import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.MatchListBean;
import com.peldanor.runderful.ui.HomePageAct;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 附近赛事列表的适配器
 */

public class MatchItem_Near_Adapter extends RecyclerView.Adapter<MatchItem_Near_Adapter.MatchNearVH> {
    /**
     * Held by reference from the constructor; positions index into it and its size is the item
     * count.
     */
    private List<MatchListBean.DataBean.NearbyListBean> items = new ArrayList<>();
    private int mWidth = 0;
    private int mHeight = 0;

    /**
     * 回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public MatchItem_Near_Adapter(List<MatchListBean.DataBean.NearbyListBean> items, int width, int height) {
        this.items = items;
        this.mWidth = width;
        this.mHeight = height;
    }

    //载入并加载每一项的变换
    @Override
    public MatchNearVH onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_item_adapter_near, null, false);
        FrameLayout fl = (FrameLayout) view.findViewById(R.id.match_list);

        // Only the width is overridden; the FrameLayout keeps the height from its layout.
        ViewGroup.LayoutParams layoutParams = fl.getLayoutParams();
        layoutParams.width = mWidth;
        fl.setLayoutParams(layoutParams);
        final MatchNearVH holder = new MatchNearVH(view);

        return holder;
    }

    //为recycleCiew的每一项的控件绑定键
    //为ItemView绑定点击事件
    @Override
    public void onBindViewHolder(final MatchNearVH viewHolder, final int position) {
        // Rebound on each bind so the click reports this bind's position; with no listener set,
        // clicks are ignored.
        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        if (items != null) {
            final MatchListBean.DataBean.NearbyListBean matchif = items.get(position);
            // Both extra images are hidden on every bind, so a recycled holder cannot keep showing
            // them.
            viewHolder.mMatchBackr3.setVisibility(View.GONE);
            viewHolder.mMatchBackr2.setVisibility(View.GONE);

            // When city and province match, only the province is shown and the city is blanked,
            // e.g. city "上海" with province "上海" gives an empty city and "上海" as location; the
            // value "吉林" is excepted and keeps both fields.
            if (matchif.getCity().equals(matchif.getProvince())&&!matchif.getCity().equals("吉林")) {
                viewHolder.mMatchItemCity.setText("");
                viewHolder.mMatchItemLocation.setText(matchif.getProvince());
            } else {
                viewHolder.mMatchItemCity.setText(matchif.getCity());
                viewHolder.mMatchItemLocation.setText(matchif.getProvince());
            }

            // The literal date "3000-01-01" is shown as 待定 in the macth_orange colour, and any
            // other date string is shown as is in match_grey_line; setting the colour in both
            // branches keeps recycled views from holding the wrong one.
            if ("3000-01-01".equals(matchif.getMatchDate())) {
                viewHolder.mMatchItemDate.setText("待定");
                viewHolder.mMatchItemDate.setTextColor(ContextCompat.getColor(HomePageAct.context, R.color.macth_orange));
            } else {
                viewHolder.mMatchItemDate.setText(matchif.getMatchDate());
                viewHolder.mMatchItemDate.setTextColor(ContextCompat.getColor(HomePageAct.context, R.color.match_grey_line));
            }
            viewHolder.mMatchItemTitle.setText(matchif.getMatchName());
            // Appending "" makes the argument a String, so setText shows it as text and never
            // reads it as a string resource id.
            viewHolder.mCountdownDay.setText(matchif.getDays() + "");

            // The entry is stored as the image view's tag before the async load, so the callback
            // can check which entry the holder shows when the bitmap arrives.
            viewHolder.mMatchBackrl.setTag(R.id.match_backrl, matchif);
            Glide.with(HomePageAct.context).load(matchif.getIcon()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Identity comparison: if the holder was rebound to another entry in the
                    // meantime its tag differs, and the late bitmap is dropped instead of
                    // overwriting the newer image.
                    if (viewHolder.mMatchBackrl.getTag(R.id.match_backrl) == matchif) {
                        viewHolder.mMatchBackrl.setImageBitmap(resource);
                    }
                }
            });

            // String.valueOf lets the check work whatever type getCouqian returns; only a value
            // printing as "1" shows the badge, and the else branch hides it on recycled holders.
            if ("1".equals(String.valueOf(matchif.getCouqian()))) {
                viewHolder.mMatchFree.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mMatchFree.setVisibility(View.GONE);
            }

        }

    }

    //填充数据的数量
    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * ButterKnife.bind fills the annotated fields through the generated binder, which throws if
     * any id is missing from the card layout; mView keeps the root for the click listener.
     */
    public class MatchNearVH extends RecyclerView.ViewHolder {
        @BindView(R.id.match_backrl)
        ImageView mMatchBackrl;
        @BindView(R.id.match_item_title)
        TextView mMatchItemTitle;
        @BindView(R.id.countdown_day)
        TextView mCountdownDay;
        @BindView(R.id.match_item_location)
        TextView mMatchItemLocation;
        @BindView(R.id.match_item_date)
        TextView mMatchItemDate;
        @BindView(R.id.match_item_city)
        TextView mMatchItemCity;
        @BindView(R.id.match_free)
        TextView mMatchFree;
        @BindView(R.id.match_backr2)
        ImageView mMatchBackr2;
        @BindView(R.id.match_backr3)
        ImageView mMatchBackr3;
        @BindView(R.id.match_list)
        FrameLayout mMatchList;
        View mView;

        public MatchNearVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mView = itemView;
        }
    }


    /**
     * Parses a yyyy-MM-dd date and returns the whole days from now until it as a string, or "" for
     * null input. The millisecond difference is divided by 86,400,000 and truncated toward zero,
     * so a date 2.5 days ahead gives "2" and one 0.5 days past gives "0".
     */
    private String getDay(String eTime) {
        String day = "";
        if (eTime != null) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date nowTime = new Date();
            Date endTime = null;
            try {
                endTime = df.parse(eTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            day = String.valueOf((endTime.getTime() - nowTime.getTime()) / (1000 * 60 * 60 * 24));
        }
        return day;
    }
}
