/*
 * Shows a wheel picker of whole numbers from 20 to 200 in a popup, starting on 60. The constructor
 * wires the buttons and fills the wheel through getData, which keeps the labels in dataStr_W.
 * Pressing OK writes the selected label into the static strWeight, dismisses, and then calls the
 * caller's listener. Cancel or the surrounding space only dismisses. setCurrentItem preselects a
 * value by its exact label.
 */
package com.peldanor.runderful.ui.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldanor.runderful.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WeightPop extends PopupWindow implements OnClickListener,OnWheelChangedListener {
	
	/**
	 * Holds the last confirmed label, for example "60". It is shared by every instance and stays
	 * "" until OK is first pressed.
	 */
	public static String strWeight = "";
	
	private View contextView;
	private TextView lyCancel;
	private TextView tvOk;
	private View.OnClickListener listener;
	private WheelView mWeight;
	private Context cxt;
	private String[] dataStr_W;
	
	
	public WeightPop(View contextView, int width, int height,View.OnClickListener listener,Context context) {
		super(contextView, width, height, true);
		this.cxt = context;
		this.contextView = contextView;
		this.listener = listener;
		setAnimationStyle(R.style.PopupWindowAnimation);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		ColorDrawable cd = new ColorDrawable(0x00000000);
		setBackgroundDrawable(cd);
		
		initUI();
		setUpData();
	}
	private void initUI() {
		lyCancel = (TextView)contextView.findViewById(R.id.lyCancel);
		lyCancel.setOnClickListener(this);
		tvOk = (TextView)contextView.findViewById(R.id.tvOk);
		tvOk.setOnClickListener(this);
		mWeight = (WheelView)contextView.findViewById(R.id.mWeight);
		contextView.findViewById(R.id.lySpace).setOnClickListener(this);
	}
	
	private void setUpData() {
		mWeight.setViewAdapter(new ArrayWheelAdapter<String>(cxt, getData()));
		mWeight.setVisibleItems(7);
		// Index 40 holds "60", because index = value − 20.
		mWeight.setCurrentItem(40);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyCancel:
			dismiss();
			break;
		case R.id.tvOk:
			// The wheel index maps to the label, so index 55 yields "75". It is set before the
			// listener runs.
			strWeight = dataStr_W[mWeight.getCurrentItem()];
			dismiss();
			listener.onClick(v);
			break;
		default:
			dismiss();
			break;
		}
	}
	
	@SuppressLint("NewApi") 
	public void show(View view ) {
		showAtLocation(contextView, Gravity.TOP, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		update();
	}
	
	public void show () {
		showAtLocation(contextView, Gravity.TOP, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		update();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		
	}
	
	
	private String[] getData() {
		// 181 slots cover values from 20 up to 200, since end is exclusive.
		dataStr_W = new String[181];
		int start = 20;
		int end = 201;
		int k = 0;
		for (int i = start; i < end; i++) {
			// k runs from 0 alongside i, so each slot holds i − 20's value as text: k=0 is "20"
			// and k=180 is "200".
			dataStr_W[k] = i+"";
			k ++;
		}
		
		
		return dataStr_W;
	}
	
	/**
	 * Matches the label exactly with equals, so "60" selects index 40, while "60.0" or an
	 * out-of-range value leaves the wheel unchanged. cIndex must be non-null.
	 */
	public void setCurrentItem(String cIndex) {
		for (int i = 0; i < dataStr_W.length; i++) {
			if (cIndex.equals(dataStr_W[i])) {
				mWeight.setCurrentItem(i);
				break;
			}
		}
	}
}
