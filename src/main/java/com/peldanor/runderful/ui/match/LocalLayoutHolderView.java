/*
 * Binds one match to a banner page as a ConvenientBanner Holder: createView inflates the page and
 * caches its views, and UpdateUI fills in the name, the background image and a countdown to the
 * match's end date. setDateTime splits the remaining time into days, hours, minutes and seconds
 * and posts the first tick. The handler then decrements those fields once a second with borrowing
 * and reposts itself, so setDateTime and the handler share the four fields. createView must run
 * before UpdateUI, since both later steps write to the cached views.
 */
package com.peldanor.runderful.ui.match;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.MatchList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LocalLayoutHolderView implements Holder<MatchList> {

    private TextView tv;
    private TextView match_time_day;
    private TextView match_time_hour;
    private TextView match_time_min;
    private TextView match_time_sec;
    private RelativeLayout match_rl_sec;
    private RelativeLayout match_rl_day;
    private RelativeLayout match_rl_hour;
    private RelativeLayout match_rl_min;
    private ImageView match_bg;
    private String dateTime;
    /**
     * All four start at -1 and keep that value until setDateTime first parses a date.
     */
    private long day = -1;
    private long hour = -1;
    private long min = -1;
    private long sec = -1;

    @Override
    public View createView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.matchpage_header_banner, null);
        tv = (TextView) view.findViewById(R.id.match_name);
        match_time_day = (TextView) view.findViewById(R.id.match_time_day);
        match_time_hour = (TextView) view.findViewById(R.id.match_time_hour);
        match_time_min = (TextView) view.findViewById(R.id.match_time_min);
        match_time_sec = (TextView) view.findViewById(R.id.match_time_sec);
        match_rl_sec = view.findViewById(R.id.match_rl_sec);
        match_rl_day = view.findViewById(R.id.match_rl_day);
        match_rl_hour = view.findViewById(R.id.match_rl_hour);
        match_rl_min = view.findViewById(R.id.match_rl_min);
        match_bg = view.findViewById(R.id.match_bg);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, MatchList data) {
        tv.setText(data.getMatchName_cn());
        dateTime = data.endDate;
        setDateTime(dateTime);
        // The background image is only loaded when an icon URL is present; otherwise match_bg
        // keeps whatever it showed before.
        if (data.icon != null && !data.icon.equals("")) {
            Glide.with(context).load(data.icon).into(match_bg);
        }
    }

    private void setObjectAnimator(RelativeLayout rl) {
    }

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Decrements like a clock with borrow: e.g. 2 days 0:00:00 becomes 1 day
                    // 23:59:59. When all four are zero no branch changes anything, so the zeros
                    // are redrawn on each tick.
                    if (sec != 0) {
                        sec = sec - 1;
                        setObjectAnimator(match_rl_sec);
                    } else {
                        if (min != 0) {
                            min = min - 1;
                            setObjectAnimator(match_rl_min);
                            sec = 59;
                        } else {
                            if (hour != 0) {
                                hour = hour - 1;
                                setObjectAnimator(match_rl_hour);
                                min = 59;
                                sec = 59;
                            } else {
                                if (day != 0) {
                                    day = day - 1;
                                    setObjectAnimator(match_rl_day);
                                    hour = 23;
                                    min = 59;
                                    sec = 59;
                                }
                            }
                        }
                    }
                    match_time_day.setText(day + "");
                    match_time_hour.setText(hour + "");
                    match_time_min.setText(min + "");
                    match_time_sec.setText(sec + "");
                    // Reposting from inside the handler keeps the tick going once per second, with
                    // no stop condition here.
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 1000);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //根据结束时间 算出 时间相差天数
    private void setDateTime(String dateTime) {
        // The end date must match this pattern and is read in the device's default time zone; a
        // null or unparsable value returns before the countdown fields change or any tick is
        // posted.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        Date date = null;
        if (dateTime == null) {
            return;
        }
        try {
            date = df.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        // Clamped at zero so a past end date shows 0 in every field. E.g. diff 90061000 ms gives
        // day 1, hour 25-24=1, min 1501-1440-60=1, sec 90061-86400-3600-60=1.
        long diff = Math.max(0, date.getTime() - now.getTime());
        day = diff / (24 * 60 * 60 * 1000);
        hour = (diff / (60 * 60 * 1000) - day * 24);
        min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        match_time_day.setText(day + "");
        match_time_hour.setText(hour + "");
        match_time_min.setText(min + "");
        match_time_sec.setText(sec + "");
        // Each call posts its own first tick, and UpdateUI calls this every time the page is
        // bound.
        Message message = handler.obtainMessage(1);
        handler.sendMessageDelayed(message, 1000);
    }
}
