/*
 * Shows a wheel picker in a popup for choosing an age, either as a range from a fixed list or as a
 * single number from 0 to 99. The mode comes from the static editTypeFlag when the list is built
 * during construction, so it must be set before the popup is created. Pressing OK stores the
 * selected text in the static strAge, dismisses the popup and then calls the caller's click
 * listener, which can read strAge. Cancel and background taps only dismiss.
 */
package com.peldanor.runderful.ui.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldanor.runderful.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class AgePop extends PopupWindow implements View.OnClickListener,OnWheelChangedListener {

	private View contextView;
	private WheelView mAge;
	private View.OnClickListener listener;
	/**
	 * Static, so the last confirmed value is shared by all instances and outlasts the popup.
	 */
	public static String strAge="";
	private String[] dataStr_W;
	private TextView tvOk;
	private TextView lyCancel;
	private Context cxt;
	public static boolean editTypeFlag = false;//true:单个数字  false：范围,默认false
	public AgePop(View contextView, int width,int height,
			View.OnClickListener listener,Context cxt) {
		super(contextView, width, height, true);
		this.cxt = cxt;
		this.contextView = contextView;
		this.listener = listener;
		setAnimationStyle(R.style.PopupWindowAnimation);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// Colour 0 gives a fully transparent background.
		ColorDrawable cd = new ColorDrawable(0);
		setBackgroundDrawable(cd);
		initUI();
		setUpData();
	}

	private void initUI() {
		lyCancel = (TextView) contextView.findViewById(R.id.lyCancel);
		lyCancel.setOnClickListener(this);
		tvOk = (TextView) contextView.findViewById(R.id.tvOk);
		tvOk.setOnClickListener(this);
		mAge = (WheelView) contextView.findViewById(R.id.mAge);

		// 背景界面
		contextView.findViewById(R.id.lySpace).setOnClickListener(this);
	}

	/** 初始化数据 */
	private void setUpData() {

		mAge.setViewAdapter(new ArrayWheelAdapter<String>(cxt, getData()));

		mAge.setVisibleItems(6);

		// Starts on index 10. In range mode that is the eleventh entry, the one between "50-55"
		// and "55-60"; in single-number mode it is "10".
		mAge.setCurrentItem(10);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyCancel:
			dismiss();
			break;
		case R.id.tvOk:
		    // Assigned before listener.onClick so the listener sees the new value.
		    strAge = dataStr_W[mAge.getCurrentItem()];
			this.dismiss();
			listener.onClick(v);
			break;
		default:
			dismiss();
			break;
		}
	}

	@SuppressLint("NewApi")
	public void show(View view) {
		showAtLocation(view, Gravity.TOP, -1, -1);
		update();
	}

	public void show() {
		showAtLocation(contextView, Gravity.TOP, -1, -1);
		update();
	}

	public void onChanged(WheelView wheel, int oldValue, int newValue) {
	}

	// 获取选择轮显示数值
	private String[] getData() {
		if(editTypeFlag==false)	//false：范围,默认false
			dataStr_W =  new String[]{"5-10","10-15", "15-20", "20-25", "25-30", "30-35", "35-40", "40-45", "45-50","50-55","不限","55-60","60-65","65-70","70-75","75-80","80-85" };
		else{	//true:单个数字
			// Entry i holds the decimal text of i, giving "0" through "99".
			dataStr_W = new String[100];
			for(int i=0;i<100;i++){
				if(i==0)
					dataStr_W[i] = "0";
				else
					dataStr_W[i] = String.valueOf(i);
			}
		}
		return dataStr_W;
	}

	// 设置选择轮当前项
	public void setCurrentItem(String string){
		// Selects the first entry equal to the given text. With no match the wheel stays where it
		// was, and a null argument throws NullPointerException.
		for(int i=0; i<dataStr_W.length; i++){
			if(string.equals(dataStr_W[i])){
				mAge.setCurrentItem(i);
				break;
			}
		}
	}

}
