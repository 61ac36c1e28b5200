/*
 * Shows a ranked list of group members, each with avatar, sex icon, name, age, distance and
 * location. Rows follow the order of the given list, so the position doubles as the rank. The
 * first three rows get medal images, and the rest show a rank number in a custom font. Location
 * shows the province alone when the city is empty or equal to it; otherwise province and city
 * appear side by side with tighter width limits.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.GroupOrderBy;
import com.peldanor.runderful.util.CommonUtil;
import com.peldanor.runderful.util.UIutils;
import com.selnora.client.util.VolleyImageLoader;

import java.util.List;

public class GroupDetailAdapter extends BaseAdapter {
    private Context cxt;
    /**
     * This field and person below describe only the row bound by the latest getView call.
     */
    private ViewHolder viewHolder = null;
    private List<GroupOrderBy> orderBy;
    private GroupOrderBy person;

    public GroupDetailAdapter(Context cxt, List<GroupOrderBy> orderBys) {
        this.cxt = cxt;
        orderBy = orderBys;

    }

    @Override
    public int getCount() {
        // There is no null check, so the list passed to the constructor must be non-null.
        return orderBy.size();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(cxt)
                    .inflate(R.layout.imgroupdetial_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        person = orderBy.get(position);
        // Sex "1" selects the boy icon and the man placeholder. Every other value, including
        // empty, gets the girl icon and the woman placeholder.
        if (person.sex.equals("1")) {
            viewHolder.match_sex.setBackgroundResource(R.drawable.match_boy1);
            VolleyImageLoader.setImage(viewHolder.match_img,
                    person.pic,
                    cxt,
                    R.drawable.chat_man_small,
                    R.drawable.match_default,
                    false);
        } else {
            viewHolder.match_sex.setBackgroundResource(R.drawable.match_girl1);
            VolleyImageLoader.setImage(viewHolder.match_img,
                    person.pic,
                    cxt,
                    R.drawable.chat_waman_small,
                    R.drawable.match_default,
                    false);
        }
        // aliasName is trimmed, so surrounding spaces do not shift the name.
        viewHolder.match_title.setText(person.aliasName.trim());

        // Age passes through CommonUtil.isNumNull, then the age suffix from resources is appended.
        viewHolder.match_sui.setText(CommonUtil.isNumNull(person.age) + cxt.getResources().getString(R.string.moments_age));

        // Both rank views are set on every branch because rows are recycled. A row reused from
        // rank 1 must hide its medal when it now shows rank 5, and the reverse.
        if (position == 0) {
            viewHolder.match_nming.setBackgroundResource(R.drawable.run_no_1);
            viewHolder.match_nming.setVisibility(View.VISIBLE);
            viewHolder.rank_img1.setVisibility(View.GONE);
        } else if (position == 1) {
            viewHolder.match_nming.setVisibility(View.VISIBLE);
            viewHolder.match_nming.setBackgroundResource(R.drawable.run_no_2);
            viewHolder.rank_img1.setVisibility(View.GONE);
        } else if (position == 2) {
            viewHolder.match_nming.setVisibility(View.VISIBLE);
            viewHolder.match_nming.setBackgroundResource(R.drawable.run_no_3);
            viewHolder.rank_img1.setVisibility(View.GONE);
        } else {
            viewHolder.match_nming.setVisibility(View.GONE);
            viewHolder.rank_img1.setVisibility(View.VISIBLE);
            // The number is 1-based: position 3 shows 4.
            viewHolder.rank_img1.setText((position +1)+ "");
            UIutils.setTextViewTTF(cxt,viewHolder.rank_img1);
        }
        // Distance is formatted by CommonUtil.get2Float and followed by the distance unit string.
        viewHolder.match_km.setText(CommonUtil.get2Float(person.sumKils) + cxt.getResources().getString(R.string.unit_distance));

        // With no city, the province alone may take up to 5 ems and the city view is hidden.
        if ("".equals(person.city)) {
            viewHolder.match_province.setSingleLine();
            viewHolder.match_province.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.match_province.setMaxEms(5);
            viewHolder.match_province.setText(CommonUtil.isStrNull(person.province));
            viewHolder.match_city.setVisibility(View.GONE);
        } else {
            // The same holds when province and city match, so a municipality shows one label
            // instead of repeating it.
            if (CommonUtil.isStrNull(person.province).equals(CommonUtil.isStrNull(person.city))) {
                viewHolder.match_province.setSingleLine();
                viewHolder.match_province.setEllipsize(TextUtils.TruncateAt.END);
                viewHolder.match_province.setMaxEms(5);
                viewHolder.match_province.setText(CommonUtil.isStrNull(person.province));
                viewHolder.match_city.setVisibility(View.GONE);
            } else {
                viewHolder.match_province.setSingleLine();
                viewHolder.match_province.setEllipsize(TextUtils.TruncateAt.END);
                viewHolder.match_province.setMaxEms(3);
                viewHolder.match_province.setText(CommonUtil.isStrNull(person.province));
                viewHolder.match_city.setText(CommonUtil.isStrNull(person.city));
                viewHolder.match_city.setVisibility(View.VISIBLE);
                viewHolder.match_city.setSingleLine();
                viewHolder.match_city.setEllipsize(TextUtils.TruncateAt.END);
                viewHolder.match_city.setMaxEms(3);
            }

        }

        return view;
    }

    static class ViewHolder {
        LinearLayout match_add;
        TextView match_add_txt, match_title, match_city, match_province, match_sui, match_count, match_km, count, isupvote,
                match_ismarathon;
        ImageView match_sex, match_img, match_img_hear, match_nming;
        TextView rank_img1;

        /**
         * Looks up the row's child views once per inflated row; getView then reuses them through
         * the view tag.
         */
        public ViewHolder(View p) {
            match_img = (ImageView) p.findViewById(R.id.match_img);
            match_img_hear = (ImageView) p.findViewById(R.id.match_img_hear);
            match_title = (TextView) p.findViewById(R.id.match_title);
            match_sex = (ImageView) p.findViewById(R.id.match_sex);
            match_sui = (TextView) p.findViewById(R.id.match_sui);
            match_province = (TextView) p.findViewById(R.id.match_province);
            match_city = (TextView) p.findViewById(R.id.match_city);
            match_count = (TextView) p.findViewById(R.id.match_count);
            match_km = (TextView) p.findViewById(R.id.match_km);
            match_nming = (ImageView) p.findViewById(R.id.match_nming);
            rank_img1 = (TextView) p.findViewById(R.id.rank_img1);
        }
    }
}
