/*
 * Binds a list of RunnerChartInfo records to ranked rows of the rungroup_adapter_item layout.
 * getView reads the caller's list directly and caches each row's views in a ViewHolder stored as
 * the view tag, so recycled rows skip findViewById. The viewHolder and person fields are
 * overwritten on every getView call and only hold the row currently being bound.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.RunnerChartInfo;
import com.peldanor.runderful.util.UIutils;

import java.util.List;

public class RunGroupChartAdapter extends BaseAdapter {
	private Context cxt;
	private ViewHolder viewHolder = null;
	private List<RunnerChartInfo> runnerChartInfo;// 数据源
	private RunnerChartInfo person;

	public RunGroupChartAdapter(Context cxt,
			List<RunnerChartInfo> runnerChartInfo) {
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
					R.layout.rungroup_adapter_item, null);

			viewHolder.address = (TextView) view.findViewById(R.id.address);
			viewHolder.totalKils = (TextView) view.findViewById(R.id.totalKils);
			viewHolder.img = (ImageView) view.findViewById(R.id.img);

			viewHolder.rank_img = (ImageView) view.findViewById(R.id.rank_img);

			viewHolder.rank_img1 = (TextView) view
					.findViewById(R.id.rank_img1);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		person = runnerChartInfo.get(position);

		// 处理数据
		if (person.provinceName.equals(person.cityName)) {
			viewHolder.address.setText(person.cityName);
		} else {
			viewHolder.address.setText(person.provinceName + "-"
					+ person.cityName);
		}

		// Must be a numeric string or parseFloat throws; when null, the text view is left as it
		// was.
		if (person.totalKils != null) {
			float floatTxt = Float.parseFloat(person.totalKils);
			viewHolder.totalKils.setText("总里程："
					+ UIutils.getFloat2(floatTxt) + "km");
		}

		// Rows 0 to 2 show a medal image and hide the number; later rows show position + 1 as
		// text, so position 3 shows "4". Every branch sets both visibilities because a recycled
		// view may arrive in either state.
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

		// Loads pic at 70x70 with match_default shown while loading and on error, then passes the
		// same URL to UIutils.setGlideCircle.
		Glide.with(cxt).load(person.pic).override(70, 70)
				.placeholder(R.drawable.match_default)// 加载中的默认图片
				.error(R.drawable.match_default).into(viewHolder.img);
		UIutils.setGlideCircle(cxt, viewHolder.img, person.pic);
		return view;
	}

	static class ViewHolder {
		TextView address, totalKils;// 地址，总里程
		ImageView img, rank_img;// 头像,排名图标
		TextView  rank_img1;
	}
}
