/*
 * Binds a list of RunnerChartInfo records to ranked runner rows built from the runner_adapter_item
 * layout. Each row shows the trimmed name, province and city, this week's distance, a gender icon,
 * a rank marker and a circular avatar. Views are cached in a ViewHolder kept in the row's tag, and
 * the viewHolder and person fields only hold the row currently being bound.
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
import com.peldanor.runderful.pojo.RunnerChartInfo;
import com.peldanor.runderful.util.UIutils;

import java.util.List;

public class RunnerChartAdapter extends BaseAdapter {
	private Context cxt;
	private ViewHolder viewHolder = null;
	private List<RunnerChartInfo> runnerChartInfo;// 数据源
	private RunnerChartInfo person;

	public RunnerChartAdapter(Context cxt, List<RunnerChartInfo> runnerChartInfo) {
		this.cxt = cxt;

		this.runnerChartInfo = runnerChartInfo;

	}

	public int getCount() {
		// Equals the list size, so an empty list gives zero rows.
		return runnerChartInfo.size() > 0 ? runnerChartInfo.size() : 0;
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
					R.layout.runner_adapter_item, null);

			viewHolder.name = (TextView) view.findViewById(R.id.name);
			viewHolder.address = (TextView) view.findViewById(R.id.address);
			viewHolder.totalKils = (TextView) view.findViewById(R.id.totalKils);
			viewHolder.img = (ImageView) view.findViewById(R.id.img);
			viewHolder.sex_img = (ImageView) view.findViewById(R.id.sex_img);
			viewHolder.rank_img = (ImageView) view.findViewById(R.id.rank_img);

			viewHolder.rank_img1 = (TextView) view
					.findViewById(R.id.rank_img1);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		person = runnerChartInfo.get(position);

		// 处理数据
		viewHolder.name.setText(person.name.trim());
		// Province and city are joined with no separator, so "P" and "C" give "PC".
		viewHolder.address.setText(person.province+person.city);
		// Must be a numeric string or parseFloat throws; when null, the text view is left as it
		// was.
		if (person.totalKils != null) {
			float floatTxt = Float.parseFloat(person.totalKils);
			viewHolder.totalKils.setText("本周里程："
					+ UIutils.getFloat2(floatTxt) + "km");
		}
		// Only the string "1" selects the male icon; any other value, including null, falls to the
		// female icon.
		if ("1".equals(person.sex)) {
			viewHolder.sex_img.setBackgroundResource(R.drawable.freind_help_gender_male);
		}else {
			viewHolder.sex_img.setBackgroundResource(R.drawable.freind_help_gender_female);		}
		// Positions 0 to 2 show medal images; later rows show position + 1 as text, so position 4
		// shows "5". Both visibilities are set every time because rows are recycled.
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
		// The sex value is passed along with the picture URL.
		UIutils.setGlideCircle(cxt, viewHolder.img, person.pic, person.sex);
		return view;
	}

	static class ViewHolder {
		TextView name, address, totalKils;// 姓名,地址，总里程
		ImageView img, rank_img, sex_img;// 头像,排名图标,性别图标
		TextView  rank_img1;
	}
}
