/*
 * Lists past run records and always shows at least four rows, padding with placeholder rows when
 * there are fewer records. getCount sets the row count, and getView fills each row through a
 * recycled Holder. Real rows show distance, duration and date, while placeholder rows hide the
 * detail and date views. Every row gets one of four background images, picked by position and app
 * language.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.RouteBean;
import com.peldanor.runderful.util.UIutils;

import java.text.SimpleDateFormat;
import java.util.List;

public class StartToRunListAdpater extends BaseAdapter {
    private Context context;
    private List<RouteBean.RunrrecsInfo> list;
    private Holder holder;

    public StartToRunListAdpater(Context context, List<RouteBean.RunrrecsInfo> all) {
        this.context=context;
        this.list=all;
    }

    @Override
    public int getCount() {
        // Reports at least four rows. A null list or a list of 2 gives 4, with rows 2 and 3 as
        // placeholders; five records give 5.
        if (list==null||(list!=null&&list.size()<4)){
            return 4;
        }else {
            return list.size();
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null){
            holder=new Holder();
            convertView=View.inflate(context, R.layout.item_his_listview,null);
            holder.dateTextView= (TextView) convertView.findViewById(R.id.history_ll_1_date);
            holder.totalKilTextView= (TextView) convertView.findViewById(R.id.history_ll_1_kil);
            holder.history_ll_1= (ImageView) convertView.findViewById(R.id.history_ll_1);
            holder.timeTextView= (TextView) convertView.findViewById(R.id.history_ll_1_time);
            holder.ll1_detail= (LinearLayout) convertView.findViewById(R.id.ll1_detail);
            convertView.setTag(holder);
        }else{
            holder= (Holder) convertView.getTag();
        }
        // Rows at or past the list size are the padding rows added by getCount. For example,
        // position 3 with 3 records is padding, since 3+1 > 3.
        if (list==null||position+1>list.size()){
            holder.ll1_detail.setVisibility(View.GONE);
            holder.dateTextView.setVisibility(View.GONE);
            if(!SysConstants.LANG.equals(SysConstants.LANG_HK)) {
                // Adds position mod 4 to the first drawable id, so the four images need
                // consecutive resource ids; position 5 loads empty0 + 1. The hk set is used when
                // LANG equals LANG_HK.
                Glide.with(context).load(R.drawable.empty0 + position % 4)
                        .centerCrop()
                        .placeholder(R.drawable.match_default1)
                        .crossFade()
                        .into(holder.history_ll_1);
            }else {
                Glide.with(context).load(R.drawable.empty0hk + position % 4)
                        .centerCrop()
                        .placeholder(R.drawable.match_default1)
                        .crossFade()
                        .into(holder.history_ll_1);
            }
        }else {
            if(!SysConstants.LANG.equals(SysConstants.LANG_HK)) {
                Glide.with(context).load(R.drawable.empty0 + position % 4)
                        .centerCrop()
                        .placeholder(R.drawable.match_default1)
                        .crossFade()
                        .into(holder.history_ll_1);
            }else {
                Glide.with(context).load(R.drawable.empty0hk + position % 4)
                        .centerCrop()
                        .placeholder(R.drawable.match_default1)
                        .crossFade()
                        .into(holder.history_ll_1);
            }

            // A distance of exactly "0" is shown as "0.00"; any other string is shown as stored.
            if (list.get(position).totalKils.equals("0")){
                holder.totalKilTextView.setText("0.00");
            }else {
                holder.totalKilTextView.setText(list.get(position).totalKils);
            }
            // timeconsum must be an integer string or parseInt throws. UIutils.formatSecond turns
            // the number into the displayed duration text.
            int time=Integer.parseInt(list.get(position).timeconsum);
            String timeStr= UIutils.formatSecond(time);
            holder.timeTextView.setText(timeStr);
            SimpleDateFormat sdfDateFormat=new SimpleDateFormat("yyyy-MM-dd");
            // curDate is parsed as a long of epoch milliseconds, which SimpleDateFormat.format
            // accepts as a Number, and shown as year-month-day.
            String dateTime = sdfDateFormat.format(Long.parseLong(list.get(position).curDate));
            holder.dateTextView.setText(dateTime);

        }
        return convertView;
    }
    class Holder{
        TextView timeTextView;
        LinearLayout ll1_detail;
        TextView dateTextView;
        TextView totalKilTextView;
        ImageView history_ll_1;
        String pathPoints;

    }
}
