/*
 * Shows a list of SendGroupInfo groups in a list widget, one inflated row per group with its name,
 * member count and picture. getCount can cap the rows at ten when the constructor's limit flag is
 * set, so getView is only asked for the first ten positions. Rows are recycled through a
 * ViewHolder kept in each view's tag.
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

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.SendGroupInfo;

import java.util.List;

public class GroupFindAdapter extends BaseAdapter  {
	private List<SendGroupInfo> personlist;
	private SendGroupInfo person;
	private ViewHolder viewHolder = null;
	private Context cxt;
	/**
	 * When true, getCount reports at most ten rows; it is set once, from the constructor.
	 */
	boolean isLimit=true;
	public GroupFindAdapter(Context cxt, List<SendGroupInfo> groupInfo,boolean isLimit) {
		super();
		this.cxt = cxt;
		this.isLimit=isLimit;
		this.personlist=groupInfo;
		
	}
	public int getCount() {
		// An empty list returns 0 without checking the flag; e.g. 15 groups with the limit give
		// 10, 7 give 7, and 15 without the limit give 15.
		int count =0;
		
		if(personlist.size() > 0)
		{
			// When limited, show at most 10 items
			if(isLimit == true && personlist.size() > 10)
				count = 10;
			else
				count = personlist.size();
		}
		return count;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout and caches its child views in the tag; a recycled row just
		// reads that holder back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(cxt).inflate(
					R.layout.groupfindadapter_litem, null);
			viewHolder.group_name = (TextView) convertView.findViewById(R.id.group_name);
			viewHolder.group_img = (ImageView) convertView.findViewById(R.id.group_img);
			viewHolder.group_km = (TextView) convertView.findViewById(R.id.group_km);
			viewHolder.group_count=(TextView) convertView.findViewById(R.id.group_count);
			viewHolder.match_add=(LinearLayout) convertView.findViewById(R.id.match_add);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// match_add is hidden on every bind, whether the row is new or recycled.
		viewHolder.match_add.setVisibility(View.GONE);
		person = personlist.get(position);
		// An empty GroupName falls back to the lowercase groupName field; a null GroupName takes
		// the else branch.
		if ("".equals(person.GroupName)) {
			viewHolder.group_name.setText(person.groupName);
		} else {
			viewHolder.group_name.setText(person.GroupName);
		}
		viewHolder.group_count.setText(person.count + "人");
		// With no picture URL, clearing Glide first cancels any pending load for the recycled
		// view, so that load cannot later replace the default image.
		if (person.pic != null && !person.pic.equals("")) {
			Glide.with(cxt).load(person.pic).override(70, 70).placeholder(R.drawable.group_defaul)
			.error(R.drawable.group_defaul).into(viewHolder.group_img);;
		} else {
			Glide.clear(viewHolder.group_img);
			viewHolder.group_img.setImageResource(R.drawable.group_defaul);
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView group_name;
		ImageView group_img;
		TextView group_km;
		TextView group_count;
		LinearLayout match_add;
	}
}
