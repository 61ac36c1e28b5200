/*
 * Shows a scroll-wheel picker of target durations, written as hours:minutes:seconds, inside a
 * popup built around a layout view that the caller supplies. The constructor looks up the buttons
 * and the wheel, then fills the wheel; getData stores the labels in dataStr_TIME, and onClick
 * later indexes that array by the wheel position. Pressing OK copies the chosen label into the
 * static resTIME, dismisses, then calls the caller's listener so it can read the new value. Cancel
 * or a tap on the surrounding space only dismisses.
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

public class SetTargetTimePop extends PopupWindow implements OnClickListener,OnWheelChangedListener {
	
	/**
	 * Holds the last confirmed duration label, such as "00:30:00". It is shared by every instance,
	 * and cancelling leaves it unchanged.
	 */
	public static String resTIME = "";
	
	private View contextView;
	private TextView lyCancel;
	private TextView tvOk;
	private View.OnClickListener listener;
	private WheelView mHeight;
	private Context cxt;
	private String[] dataStr_TIME;
	
	
	/**
	 * contextView must already contain lyCancel, tvOk, bangbangKind and targettime_lySpace,
	 * because initUI looks each one up and dereferences it straight away.
	 */
	public SetTargetTimePop(View contextView, int width, int height,View.OnClickListener listener,Context context) {
		super(contextView, width, height, true);
		this.cxt = context;
		this.contextView = contextView;
		this.listener = listener;
		setAnimationStyle(R.style.PopupWindowAnimation);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		ColorDrawable cd = new ColorDrawable();
		// A transparent background drawable is set so that the popup can react to outside touches
		// and close on them.
		setBackgroundDrawable(cd);
		
		initUI();
		// Must run after initUI, because it needs mHeight, and it is the step that fills
		// dataStr_TIME for onClick.
		setUpData();
	}
	private void initUI() {
		lyCancel = (TextView)contextView.findViewById(R.id.lyCancel);
		lyCancel.setOnClickListener(this);
		tvOk = (TextView)contextView.findViewById(R.id.tvOk);
		tvOk.setOnClickListener(this);
		mHeight = (WheelView)contextView.findViewById(R.id.bangbangKind);
		contextView.findViewById(R.id.targettime_lySpace).setOnClickListener(this);
	}
	
	private void setUpData() {
		mHeight.setViewAdapter(new ArrayWheelAdapter<String>(cxt, getData()));
		mHeight.setVisibleItems(7);
		mHeight.setCurrentItem(70);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyCancel:
			dismiss();
			break;
		case R.id.tvOk:
			// The wheel position maps straight to an array index, so position 4 gives "00:30:00".
			// The value is assigned before listener.onClick so that the caller sees it.
			resTIME =  dataStr_TIME[mHeight.getCurrentItem()];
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
		// Shows the popup over contextView's window at the top. update() applies the focus and
		// touch settings to the window that is now showing.
		showAtLocation(contextView, Gravity.TOP, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		update();
	}
	
	public void show () {
		showAtLocation(contextView, Gravity.TOP, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		update();
	}

	/**
	 * The choice is read only when OK is pressed, so wheel movement needs no handling here.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
	}
	
	private String[] getData() {
		// Fifty-four labels rise from "00:10:00" to "04:55:00", and wheel position i shows entry
		// i.
		dataStr_TIME = new String[] {"00:10:00", "00:15:00", "00:20:00", "00:25:00", "00:30:00", "00:35:00", "00:40:00", "00:45:00"
			, "00:50:00", "00:55:00", "01:00:00", "01:10:00", "01:15:00", "01:20:00", "01:25:00", "01:30:00", "01:35:00", "01:40:00"
			, "01:45:00", "01:50:00", "01:55:00", "02:00:00", "02:10:00", "02:15:00", "02:20:00", "02:25:00", "02:30:00", "02:35:00"
			, "02:40:00", "02:45:00", "02:50:00", "02:55:00", "03:00:00", "03:10:00", "03:15:00", "03:20:00", "03:25:00", "03:30:00"
			, "03:35:00", "03:40:00", "03:45:00", "03:50:00", "03:55:00", "04:00:00", "04:10:00", "04:15:00", "04:20:00", "04:25:00"
			, "04:30:00", "04:35:00", "04:40:00", "04:45:00", "04:50:00", "04:55:00"};
		
		
		return dataStr_TIME;
	}
}
