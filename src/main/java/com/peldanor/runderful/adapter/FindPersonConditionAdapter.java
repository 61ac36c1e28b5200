/*
 * Binds ConditionalSearchInfo results to rows of the findpersonok_item layout, one person per row.
 * getView inflates a row once, caches seven child views in a ViewHolder stored as its tag, and
 * reuses that holder when the view is recycled. It then fills the name, sex badge, age, total
 * distance, province, city and the avatar loaded through VolleyImageLoader. Text for age, distance
 * and place goes through CommonUtil helpers and is joined with localized unit strings.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.ConditionalSearchInfo;
import com.peldanor.runderful.util.CommonUtil;
import com.selnora.client.util.VolleyImageLoader;

import java.util.List;

/**
 * 找人适配器
 */

public class FindPersonConditionAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; getCount and getView read it on each call, so it must not be
     * null.
     */
    private List<ConditionalSearchInfo> personlist;
    /**
     * Set to the record of the most recently bound row; it is overwritten on every getView call.
     */
    private ConditionalSearchInfo person;

    private Context cxt;

    public FindPersonConditionAdapter(Context cxt, List<ConditionalSearchInfo> groupInfo) {
        this.cxt = cxt;
        this.personlist = groupInfo;
    }

    @Override
    public int getCount() {

        return personlist.size();
    }

    @Override
    public Object getItem(int arg0) {

        return null;
    }

    @Override
    public long getItemId(int arg0) {

        return 0;
    }

    /**
     * Holder of the row being bound, reassigned from a new inflation or from the tag on each
     * getView call.
     */
    private ViewHolder viewHolder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row inflates the layout and looks up its children; a recycled row reuses
        // the holder from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(cxt).inflate(R.layout.findpersonok_item, null);
            viewHolder.match_img = (ImageView) convertView.findViewById(R.id.match_img);
            viewHolder.match_title = (TextView) convertView.findViewById(R.id.match_title);
            viewHolder.match_sex = (TextView) convertView
                    .findViewById(R.id.match_sex);
            viewHolder.match_sui = (TextView) convertView.findViewById(R.id.match_sui);
            viewHolder.match_province = (TextView) convertView.findViewById(R.id.match_province);
            viewHolder.match_city = (TextView) convertView.findViewById(R.id.match_city);
            viewHolder.match_km = (TextView) convertView.findViewById(R.id.match_km);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        person = personlist.get(position);
        // A null name clears the title, so a recycled row does not keep the text it already held.
        if (person.aliasName != null) {
            viewHolder.match_title.setText(person.aliasName);
        } else {
            viewHolder.match_title.setText("");
        }
        // A sex of "1" gets the boy background and any other non-null value gets the girl one.
        // Null clears it.
        if (person.sex != null) {
            if (person.sex.equals("1")) {
                viewHolder.match_sex.setBackgroundResource(R.drawable.match_boy1);
            } else {
                viewHolder.match_sex.setBackgroundResource(R.drawable.match_girl1);
            }
        } else {
            viewHolder.match_sex.setBackgroundResource(0);
        }
        // Age text is the CommonUtil.isNumNull result followed by the localized age unit; the
        // distance line below does the same with get2Float and the distance unit.
        viewHolder.match_sui.setText(CommonUtil.isNumNull(person.age)
                + cxt.getResources().getString(R.string.moments_age));
        viewHolder.match_km.setText(CommonUtil.get2Float(person.totalKils)
                + cxt.getResources().getString(R.string.unit_distance));
        viewHolder.match_province.setText(CommonUtil.isStrNull(person.province));
        viewHolder.match_city.setText(CommonUtil.isStrNull(person.city));
        // match_default is passed for both drawable arguments of the loader, along with the pic
        // field as the image source.
        VolleyImageLoader.setImage(viewHolder.match_img, person.pic, cxt, R.drawable.match_default,
                R.drawable.match_default, false);

        return convertView;
    }

    static class ViewHolder {
        ImageView match_img;
        TextView match_title;
        TextView match_sex;
        TextView match_sui;
        TextView match_ismarathon;
        TextView match_province;
        TextView match_city;
        TextView match_count;
        TextView match_km;
        LinearLayout match_add;
        TextView match_add_txt;
    }

}
