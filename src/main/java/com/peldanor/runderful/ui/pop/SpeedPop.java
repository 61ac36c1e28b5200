/*
 * Shows a wheel picker of pace ranges in a popup, with an unrestricted entry first and 30-second
 * bands after it. The constructor wires the buttons and fills the wheel through getData, which
 * also keeps the labels in dataStr_W. Pressing OK writes the selected label into the static
 * strSpeed, dismisses, and then calls the caller's listener, which can read the new value. Cancel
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

public class SpeedPop extends PopupWindow implements OnClickListener,OnWheelChangedListener {
	
	/**
	 * Holds the last confirmed pace label, shared by every instance. It stays "" until OK is first
	 * pressed.
	 */
	public static String strSpeed = "";
	
	private View contextView;
	private TextView lyCancel;
	private TextView tvOk;
	private View.OnClickListener listener;
	private WheelView mSpeed;
	private Context cxt;
	private String[] dataStr_W;
	
	
	/**
	 * contextView must contain lyCancel, tvOk, mSpeed and lySpace, since each is dereferenced as
	 * soon as it is found.
	 */
	public SpeedPop(View contextView, int width, int height,View.OnClickListener listener,Context context) {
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
		mSpeed = (WheelView)contextView.findViewById(R.id.mSpeed);
		contextView.findViewById(R.id.lySpace).setOnClickListener(this);
	}
	
	private void setUpData() {
		mSpeed.setViewAdapter(new ArrayWheelAdapter<String>(cxt, getData()));
		mSpeed.setVisibleItems(7);
		// The wheel starts on index 0, the unrestricted entry.
		mSpeed.setCurrentItem(0);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyCancel:
			dismiss();
			break;
		case R.id.tvOk:
			// The wheel index selects the label directly, so index 11 gives "5'00\"-5'30\"".
			strSpeed = dataStr_W[mSpeed.getCurrentItem()];
			dismiss();
			// The listener runs after strSpeed is set, so the caller reads the fresh value.
			listener.onClick(v);
			break;
		default:
			dismiss();
			break;
		}
	}
	
	@SuppressLint("NewApi") 
	public void show(View view ) {
		// The popup is anchored at the top of contextView's window, and update() applies the
		// current settings to the visible window.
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
		// Holds 25 entries: index 0 is the unrestricted label, and index n from 1 to 24 covers
		// (n-1)×30 s to n×30 s in minute'second" form.
		dataStr_W = new String[25];
		
		dataStr_W[0] = "不限";
		dataStr_W[1] = "0'00\"-0'30\"";
		dataStr_W[2] = "0'30\"-1'00\"";
		dataStr_W[3] = "1'00\"-1'30\"";
		dataStr_W[4] = "1'30\"-2'00\"";
		dataStr_W[5] = "2'00\"-2'30\"";
		dataStr_W[6] = "2'30\"-3'00\"";
		dataStr_W[7] = "3'00\"-3'30\"";
		dataStr_W[8] = "3'30\"-4'00\"";
		dataStr_W[9] = "4'00\"-4'30\"";
		dataStr_W[10] = "4'30\"-5'00\"";
		dataStr_W[11] = "5'00\"-5'30\"";
		dataStr_W[12] = "5'30\"-6'00\"";
		dataStr_W[13] = "6'00\"-6'30\"";
		dataStr_W[14] = "6'30\"-7'00\"";
		dataStr_W[15] = "7'00\"-7'30\"";
		dataStr_W[16] = "7'30\"-8'00\"";
		dataStr_W[17] = "8'00\"-8'30\"";
		dataStr_W[18] = "8'30\"-9'00\"";
		dataStr_W[19] = "9'00\"-9'30\"";
		dataStr_W[20] = "9'30\"-10'00\"";
		dataStr_W[21] = "10'00\"-10'30\"";
		dataStr_W[22] = "10'30\"-11'00\"";
		dataStr_W[23] = "11'00\"-11'30\"";
		dataStr_W[24] = "11'30\"-12'00\"";
		
		return dataStr_W;
	}
	
}
