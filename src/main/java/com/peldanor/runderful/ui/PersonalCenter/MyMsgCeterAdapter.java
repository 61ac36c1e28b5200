/*
 * BaseAdapter that draws one msg_ceter_item row per NearByPerson in the list it is given. Each row
 * shows the person's aliasName and loads pic into the image, with match_default passed for both
 * fallback images. The adapter keeps the caller's list reference, so after notifyDataSetChanged
 * the rows show whatever changes the caller has made.
 */
package com.peldanor.runderful.ui.PersonalCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.NearByPerson;
import com.selnora.client.util.VolleyImageLoader;

import java.util.List;

public class MyMsgCeterAdapter extends BaseAdapter {
    private List<NearByPerson> personlist;
    private Context cxt;
    private ViewHolder viewHolder = null;
    private NearByPerson person;

    public MyMsgCeterAdapter(Context cxt, List<NearByPerson> fujin) {
        super();
        this.cxt = cxt;
        // Stores the reference, not a copy; MsgCeter appends to this same list.
        this.personlist = fujin;
    }

    @Override
    public int getCount() {
        return personlist.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row reuses the ViewHolder from its tag, so findViewById runs only when a row
        // is first inflated.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(cxt).inflate(R.layout.msg_ceter_item,
                    null);
            viewHolder.match_img = (ImageView) view.findViewById(R.id.match_img);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.tv_toast_msg = (TextView) view.findViewById(R.id.tv_toast_msg);
            viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Only tv_name and match_img are filled here; the other four holder views are looked up
        // but never set.
        person = personlist.get(i);
        viewHolder.tv_name.setText(person.aliasName);
        VolleyImageLoader.setImage(viewHolder.match_img, person.pic, cxt,
                R.drawable.match_default, R.drawable.match_default, false);
        return view;
    }


    static class ViewHolder {
        ImageView match_img;
        TextView tv_name;
        TextView tv_date;
        TextView tv_time;
        TextView tv_toast_msg;
        TextView tv_content;
    }
}
