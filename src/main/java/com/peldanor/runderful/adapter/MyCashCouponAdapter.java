/*
 * Shows one row per entry in the bean's data list, displaying the entry's name in cash_name. Rows
 * are reused through a ViewHolder kept in the row's tag.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.MyCashCouponBean;

public class MyCashCouponAdapter extends BaseAdapter{
	private Context context;
	private MyCashCouponBean myCashCouponBean;
	 private ViewHolder viewHolder=null;

	public MyCashCouponAdapter(Context context,MyCashCouponBean myCashCouponBean) {
		this.context=context;
		this.myCashCouponBean=myCashCouponBean;
	}

	@Override
	public int getCount() {
		// A null data list gives zero rows. The bean itself is read directly here, so it has to be
		// non-null.
		return myCashCouponBean.data != null ? myCashCouponBean.data.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		// A new row inflates mycashcoupon_item and caches its TextView. A recycled row only has
		// its name rebound.
		if(view==null)
		{
			viewHolder=new ViewHolder();
			view= LayoutInflater.from(context).inflate(R.layout.mycashcoupon_item, null);
			viewHolder.cash_name=(TextView) view.findViewById(R.id.cash_name);
			view.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) view.getTag();
		}
		viewHolder.cash_name.setText(myCashCouponBean.data.get(position).name);
		return view;
	}
	static class ViewHolder
	{
		TextView cash_name;
	}
}
