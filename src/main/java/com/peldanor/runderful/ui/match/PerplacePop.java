/*
 * Shows a wheel picker with three fixed labels and reports the confirmed label. The constructor
 * styles the popup, initUI wires the cancel, confirm and blank-area views from the supplied
 * layout, and setUpData fills the wheel from getData. getData also stores the array that onClick
 * and setCurrentItem index into. On confirm, the picked label goes into the static strSex, the
 * popup is dismissed, and only then is the caller's listener called, so the listener can already
 * read getSelectData.
 */
package com.peldanor.runderful.ui.match;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldanor.runderful.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class PerplacePop extends PopupWindow implements OnClickListener, OnWheelChangedListener {
	private Context cxt;
	private String[] dataStr_W;
	private OnClickListener listener;
	public PerplacePop(View view, int width, int height,
							OnClickListener itemsOnClick, Context context) {
		super(view, width, height, true);
		cxt = context;
		contextView = view;
		listener = itemsOnClick;
		setAnimationStyle(R.style.PopupWindowAnimation);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// The alpha byte is zero, so the popup background is fully transparent.
		ColorDrawable cd = new ColorDrawable(0x000000);
		setBackgroundDrawable(cd);
		initUI();
		setUpData();
	}

	private View contextView;
	private TextView lyCancel, tvOk;
	private WheelView mWeight;
	private void initUI() {
		lyCancel = (TextView) contextView
				.findViewById(R.id.lyCancel);
		lyCancel.setOnClickListener(this);
		tvOk = (TextView) contextView.findViewById(R.id.tvOk);
		tvOk.setOnClickListener(this);
		mWeight = (WheelView) contextView.findViewById(R.id.mSex);
		contextView.findViewById(R.id.lySpace).setOnClickListener(this);
	}

	private void setUpData() {
		// getData fills dataStr_W here in the constructor, before onClick or setCurrentItem index
		// into it.
		mWeight.setViewAdapter(new ArrayWheelAdapter<String>(cxt, getData()));
		mWeight.setVisibleItems(6);
		mWeight.setCurrentItem(0);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

	}

	/**
	 * Static, so the last confirmed label is shared by every instance and outlives dismissal; it
	 * stays empty until a confirm.
	 */
	public static String strSex = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyCancel:
			dismiss();
			break;
		case R.id.tvOk:
			strSex = dataStr_W[mWeight.getCurrentItem()];
			dismiss();
			listener.onClick(v);
			break;
		// Any other registered view, such as the blank area, closes the popup without notifying
		// the listener.
		default:
			dismiss();
			break;
		}
	}

	public String getSelectData() {
		return strSex;
	}

	@SuppressLint("NewApi")
	public void show(View v) {
		showAtLocation(contextView, Gravity.TOP, -1, -1);
		update();
	}
	
	public void show() {
		showAtLocation(contextView, Gravity.TOP, -1, -1);
		update();
	}

	private String[] getData() {
		dataStr_W = new String[3];
		dataStr_W[0] = "中国内地";
		dataStr_W[1] = "港澳台";
		dataStr_W[2] = "国外";
		return dataStr_W;
	}
	
	/**
	 * Compares with item.equals, so item must not be null; a label not in the array leaves the
	 * wheel where it was.
	 */
	public void setCurrentItem(String item) {
		for (int i = 0; i < dataStr_W.length; i++) {
			if (item.equals(dataStr_W[i])) {
				mWeight.setCurrentItem(i);
				break;
			}
		}
	}
}
