/*
 * Lists AdviceInfo entries in a ListView. Each row shows the Chinese title, the like count, the
 * comment count and an icon as the row background. Glide loads the icon, tied to the given
 * fragment's lifecycle and showing a placeholder drawable while it loads. A null list shows as
 * empty.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.AdviceInfo;

import java.util.List;

/**
 * marathon_speech后台返回的数据方法
 */

public class MarathonSpeechAdapter extends BaseAdapter {
	private Context context;


	/**
	 * Used only to scope Glide loads, so they stop when this fragment's lifecycle ends.
	 */
	private Fragment fragment;
	/**
	 * Kept by reference, so the caller's later changes appear after a refresh.
	 */
	private List<AdviceInfo> adviceInfo;
	private Holder holder;


	public MarathonSpeechAdapter(Context context, Fragment fragment, List<AdviceInfo> adviceInfo) {
		super();
		this.context = context;
		this.fragment = fragment;
		this.adviceInfo = adviceInfo;
	}

	@Override
	public int getCount() {
		// A null list reports no rows, so getView is never called for it.
		return adviceInfo != null ? adviceInfo.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.marathon_speed_item, null);
			holder.detailTextView = (TextView) convertView.findViewById(R.id.marathon_speech_item_detail_tv);
			holder.marathon_speech_upvote = (TextView) convertView.findViewById(R.id.marathon_speech_upvote);
			holder.marathon_speech_moments = (TextView) convertView.findViewById(R.id.marathon_speech_moments);
			holder.marathon_speech_item_background = (ImageView) convertView
					.findViewById(R.id.marathon_speech_item_background);
			convertView.setTag(holder);
		} else {
			// The recycled view already carries its holder from the first inflation.
			holder = (Holder) convertView.getTag();
		}
		holder.detailTextView.setText(adviceInfo.get(position).title_cn);
		holder.marathon_speech_upvote.setText(adviceInfo.get(position).goodcount);
		holder.marathon_speech_moments.setText(adviceInfo.get(position).commentcount);
		// The placeholder shows until the icon arrives and is also reused for rows whose load is
		// pending.
		Glide.with(fragment)
				.load(adviceInfo.get(position).icon)
				.placeholder(R.drawable.match_default1)
				.into(holder.marathon_speech_item_background);

		return convertView;
	}

	/**
	 * Caches the three text views and the background image of one row.
	 */
	class Holder {
		TextView detailTextView, marathon_speech_upvote, marathon_speech_moments;
		ImageView marathon_speech_item_background;

	}
}
