/*
 * Lists preset goal choices for one goal type picked by setTargetFlag: 1 is distance, 2 is
 * calories, 3 is time, and any other value gives no rows. ininData builds three seven-entry string
 * arrays, each ending with the R.string.zidingyi entry, and getCount and getView read whichever
 * array the flag selects. The row whose index equals lastPosition is drawn in green.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.selnora.client.util.UsualTools;

public class SetTargetAdapter extends BaseAdapter {
	private Context cxt;
	// 1:距离 2:卡路里 3:时间
	private int setTargetFlag;
	private String[] disData ;
	private String[] timeData;
	private String[] calString;
	/**
	 * The default of -1 matches no position, so no row is highlighted.
	 */
	private int lastPosition=-1;
	
	public SetTargetAdapter(Context cxt,int setTargetFlag){
		this.cxt = cxt;
		this.setTargetFlag = setTargetFlag;
		// Runs after cxt is set, because the arrays are built from string resources.
		ininData();
		
	}
	
	public SetTargetAdapter(Context cxt,int setTargetFlag,int lastPosition){
		this.cxt = cxt;
		this.setTargetFlag = setTargetFlag;
		this.lastPosition = lastPosition;
		ininData();
		
	}
	
	
	private void ininData() {
	
		// Entries holding a colon are split in getView into a title and a grey subtitle; entries
		// without one are shown centred on a single line.
		disData = new String[] { "1公里", "3公里", "5公里", "10公里",
				cxt.getResources().getString(R.string.mymatch_halfmarathon)
						+ ":21.0975公里",
				cxt.getResources().getString(R.string.moments_marathonname)
						+ ":42.195公里",
				cxt.getResources().getString(R.string.zidingyi) };
		timeData = new String[] { "10"
				+ cxt.getResources().getString(R.string.match_signup_min),
				cxt.getResources().getString(R.string.kupa)
						+ "12"
						+ cxt.getResources().getString(R.string.match_signup_min),
				"30"
						+ cxt.getResources().getString(
								R.string.match_signup_min),
				"60"
						+ cxt.getResources().getString(
								R.string.match_signup_min),
				"120"
						+ cxt.getResources().getString(
								R.string.match_signup_min),
				"180"
						+ cxt.getResources().getString(
								R.string.match_signup_min),
				cxt.getResources().getString(R.string.zidingyi) };
		calString = new String[]{"300 大卡","600 大卡","900 大卡","1200 大卡","1500 大卡","1800 大卡", cxt.getResources().getString(R.string.zidingyi) };
	
	}

	@Override
	public int getCount() {
		int count = 0;
		// Each array has seven entries, so flags 1 to 3 give seven rows and any other flag gives
		// zero.
		switch (setTargetFlag) {
		case 1:
			count = disData.length;
			break;
		case 2:
			count = calString.length;
			break;
		case 3:
			count = timeData.length;
			break;

		default:
			break;
		}
		return count;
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(cxt, R.layout.setting_target_item, null);
			holder.Textview1 = (TextView) convertView
					.findViewById(R.id.set_target_kil_tv1);
			holder.Textview2 = (TextView) convertView
					.findViewById(R.id.set_target_kil_tv2);
			// The inflated layout params are saved so the two-line case can restore them after a
			// recycled row was switched to centred params.
			holder.Textview1Params = holder.Textview1.getLayoutParams();
			// Every row is fixed at 65dp high, converted to pixels by UsualTools.dip2px.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, UsualTools.dip2px(cxt, 65)));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The colour is reset to black before binding, because a recycled row may still carry the
		// green highlight.
		holder.Textview1.setTextColor(Color.rgb(0, 0, 0));
		switch (setTargetFlag) {
		case 1:
			// For example, the half-marathon entry "<name>:21.0975公里" splits into two parts,
			// giving the name in Textview1 and "21.0975公里" in Textview2; "5公里" has no colon and
			// gives one part.
			String[] res = disData[position].split(":");
			if (res.length == 2) {
				holder.Textview1.setText(res[0]);
				holder.Textview2.setText(res[1]);
				holder.Textview2.setVisibility(View.VISIBLE);
				holder.Textview1.setLayoutParams(holder.Textview1Params);
				holder.Textview2.setTextSize(16);
				holder.Textview1.setTextSize(18);
				holder.Textview2.setTextColor(Color.rgb(178, 178, 178));

			} else {
				holder.Textview1.setText(res[0]);
				holder.Textview2.setVisibility(View.GONE);
				// Single-part entries hide the subtitle and centre the title in the RelativeLayout
				// parent.
				RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

				holder.Textview1.setLayoutParams(relLayoutParams);
				holder.Textview2.setTextSize(16);
				holder.Textview1.setTextSize(18);
				holder.Textview2.setTextColor(Color.rgb(178, 178, 178));

			}
			// Only the row whose index equals lastPosition is drawn in green.
			if (lastPosition == position) {
				holder.Textview1.setTextColor(Color.rgb(59, 211, 149));
			}
			break;
		case 2:
			// Calorie and time rows never use Textview2 and are always centred.
			holder.Textview1.setText(calString[position]);
			holder.Textview2.setVisibility(View.GONE);
			RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			relLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			holder.Textview1.setLayoutParams(relLayoutParams);
			holder.Textview2.setTextSize(18);
			holder.Textview1.setTextSize(18);
			if (lastPosition == position) {
				holder.Textview1.setTextColor(Color.rgb(59, 211, 149));
			}
			break;
		case 3:

			holder.Textview1.setText(timeData[position]);
			holder.Textview2.setVisibility(View.GONE);
			RelativeLayout.LayoutParams relLayoutParams2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			relLayoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);

			holder.Textview1.setLayoutParams(relLayoutParams2);
			holder.Textview2.setTextSize(18);
			holder.Textview1.setTextSize(18);
			if (lastPosition == position) {
				holder.Textview1.setTextColor(Color.rgb(59, 211, 149));
			}
			break;

		default:
			break;
		}

		return convertView;
	}
	class ViewHolder {
		TextView Textview1;
		TextView Textview2;
		/**
		 * The layout params Textview1 had when first inflated.
		 */
		ViewGroup.LayoutParams Textview1Params;
	}
}
