/*
 * Shows a user's past race results in a list, one row per AllScoreInfo. Each row puts the route
 * name, the date (on a button), the time taken and the type into a recycled layout. A null list
 * shows as empty.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.HisAcheInfo;

import java.util.List;

/**
 *我的也历史成绩
 */

public class MarathonHisAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference and never copied, so changes made by the caller show after a refresh.
	 */
	private List<HisAcheInfo.AllScoreInfo> list;
	private Holder holder;


	public MarathonHisAdapter(Context context, List<HisAcheInfo.AllScoreInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never reached in that case.
		return list != null?list.size():0;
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
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_history_ache, null);
			holder.DateButton=(Button)convertView.findViewById(R.id.item_his_ache_date);
			holder.matchName = (TextView) convertView.findViewById(R.id.item_history_ache_name);
			holder.costTimeTextView = (TextView) convertView.findViewById(R.id.item_history_ache_costtime);
			holder.matchTypeTextView = (TextView) convertView.findViewById(R.id.item_history_match_type);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Each field is read from the same list element and set as given, with no formatting.
		holder.matchName.setText(list.get(position).routename);
		holder.DateButton.setText(list.get(position).curDate);
		holder.costTimeTextView.setText(list.get(position).timeconsum);
		holder.matchTypeTextView.setText(list.get(position).type);
		return convertView;
	}

	/**
	 * Holds the four child views so recycled rows skip the lookups.
	 */
	class Holder {
		TextView matchName, costTimeTextView, matchTypeTextView;
		Button DateButton;
	}
}
