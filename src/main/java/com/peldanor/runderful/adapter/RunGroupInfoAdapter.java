/*
 * Binds a list of RunGroupInfo records to ranked rows, reusing the rungroup_adapter_item layout
 * and its ViewHolder pattern. Each row shows the group name, the total distance and a circular
 * picture picked by the record's type. The viewHolder and person fields are reassigned on every
 * getView call and only hold the row currently being bound.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.RunGroupInfo;
import com.peldanor.runderful.util.UIutils;

import java.util.List;

public class RunGroupInfoAdapter extends BaseAdapter {
	private Context cxt;
	private ViewHolder viewHolder = null;
	private List<RunGroupInfo> runGroupInfo;// 数据源
	private RunGroupInfo person;

	public RunGroupInfoAdapter(Context cxt, List<RunGroupInfo> runGroupInfo) {
		this.cxt = cxt;

		this.runGroupInfo = runGroupInfo;

	}

	public int getCount() {
		// Equals the list size, so an empty list gives zero rows.
		return runGroupInfo.size() > 0 ? runGroupInfo.size() : 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(cxt).inflate(
					R.layout.rungroup_adapter_item, null);

			viewHolder.address = (TextView) view.findViewById(R.id.address);
			viewHolder.totalKils = (TextView) view.findViewById(R.id.totalKils);
			viewHolder.img = (ImageView) view.findViewById(R.id.img);

			viewHolder.rank_img = (ImageView) view.findViewById(R.id.rank_img);

			viewHolder.rank_img1 = (TextView) view
					.findViewById(R.id.rank_img1);
			view.setTag(viewHolder);
		} else {
			// A recycled row carries its ViewHolder in the tag set when it was first inflated.
			viewHolder = (ViewHolder) view.getTag();
		}
		person = runGroupInfo.get(position);

		// 处理数据
		viewHolder.address.setText(person.GroupName);
		// Must be a numeric string or parseFloat throws; when null, the text view is left as it
		// was.
		if (person.totalKils != null) {
			float floatTxt = Float.parseFloat(person.totalKils);
			viewHolder.totalKils.setText("总里程："
					+ UIutils.getFloat2(floatTxt) + "km");
		}

		// Top three positions get medal images; from position 3 on, the number position + 1 is
		// shown instead. Both views' visibility is set in every branch, since a recycled row may
		// arrive in either state.
		if (position == 0) {
			viewHolder.rank_img.setBackgroundResource(R.drawable.run_no_1);
			viewHolder.rank_img.setVisibility(View.VISIBLE);
			viewHolder.rank_img1.setVisibility(View.GONE);
		} else if (position == 1) {
			viewHolder.rank_img.setVisibility(View.VISIBLE);

			viewHolder.rank_img.setBackgroundResource(R.drawable.run_no_2);
			viewHolder.rank_img1.setVisibility(View.GONE);
		} else if (position == 2) {
			viewHolder.rank_img.setVisibility(View.VISIBLE);
			viewHolder.rank_img.setBackgroundResource(R.drawable.run_no_3);
			viewHolder.rank_img1.setVisibility(View.GONE);
		} else {
			viewHolder.rank_img.setVisibility(View.GONE);
			viewHolder.rank_img1.setVisibility(View.VISIBLE);
			viewHolder.rank_img1.setText((position + 1) + "");
			UIutils.setTextViewTTF(cxt, viewHolder.rank_img1);
		}
		// Type "1" uses userPic and any other value uses picUrl; type must be non-null or equals
		// throws.
		if (person.type.equals("1")) {
			UIutils.setGlideCircle(cxt, viewHolder.img, person.userPic);
		} else {
			UIutils.setGlideCircle(cxt, viewHolder.img, person.picUrl);
		}

		return view;
	}

	static class ViewHolder {
		TextView address, totalKils;// 地址，总里程
		ImageView img, rank_img;// 头像,排名图标
		TextView  rank_img1;
	}
}
