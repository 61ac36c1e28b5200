/*
 * Lists the user's running groups, one row each with name, member count, total distance and a
 * circular group picture. getView inflates each row once, keeps its views in a ViewHolder tag, and
 * rebinds all fields from the list entry on every call.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.MyRunListInfo;
import com.peldanor.runderful.util.UIutils;

import java.util.List;

public class MyRunListAdapter extends BaseAdapter {

    private List<MyRunListInfo> myRunList;
    private Context cxt;
    private ViewHolder viewHolder = null;


    public MyRunListAdapter(Context cxt, List<MyRunListInfo> myRunList) {
        super();
        this.cxt = cxt;
        this.myRunList = myRunList;
    }

    public int getCount() {
        // A null or empty list gives zero rows.
        return myRunList != null && myRunList.size() > 0 ? myRunList.size() : 0;
    }

    public Object getItem(int arg0) {
        return null;
    }


    public long getItemId(int arg0) {
        return 0;
    }


    public View getView(int position, View convertView, ViewGroup arg2) {


        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(cxt).inflate(R.layout.myrunlist_adapter_item, null);

            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.count = (TextView) convertView.findViewById(R.id.count);
            viewHolder.totalKils = (TextView) convertView.findViewById(R.id.totalKils);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
         // The entry being bound is kept in a field, so it is valid only while this call runs.
         person = myRunList.get(position);
        viewHolder.name.setText(person.GroupName);



        // A null or empty count shows zero members rather than a blank.
        if(person.count != null && !"".equals(person.count)){
            viewHolder.count.setText(person.count + "人");
        }else{
            viewHolder.count.setText("0 人");
        }

        // A null or empty total distance shows "0.00 km"; otherwise the server string is shown
        // unchanged with "km" appended.
        if(person.totalkils != null && !"".equals(person.totalkils)){
            viewHolder.totalKils.setText("总" + "里程：" + person.totalkils + "km");
        }else{
            viewHolder.totalKils.setText("总" + "里程：" + "0.00" + " km");
        }

        UIutils.setGlideCircle(cxt,viewHolder.img,person.pic);
        return convertView;
    }
private MyRunListInfo person;
    static class ViewHolder {
        public TextView name,count,totalKils;
        public TextView rank_img1;
        public ImageView img,rank_img;

    }

}
