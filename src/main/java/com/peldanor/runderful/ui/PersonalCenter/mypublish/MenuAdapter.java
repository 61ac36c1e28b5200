/*
 * Binds publish entries from MyPublishBean into a swipe-menu RecyclerView list. Each row shows the
 * match, nickname, service and title text, a service label, a gender icon, a picture loaded
 * through VolleyImageLoader and a date. Tapping the row's click area opens BangbangDetailActivity
 * for that entry. Touching it records the row in positon1. In edit mode, the static CheckFlag and
 * check_box fields of MyPublishActivity control whether the checkbox shows and which icon it
 * draws. Tapping a checkbox flips the entry's selected flag in the static list, which other
 * classes can read.
 */
package com.peldanor.runderful.ui.PersonalCenter.mypublish;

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
import com.peldanor.runderful.pojo.MyPublishBean;
import com.peldanor.runderful.ui.match.BangbangDetailActivity;
import com.selnora.client.util.VolleyImageLoader;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class MenuAdapter extends SwipeMenuAdapter<MenuAdapter.DefaultViewHolder> {
    /**
     * Static, so every MenuAdapter instance shares this one list; the constructor and flashData
     * overwrite it, and the click handlers read it at tap time.
     */
    public static List<MyPublishBean.resultInfo> list;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Holds the position of the row whose click area was touched last; it is public so other
     * classes can read it.
     */
    public int positon1 = 0;
    /**
     * Set to 1 after a row is selected and to 0 after one is deselected; nothing in this class
     * reads it.
     */
    private  int itemhelpcb = 0;
    public MenuAdapter(List<MyPublishBean.resultInfo> list, Context context) {
        this.list =  list;
        this.context = context;
    }

    private Context context;

    /**
     * Only swaps the shared list reference; no notify call is made here, so shown rows change only
     * when they are bound again.
     */
    public void flashData(List<MyPublishBean.resultInfo> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be created before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // attachToRoot is false; the returned view is handed back later as realContentView to
        // onCompatCreateViewHolder.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_launch_friends_help, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, final int position) {
        // Setting the listener on each bind keeps recycled holders pointing at the adapter's
        // current listener.
        holder.setOnItemClickListener(mOnItemClickListener);
        // A null match name shows a fixed placeholder text instead.
        if(list.get(position).matchName == null){
            holder.matchTextView.setText("不限");
        }else{
            holder.matchTextView.setText(list.get(position).matchName);
        }

        holder.nicknameTextView.setText(list.get(position).aliasName);
        holder.forTextView.setText(list.get(position).serviceTypeName);
        holder.titleNameTextView.setText(list.get(position).title);
        // Only "1" and "2" set the label; any other value leaves whatever text the holder already
        // had.
        if (list.get(position).serviceType.equals("1")) {
            holder.tvServiceLei.setText(context.getResources().getString(R.string.offer_service));
        } else if (list.get(position).serviceType.equals("2")) {
            holder.tvServiceLei.setText(context.getResources().getString(R.string.find_servive));
        }
        // Putting the constant first sends a null sex to the else branch, where the icon is hidden
        // but still keeps its space (INVISIBLE, not GONE).
        if ("1".equals(list.get(position).sex)) {
            holder.ivGender.setVisibility(View.VISIBLE);
            holder.ivGender.setImageResource(R.drawable.freind_help_gender_male);
        } else if ("2".equals(list.get(position).sex)) {
            holder.ivGender.setVisibility(View.VISIBLE);
            holder.ivGender.setImageResource(R.drawable.freind_help_gender_female);
        } else {
            holder.ivGender.setVisibility(View.INVISIBLE);
        }
        // A null or empty pic sets the default drawable directly; otherwise the loader gets that
        // same default as both its placeholder and its error image.
        if(list.get(position).pic!=null&&!list.get(position).pic.equals("")){
            VolleyImageLoader.setImage(holder.picImageView,list.get(position).pic,context,R.drawable.match_default,R.drawable.match_default,false);
        }else{
            holder.picImageView.setImageResource(R.drawable.match_default);
        }
        // a missing date or 3000-01-01 means the date is not fixed yet
        if(list.get(position).publishDate!=null&&!list.get(position).publishDate.equals("3000-01-01")){
            holder.dateTextView.setText(list.get(position).publishDate);
        }else{
            holder.dateTextView.setText("待定");
        }
        // The handler reads list.get(p) at tap time, so it opens whatever entry sits at that index
        // when tapped.
        final int p = position;
        holder.forClickLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The intent is built with the application context but started through the
                // adapter's context.
                Intent intent = new Intent(context.getApplicationContext(), BangbangDetailActivity.class);

                Bundle bundle = new Bundle();
                String publishID = list.get(p).rsid;
                // The detail screen receives the entry's rsid under the key "publishID".
                bundle.putString("publishID", publishID);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        holder.forClickLinearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                positon1 = position;
                // Returning false leaves the touch unconsumed, so the click listener above still
                // fires after positon1 is recorded.
                return false;
            }
        });
        //如果没有点击编辑：不选中
        if( MyPublishActivity.CheckFlag == 0)
        {
            // CheckFlag 0 removes the checkbox area from the layout and 1 shows it; any other
            // value keeps the holder's previous visibility.
            holder.rl_my_collect_friends_help_cb.setVisibility(View.GONE);
        }
        else if(MyPublishActivity.CheckFlag == 1)
        {
            holder.rl_my_collect_friends_help_cb.setVisibility(View.VISIBLE);
        }

        if(MyPublishActivity.check_box == 1)
        {
            // check_box applies to every bound row, whatever its own selected flag: 1 draws the
            // chosen icon and 2 the not-chosen icon.
            holder.item_my_collect_friends_help_cb.setBackgroundResource(R.drawable.service_chose);
        }
        else if (MyPublishActivity.check_box == 2)
        {
            holder.item_my_collect_friends_help_cb.setBackgroundResource(R.drawable.service_not_chose);

        }

        // Each tap toggles the selected flag of this row only; itemhelpcb just records the last
        // action.
        holder.item_my_collect_friends_help_cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: an entry with selected false becomes true, with the chosen icon and
                // itemhelpcb 1; a second tap sets it back to false, with the not-chosen icon and
                // itemhelpcb 0.
                if(list.get(position).selected)
                {
                    itemhelpcb = 0;
                    list.get(position).selected = false;

                    holder.item_my_collect_friends_help_cb.setBackgroundResource(R.drawable.service_not_chose);

                }
                else
                {
                    if(list.get(position).selected == true){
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
     * Looks up every row view once by id, so binding does no lookups.
     */
    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        String collectFlag;
        TextView matchTextView;
        TextView forTextView;
        TextView nicknameTextView;
        TextView dateTextView;
        TextView tvServiceLei;
        TextView titleNameTextView;
        RelativeLayout rl_my_collect_friends_help_cb;
        ImageView item_my_collect_friends_help_cb;
        ImageView picImageView;
        ImageView ivGender;
        LinearLayout forClickLinearLayout;
        OnItemClickListener mOnItemClickListener;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            // Clicks on the whole row go to onClick below, apart from the inner click area wired
            // in onBindViewHolder.
            itemView.setOnClickListener(this);
            rl_my_collect_friends_help_cb = (RelativeLayout)itemView.findViewById(R.id.rl_my_collect_friends_help_cb);
            item_my_collect_friends_help_cb = (ImageView)itemView.findViewById(R.id.item_my_collect_friends_help_cb);
            picImageView = (ImageView) itemView.findViewById(R.id.item_friends_help_icon_iv);
            tvServiceLei = (TextView) itemView.findViewById(R.id.item_frinds_service_leibie);
            ivGender = (ImageView) itemView.findViewById(R.id.item_frinds_gender_iv);
            nicknameTextView = (TextView) itemView.findViewById(R.id.item_friends_help_nickname_tv);
            dateTextView = (TextView) itemView.findViewById(R.id.item_friends_help_date_tv);
            matchTextView = (TextView) itemView.findViewById(R.id.item_friends_help_match_tv);
            forTextView = (TextView) itemView.findViewById(R.id.item_friends_help_for_tv);
            forClickLinearLayout = (LinearLayout)itemView.findViewById(R.id.just_for_click);
            titleNameTextView = (TextView)itemView.findViewById(R.id.item_friends_help_titlename_tv);

        }


        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        @Override
        public void onClick(View v) {
            // Nothing happens if no listener was set; getAdapterPosition gives the holder's
            // current position, which can differ from the one it was bound with.
            if (null != mOnItemClickListener)
                mOnItemClickListener.onItemClick(getAdapterPosition());
        }

    }
}
