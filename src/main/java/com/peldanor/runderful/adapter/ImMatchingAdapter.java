/*
 * Lists the Chinese names of OtherRaceInfo races, one TextView per row, and recycles rows through
 * a ViewHolder kept in the view tag. getItem and getItemId return null and 0, so callers must use
 * the list position to find the race.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.OtherRaceInfo;

import java.util.List;

public class ImMatchingAdapter extends BaseAdapter  {
	private List<OtherRaceInfo> personlist;
	private OtherRaceInfo person;
	private ViewHolder viewHolder = null;
	private Context cxt;
	public ImMatchingAdapter(Context cxt, List<OtherRaceInfo> otherRaceInfo) {
		super();
		this.cxt = cxt;
		this.personlist=otherRaceInfo;
		
	}
	@Override
	public int getCount() {
		// The list is held by reference, so changes to it show after notifyDataSetChanged.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates immatching_item and caches its name view; a recycled row reads the
		// holder back from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(cxt).inflate(
					R.layout.immatching_item, null);
			viewHolder.match_title=(TextView) convertView.findViewById(R.id.immatching_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		person = personlist.get(position);
		// Only matchName_cn is bound; a null name shows empty text.
		viewHolder.match_title.setText(person.matchName_cn);
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView match_title;
	}
	
}
