/*
 * Shows a three-entry wheel picker in a popup: an entry with no restriction, then two restricted
 * entries. Pressing OK stores the chosen label in the static strSex and a numeric code in the
 * static sexBangbangPopCurrentPosition, then dismisses and calls the caller's listener. Cancel or
 * a tap on the surrounding space only dismisses. The constructor runs setUpData, which fills
 * dataStr_W, so the array is ready before any click arrives.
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

public class SexBangbangPop extends PopupWindow implements OnClickListener,OnWheelChangedListener {
	
	public static String strSex = "";
	/**
	 * Holds the code of the last confirmed choice. Indexes 1 and 2 are kept as they are, while
	 * index 0 is stored as 3. The value stays 0 until OK is first pressed.
	 */
	public static int sexBangbangPopCurrentPosition = 0;//性別選項ID.
	
	private View contextView;
	private TextView lyCancel;
	private TextView tvOk;
	private View.OnClickListener listener;
	private WheelView mWeight;
	private Context cxt;
	private String[] dataStr_W;
	
	
	public SexBangbangPop(View contextView, int width, int height,View.OnClickListener listener,Context context) {
		super(contextView, width, height, true);
		this.cxt = context;
		this.contextView = contextView;
		this.listener = listener;
		setAnimationStyle(R.style.PopupWindowAnimation);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		ColorDrawable cd = new ColorDrawable();
		setBackgroundDrawable(cd);
		
		initUI();
		// setUpData depends on mWeight, which initUI has just found.
		setUpData();
	}
	private void initUI() {
		lyCancel = (TextView)contextView.findViewById(R.id.lyCancel);
		lyCancel.setOnClickListener(this);
		tvOk = (TextView)contextView.findViewById(R.id.tvOk);
		tvOk.setOnClickListener(this);
		mWeight = (WheelView)contextView.findViewById(R.id.mSex);
		contextView.findViewById(R.id.lySpace).setOnClickListener(this);
	}
	
	private void setUpData() {
		mWeight.setViewAdapter(new ArrayWheelAdapter<String>(cxt, getData()));
		mWeight.setVisibleItems(6);
		// The wheel starts on entry 0, the unrestricted choice.
		mWeight.setCurrentItem(0);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyCancel:
			dismiss();
			break;
		case R.id.tvOk:
			// The label is taken from the same array that feeds the wheel, so the text and the
			// index always agree.
			strSex = dataStr_W[mWeight.getCurrentItem()];
			sexBangbangPopCurrentPosition = mWeight.getCurrentItem();
			// Picking index 2 stores 2, while picking index 0 stores 3. After any OK, therefore,
			// the code is never 0.
			if (sexBangbangPopCurrentPosition == 0) {
				sexBangbangPopCurrentPosition = 3;
			}
			dismiss();
			// The listener runs after both statics are set, so it reads the new choice.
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
		dataStr_W = new String[3];
		
		// The order of these entries fixes the codes that onClick derives from their indexes.
		dataStr_W[0] = "不限";
		dataStr_W[1] = "限男";
		dataStr_W[2] = "限女";
		
		
		return dataStr_W;
	}
	
}
