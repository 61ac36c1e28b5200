/*
 * Shows a list of SameCity records in findpersonsamematch_item rows, reusing looked-up child views
 * through a ViewHolder kept in each row's tag. Each bind writes the name, sex icon, avatar, the
 * record's matchName, age, total distance, province and city of the record at that position. It
 * matches the same-city adapter except for the layout, the matchName text and the handling of a
 * null sex.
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
import com.peldanor.runderful.pojo.SameCity;
import com.peldanor.runderful.util.CommonUtil;
import com.selnora.client.util.VolleyImageLoader;

import java.util.List;

public class FindPersonSameMatchAdapter extends BaseAdapter {
	/**
	 * Holder of the row bound most recently; every getView call overwrites it.
	 */
	private ViewHolder viewHolder = null;

	private Context cxt;
	private List<SameCity> personlist;
	private SameCity person;
	
	public FindPersonSameMatchAdapter(Context cxt,
			List<SameCity> groupInfo) {
		this.cxt = cxt;
		this.personlist = groupInfo;
	}

	@Override
	public int getCount() {
		// The list given to the constructor must be non-null, since its size is returned directly;
		// rows are bound by position rather than through getItem.
		return personlist.size();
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
	public View getView(final int position, View view, ViewGroup parent) {

		// A new row is inflated and its child views found once, including the add-text view; a
		// recycled row returns its holder from the tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(cxt).inflate(
					R.layout.findpersonsamematch_item, null);

			viewHolder.match_img = (ImageView) view
					.findViewById(R.id.match_img);
			viewHolder.match_title = (TextView) view
					.findViewById(R.id.match_title);
			viewHolder.match_sex = (TextView) view
					.findViewById(R.id.match_sex);
			viewHolder.match_sui = (TextView) view
					.findViewById(R.id.match_sui);
			viewHolder.match_province = (TextView) view
					.findViewById(R.id.match_province);
			viewHolder.match_city = (TextView) view
					.findViewById(R.id.match_city);
			viewHolder.match_km = (TextView) view
					.findViewById(R.id.match_km);
			viewHolder.match_add_txt = (TextView) view
					.findViewById(R.id.match_add_txt);
			
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Shared field overwritten on each bind with the record at this position.
		person = personlist.get(position);
			
			viewHolder.match_title.setText(person.aliasName);
			// A null sex clears the icon and loads the image with the default placeholder, so a
			// recycled row does not keep the person it showed before.
			if (person.sex != null) {
				// For a non-null sex, "1" picks the male icon and placeholder and any other value
				// the female ones.
				if (person.sex.equals("1")) {
					viewHolder.match_sex.setBackgroundResource(R.drawable.match_boy1);
					VolleyImageLoader.setImage(viewHolder.match_img,person.pic,cxt,R.drawable.chat_man_small,R.drawable.match_default,false);
				} else {
					viewHolder.match_sex.setBackgroundResource(R.drawable.match_girl1);
					VolleyImageLoader.setImage(viewHolder.match_img,person.pic,cxt,R.drawable.chat_waman_small,R.drawable.match_default,false);
				}
			} else {
				viewHolder.match_sex.setBackgroundResource(0);
				VolleyImageLoader.setImage(viewHolder.match_img,person.pic,cxt,R.drawable.match_default,R.drawable.match_default,false);
			}

			// The add-text view shows the record's matchName instead of a button label.
			viewHolder.match_add_txt.setText(person.matchName);
			// Age and distance pass through CommonUtil helpers before their localized unit strings
			// are appended.
			viewHolder.match_sui.setText(CommonUtil.isNumNull(person.age)+cxt.getResources().getString(R.string.moments_age));
			viewHolder.match_km.setText(CommonUtil.get2Float(person.totalKils)+cxt.getResources().getString(R.string.unit_distance));
			viewHolder.match_province.setText(CommonUtil.isStrNull(person.province));
			viewHolder.match_city.setText(CommonUtil.isStrNull(person.city));
		return view;
	}

	static class ViewHolder {
		ImageView match_img;
		TextView match_title;
		TextView match_sex;
		TextView match_ismarathon;
		TextView match_sui;
		TextView match_province;
		TextView match_city;
		TextView match_count;
		TextView match_km;
		TextView match_add_txt;
		LinearLayout match_add;
	}
}
