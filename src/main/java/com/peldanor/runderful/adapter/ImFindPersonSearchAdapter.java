/*
 * Binds a list of ConditionalSearchInfo search results to rows showing picture, alias, sex icon,
 * age, province, city and total distance. Rows are recycled through a ViewHolder held in the view
 * tag, so each bind writes every shown view and leaves no stale value from an earlier row. Text
 * goes through CommonUtil helpers, and the picture loads through VolleyImageLoader with a default
 * drawable.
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

public class ImFindPersonSearchAdapter extends BaseAdapter  {
	/**
	 * Held by reference; getCount reads its size on every call, so changes to the list show after
	 * notifyDataSetChanged.
	 */
	private List<ConditionalSearchInfo> personlist;
	private ConditionalSearchInfo person;
	private ViewHolder viewHolder = null;
	private Context cxt;
	public ImFindPersonSearchAdapter(Context cxt, List<ConditionalSearchInfo> groupInfo) {
		super();
		this.cxt = cxt;
		this.personlist=groupInfo;
		
	}
	
	/**
	 * Returns no item object, so callers must index the list by position themselves.
	 */
	public Object getItem(int position) {
		
		return null;
	}

	public long getItemId(int position) {

		return 0;
	}
	public int getCount() {
		return personlist.size();
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates findpersonok_item and caches its seven child views; a recycled row
		// reads the holder back from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(cxt).inflate(
					R.layout.findpersonok_item, null);
			viewHolder.match_img=(ImageView)convertView.findViewById(R.id.match_img);
			viewHolder.match_title=(TextView) convertView.findViewById(R.id.match_title);
			viewHolder.match_sex=(TextView) convertView.findViewById(R.id.match_sex);
			viewHolder.match_sui=(TextView) convertView.findViewById(R.id.match_sui);
			viewHolder.match_province=(TextView) convertView.findViewById(R.id.match_province);
			viewHolder.match_city=(TextView) convertView.findViewById(R.id.match_city);
			viewHolder.match_km=(TextView) convertView.findViewById(R.id.match_km);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		person = personlist.get(position);
		// A null aliasName or sex clears that view so a reused row shows nothing stale.
		if(person.aliasName!=null){
			viewHolder.match_title.setText(person.aliasName);
		}else{
			viewHolder.match_title.setText("");
		}
		if(person.sex!=null){
		// Any sex value other than "1" gets the girl drawable; a null sex clears the background
		// with resource 0.
		if(person.sex.equals("1")){//男
			viewHolder.match_sex.setBackgroundResource(R.drawable.match_boy1);
		}else{
			viewHolder.match_sex.setBackgroundResource(R.drawable.match_girl1);
		}}else{
			viewHolder.match_sex.setBackgroundResource(0);
		}
		// These fields have no null branch here; whatever the CommonUtil helpers return is shown,
		// with a localized unit suffix.
		viewHolder.match_sui.setText(CommonUtil.isNumNull(person.age)+cxt.getResources().getString(R.string.moments_age));
		viewHolder.match_km.setText(CommonUtil.get2Float(person.totalKils)+cxt.getResources().getString(R.string.unit_distance));//跑量
		viewHolder.match_province.setText(CommonUtil.isStrNull(person.province));
		viewHolder.match_city.setText(CommonUtil.isStrNull(person.city));
		// Both drawable arguments are match_default, so a row with no picture or a failed load
		// shows the same image.
		VolleyImageLoader.setImage(viewHolder.match_img, person.pic, cxt,
				R.drawable.match_default, R.drawable.match_default, false);
		return convertView;
	}
	
	static class ViewHolder {
		ImageView match_img;
		TextView match_title;
		TextView match_sex;
		TextView match_sui;
		TextView match_city;
		TextView match_province;
		TextView match_km;
		TextView match_add_txt;
		TextView match_count;
		TextView match_ismarathon;
		LinearLayout match_add;
	}
}
