/*
 * Shows exchange records from a MyExchangeRecordBean as rows with name, price, currency amount,
 * status text and a picture loaded through Glide. The row count follows the size of the bean's
 * data list, and each row reads its record by position.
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
import com.peldanor.runderful.pojo.MyExchangeRecordBean;
import com.peldanor.runderful.pojo.MyExchangeRecordInfo;

public class MyExchangeRecordAdapter extends BaseAdapter {
	private Context context;
	private ViewHolder viewHolder = null;
	private MyExchangeRecordBean mExchangeRecord;
	
	public MyExchangeRecordAdapter(Context context,MyExchangeRecordBean mExchangeRecord){
		this.context = context;
		this.mExchangeRecord = mExchangeRecord;
	}
	@Override
	public int getCount() {
		// A null data list gives zero rows; the bean itself is dereferenced, so it must not be
		// null.
		return  mExchangeRecord.data != null ? mExchangeRecord.data.size() : 0;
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
	public View getView(final int position, View view, ViewGroup parent) {
		
		// A row is inflated and its views cached in the tag only when there is no view to recycle.
		if (null == view) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.myexchangerecord_item, null);
			viewHolder.name = (TextView) view.findViewById(R.id.name);
			viewHolder.price = (TextView) view.findViewById(R.id.price);
			viewHolder.marlaCurrency = (TextView) view.findViewById(R.id.marlaCurrency);
			viewHolder.status = (TextView) view.findViewById(R.id.status);
			viewHolder.img = (ImageView) view.findViewById(R.id.img);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Position indexes data directly, so it must stay within the size getCount returned.
		MyExchangeRecordInfo myExchangeRecordInfo = mExchangeRecord.data.get(position);
		viewHolder.name.setText(myExchangeRecordInfo.name);
		viewHolder.price.setText("价值￥：" + myExchangeRecordInfo.price);
		viewHolder.marlaCurrency.setText(myExchangeRecordInfo.marlaCurrency+"马拉币");
		// The literal is compared first so a null status doesn't throw; status "1" shows the
		// processing text, and any other value, including null, shows the sent text.
		if("1".equals(myExchangeRecordInfo.status)){
			viewHolder.status.setText("处理中");
		}else{
			viewHolder.status.setText("已发送");
		}

		if(myExchangeRecordInfo!=null) {
			Glide.with(context).load(myExchangeRecordInfo.picUrl).placeholder(R.drawable.match_default1).into(viewHolder.img);
		}
		return view;
	}

	/**
	 * Static holder for the five views, attached to the row as its tag.
	 */
	static class ViewHolder {		
		TextView name;
        TextView price;
        TextView marlaCurrency;
        TextView status;
        ImageView img;
    }

}
