/*
 * Binds a list of match entries to rows showing the match name, time until start, an "interested"
 * button with a head count, up to five participant avatars and a theme image. getView inflates and
 * caches row views through a Holder tag, fills them from the entry at that position, and attaches
 * click listeners. When MyMatch.selectMode is on, a row click toggles the entry's select flag and
 * updates the delete and select-all icons passed to the constructor. Otherwise a row click opens
 * MatchDetails. The avatars, theme image and button open other activities.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.MyActiveMatch;
import com.peldanor.runderful.ui.PersonalCenter.mymatch.MatchDetails;
import com.peldanor.runderful.ui.PersonalCenter.mymatch.MyMatch;
import com.peldanor.runderful.ui.match.MatchSexOrSignin;
import com.easemob.chatuidemo.ui.ImPersonalData;
import com.selnora.client.util.VolleyImageLoader;

import java.util.List;

public class MyActingMatchAdapter extends BaseAdapter {
    /**
     * getCount treats a null list as empty, so getView is never asked for a row in that case.
     */
    private List<MyActiveMatch.myRacesInfo> list;
    private Context context;
    /**
     * One holder field is shared by every getView call and overwritten for each row. The listeners
     * below capture list positions, not this field.
     */
    private Holder holder;
    /**
     * These header icons belong to the hosting screen. In select mode a row click swaps their
     * drawables to show whether any entry, or every entry, is selected.
     */
    private ImageView doDelImageView, selectAllImageView;

    public MyActingMatchAdapter(Context context, List<MyActiveMatch.myRacesInfo> list,
                                ImageView doDel, ImageView selectAll) {
        this.context = context;
        this.list = list;
        this.doDelImageView = doDel;
        this.selectAllImageView = selectAll;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row inflates item_active_match and caches its views in a fresh Holder set as the
        // tag. A recycled row takes its Holder back from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.item_active_match, null);
            //赛事名称
            holder.matchNameTextView = (TextView) convertView.findViewById(R.id.item_active_match_name);
            //距开赛时间
            holder.toBeginTimeTextView = (TextView) convertView.findViewById(R.id.item_active_to_begin_time);
            //感兴趣的人button
            holder.interestedButton = (Button) convertView.findViewById(R.id.item_active_match_interest_people);
            //人头像
            holder.headerCircleImageView_1 = (ImageView) convertView.findViewById(R.id.header_icon_1);
            holder.headerCircleImageView_2 = (ImageView) convertView.findViewById(R.id.header_icon_2);
            holder.headerCircleImageView_3 = (ImageView) convertView.findViewById(R.id.header_icon_3);
            holder.headerCircleImageView_4 = (ImageView) convertView.findViewById(R.id.header_icon_4);
            holder.headerCircleImageView_5 = (ImageView) convertView.findViewById(R.id.header_icon_5);
            //赛事主题图片
            holder.matchIconImageView = (ImageView) convertView.findViewById(R.id.item_active_match_icon);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        //显示勾勾
        ImageView showClickImageView = (ImageView) convertView.findViewById(R.id.item_active_select_iv);
        // The checkmark is visible only when showClick is set. Its drawable still follows the
        // select flag while hidden, so it shows the right state when it appears.
        if (list.get(position).showClick) {
            showClickImageView.setVisibility(View.VISIBLE);
        } else {
            showClickImageView.setVisibility(View.GONE);
        }
        ImageView view = (ImageView) convertView.findViewById(R.id.item_active_select_iv);
        if (list.get(position).select) {
            view.setBackgroundResource(R.drawable.service_chose);
        } else {
            view.setBackgroundResource(R.drawable.service_not_chose);
        }
        // The layout and avatar views are looked up on every bind, recycled or not. Holder's
        // circleImageViews array is built from the avatar fields while they are still null, so its
        // entries must be assigned here.
        holder.backgroundLinearLayout = (LinearLayout) convertView.findViewById(R.id.background_click);
        //感兴趣的人button
        holder.interestedButton = (Button) convertView.findViewById(R.id.item_active_match_interest_people);
        // 人头像
        holder.circleImageViews[0] = (ImageView) convertView.findViewById(R.id.header_icon_1);
        holder.circleImageViews[1] = (ImageView) convertView.findViewById(R.id.header_icon_2);
        holder.circleImageViews[2] = (ImageView) convertView.findViewById(R.id.header_icon_3);
        holder.circleImageViews[3] = (ImageView) convertView.findViewById(R.id.header_icon_4);
        holder.circleImageViews[4] = (ImageView) convertView.findViewById(R.id.header_icon_5);
        //赛事主题图片
        holder.matchIconImageView = (ImageView) convertView.findViewById(R.id.item_active_match_icon);

        //赛事名称
        holder.matchNameTextView.setText(list.get(position).matchName);
        // The label is interested_take_part followed by the number of personInfo entries; three
        // people append "3". The button is re-enabled first because a recycled row may have been
        // disabled, then disabled when exactly one person is listed.
        holder.interestedButton.setText(context.getResources().getString(R.string.interested_take_part) + list.get(position).personInfo.size());
        holder.interestedButton.setEnabled(true);
        if (list.get(position).personInfo.size() == 1) {
            holder.interestedButton.setEnabled(false);
        }

        // A matchDate containing "-" counts as a match already begun. Any other value is shown as
        // a day count, so "12" gives match_item_start followed by "12天".
        if (list.get(position).matchDate.contains("-")) {
            holder.toBeginTimeTextView.setText(context.getResources().getString(R.string.match_item_start) + context.getResources().getString(R.string.already_began));
        } else {
            holder.toBeginTimeTextView.setText(context.getResources().getString(R.string.match_item_start) + list.get(position).matchDate + "天");
        }

        //赛事主题图片
        Glide.with(context).load(list.get(position).icon).placeholder(R.drawable.match_default1).into(holder.matchIconImageView);

        //人头像
        for (int i = 0; i < 5; i++) {
            // Only the first five people get a slot. With two people, slots 0 and 1 become visible
            // and load each person's pic, while slots 2 to 4 are set to GONE.
            if (i < list.get(position).personInfo.size()) {
                holder.circleImageViews[i].setVisibility(View.VISIBLE);
                VolleyImageLoader.setImage(holder.circleImageViews[i], list.get(position).personInfo.get(i).pic, context, R.drawable.match_default,R.drawable.match_default,false);
            } else {
                holder.circleImageViews[i].setVisibility(View.GONE);
            }
        }
        final int pos = position;
        // Each avatar opens ImPersonalData for its person's uid, skipping a null uid and the
        // "admin" uid. Slots set to GONE keep their listener but receive no touches.
        for (int i = 0; i < 5; i++) {
            if (holder.circleImageViews[i] != null) {
                final int tempi = i;
                holder.circleImageViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (list.get(pos).personInfo.get(tempi).uid != null && !"admin".equals(list.get(pos).personInfo.get(tempi).uid)) {
                            context.startActivity(new Intent(context, ImPersonalData.class).putExtra("uid", list.get(pos).personInfo.get(tempi).uid));
                        }
                    }
                });
            }
        }
        holder.backgroundLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyMatch.selectMode) {
                    //删除模式
                    if (list.get(position).select) {
                        list.get(position).select = false;
                        selectAllImageView.setBackgroundResource(R.drawable.service_not_chose);
                        notifyDataSetChanged();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).select) {
                                doDelImageView.setBackgroundResource(R.drawable.dustbin_selected);
                                return;
                            }
                        }
                        doDelImageView.setBackgroundResource(R.drawable.dustbin_normal);
                    } else {
                        // Selecting always highlights the dustbin. The select-all icon turns on
                        // only when the scan finds every entry selected, for example when the
                        // third of three is picked.
                        list.get(position).select = true;
                        notifyDataSetChanged();
                        boolean selectAllFlag = true;
                        for (int i = 0; i < list.size(); i++) {
                            if (!list.get(i).select) {
                                selectAllFlag = false;
                            }
                        }
                        if (selectAllFlag) {
                            selectAllImageView.setBackgroundResource(R.drawable.service_chose);
                        }
                        doDelImageView.setBackgroundResource(R.drawable.dustbin_selected);
                    }
                } else {
                    //点击打开Details
                    Intent intent = new Intent(context, MatchDetails.class);
                    // The details screen gets the name, the matchInfoId under "id" and a "days"
                    // text. For a started match "days" is already_began without the
                    // match_item_start prefix the row label uses. putExtras at the end puts the
                    // filled bundle into the intent before launch.
                    intent.putExtras(new Bundle());
                    Bundle bundle = intent.getExtras();
                    bundle.putString("matchname", list.get(pos).matchName);
                    bundle.putString("id", list.get(pos).matchInfoId);
                    if (list.get(pos).matchDate.contains("-")) {
                        bundle.putString("days", context.getResources().getString(R.string.already_began));
                    } else {
                        bundle.putString("days", context.getResources().getString(R.string.match_item_start) + list.get(pos).matchDate + "天");
                    }
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        //赛事主题图片
        holder.matchIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the theme image opens the same details screen with the same extras, even
                // in select mode.
                Intent intent = new Intent(context, MatchDetails.class);
                intent.putExtras(new Bundle());
                Bundle bundle = intent.getExtras();
                bundle.putString("matchname", list.get(pos).matchName);
                bundle.putString("id", list.get(pos).matchInfoId);
                if (list.get(pos).matchDate.contains("-")) {
                    bundle.putString("days", context.getResources().getString(R.string.already_began));
                } else {
                    bundle.putString("days", context.getResources().getString(R.string.match_item_start) + list.get(pos).matchDate + "天");
                }
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        holder.interestedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The sign-up screen opens only when the entry has a matchInfoId, passed under
                // "matchInfoID".
                if (list.get(pos).matchInfoId != null) {
                    Intent intentsex = new Intent(context, MatchSexOrSignin.class);
                    intentsex.putExtra("matchInfoID", list.get(pos).matchInfoId);
                    context.startActivity(intentsex);
                }
            }
        });

        return convertView;
    }

    class Holder {
        TextView matchNameTextView;
        TextView toBeginTimeTextView;
        Button interestedButton;
        ImageView headerCircleImageView_1;
        ImageView headerCircleImageView_2;
        ImageView headerCircleImageView_3;
        ImageView headerCircleImageView_4;
        ImageView headerCircleImageView_5;
        ImageView matchIconImageView;
        /**
         * The initializer runs when the Holder is created, before any field is assigned, so all
         * five entries start as null.
         */
        ImageView[] circleImageViews = {
                headerCircleImageView_1,
                headerCircleImageView_2,
                headerCircleImageView_3,
                headerCircleImageView_4,
                headerCircleImageView_5,
        };
        LinearLayout backgroundLinearLayout;
    }

}
