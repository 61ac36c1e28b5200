/*
 * Binds match list rows whose content depends on each entry's type string. Type "2" is a full
 * match card with place, date, title, head count and a countdown in days. Type "0" shows only a
 * picture from picurl in the third image, and type "1" blanks the texts and shows a picture from
 * picUrl in the second image. All types share one inflated layout and a ViewHolder kept as the
 * view's tag, and the free badge is toggled from couqian on every row. When the list is null, the
 * adapter still reports one row and hides it.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.MatchList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MatchInfoAdapter extends BaseAdapter {

    /**
     * Used only as a scratch slot during the current getView call; nothing reads it between calls.
     */
    private ViewHolder viewHolder = null;
    private List<MatchList> matchInfoarr;
    private Context context;
    private Fragment fragment;

    public MatchInfoAdapter(Fragment fragment, Context context, List<MatchList> matchInfoarr) {
        super();
        this.fragment = fragment;
        this.context = context;
        this.matchInfoarr = matchInfoarr;
    }

    @Override
    public int getCount() {
        // A null list still yields one row, so the widget has something to lay out; getView makes
        // that row invisible.
        return matchInfoarr != null ? matchInfoarr.size() : 1;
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.match_list_item, null);
            viewHolder.match_item_title = (TextView) view.findViewById(R.id.match_item_title);
            viewHolder.match_item_count = (TextView) view.findViewById(R.id.match_item_count);
            viewHolder.match_item_day = (TextView) view.findViewById(R.id.match_item_day);
            viewHolder.match_backrl = (ImageView) view.findViewById(R.id.match_backrl);
            viewHolder.match_backr2 = (ImageView) view.findViewById(R.id.match_backr2);
            viewHolder.match_item_location = (TextView) view.findViewById(R.id.match_item_location);
            viewHolder.match_item_city = (TextView) view.findViewById(R.id.match_item_city);
            viewHolder.match_item_date = (TextView) view.findViewById(R.id.match_item_date);
            viewHolder.countdown_day = (TextView) view.findViewById(R.id.countdown_day);
            viewHolder.match_sign_over = (LinearLayout) view.findViewById(R.id.match_sign_over);
            viewHolder.count_time_ll = (LinearLayout) view.findViewById(R.id.count_time_ll);
            viewHolder.match_free = (TextView) view.findViewById(R.id.match_free);
            viewHolder.match_backr3 = (ImageView) view.findViewById(R.id.match_backr3);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (matchInfoarr != null) {
            MatchList matchif = matchInfoarr.get(position);
            // The third image is hidden on every bind and shown again only for type "0", so a
            // recycled view does not keep a picture from an earlier row.
            viewHolder.match_backr3.setVisibility(View.GONE);
            if ("2".equals(matchif.type)){
                viewHolder.match_backr2.setVisibility(View.GONE);
                // When city and province are equal, the city text is cleared so the name is not
                // shown twice, except for the one literal name that keeps both fields. getCity()
                // must be non-null here.
                if ( matchif.getCity().equals(matchif.province)&&!matchif.getCity().equals("吉林") ) {
                    viewHolder.match_item_city.setText("");
                    viewHolder.match_item_location.setText(matchif.province);
                } else {
                    viewHolder.match_item_city.setText(matchif.getCity());
                    viewHolder.match_item_location.setText(matchif.province);
                }
                viewHolder.match_item_date.setText(matchif.getMatchDate());
                viewHolder.match_item_title.setText(matchif.getMatchName_cn());
                viewHolder.match_item_count.setText(matchif.getCountPerson());
                // endDate may be null or unparseable; in either case getDay returns an empty
                // string, so the countdown shows nothing.
                viewHolder.countdown_day.setText(this.getDay(matchif.endDate));
                Glide.with(context).load(matchif.getIcon()).placeholder(R.drawable.match_default_long).crossFade().into(viewHolder.match_backrl);
            }else if ("0".equals(matchif.type)){
                viewHolder.match_backr3.setVisibility(View.VISIBLE);
                Glide.with(context).load(matchif.picurl).placeholder(R.drawable.match_default_long).into(viewHolder.match_backr3);
            }else if ("1".equals(matchif.type)){
                viewHolder.match_item_city.setText("");
                viewHolder.match_item_location.setText("");
                viewHolder.match_item_date.setText("");
                viewHolder.match_item_title.setText("");
                viewHolder.match_item_count.setText("");
                viewHolder.countdown_day.setText("");
                viewHolder.match_backr2.setVisibility(View.VISIBLE);
                Log.e("lcy0914","path:"+matchif.picUrl);
                Glide.with(context).load(matchif.picUrl).placeholder(R.drawable.match_default_long).into(viewHolder.match_backr2);
            }

            // couqian is dereferenced directly, so every entry needs a non-null value; only "1"
            // shows the badge.
            if (matchif.couqian.equals("1")) {
                viewHolder.match_free.setVisibility(View.VISIBLE);
            } else {
                viewHolder.match_free.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    static class ViewHolder {
        TextView match_item_title;//赛事标题
        TextView match_item_count;//赛事人数
        TextView match_item_day;//赛事时间
        ImageView match_backrl;//赛事背景大图
        TextView match_item_location;//赛事地点
        TextView match_item_time;//赛事时间
        LinearLayout match_sign_over;//报名结束dialog
        TextView match_item_city, match_item_date;
        LinearLayout count_time_ll;
        TextView countdown_day;
        TextView match_free;//赛事免千符号
        ImageView match_backr2,match_backr3;//配图赛事的背景图
    }
    //通过结束时间获取还有多少天结束
    private String getDay(String date) {
        String day="";
        if (date!=null) {
            // The end date parses to midnight at the start of that day in local time, while now
            // carries the current time of day.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
            Date now = new Date();
            Date date1 = null;
            try {
                date1 = df.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
                // A parse failure returns the empty string, the same result as a null date.
                return day;
            }
            // 获取两个时间的毫秒时间差
            long diff = date1.getTime() - now.getTime();
            // Integer division by 86,400,000 ms truncates toward zero. At ten in the morning two
            // days before the end date, the gap is 38 hours and gives "1"; the day before, 14
            // hours gives "0". One full day past the date gives "-1".
            day= String.valueOf(diff / (1000 * 60 * 60 * 24));
        }
        return day;
    }
}
