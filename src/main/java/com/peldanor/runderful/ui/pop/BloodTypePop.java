/*
 * Popup wheel picker offering five fixed blood-type entries. The constructor wires the OK, cancel
 * and background views from contextView, fills the wheel and starts it on the first entry. On OK
 * the chosen text goes into the static strSex, the popup is dismissed and then the caller's
 * listener runs. getString returns that stored value, and setCurrentItem preselects an entry by
 * its text.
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

public class BloodTypePop extends PopupWindow implements View.OnClickListener,OnWheelChangedListener {

	private View contextView;
	private WheelView mWeight;
	private View.OnClickListener listener;
	/**
	 * Static, so every instance shares the last confirmed choice. It stays empty until OK is first
	 * pressed.
	 */
	public static String strSex="";
	private String[] dataStr_W;
	private TextView tvOk;
	private TextView lyCancel;
	private Context cxt;
	
	public BloodTypePop(View contextView, int width,
			int height, View.OnClickListener listener,Context cxt) {
		super(contextView, width, height, true);
		this.cxt = cxt;
		this.contextView = contextView;
		this.listener = listener;
		
		
		
		
		this.setAnimationStyle(R.style.PopupWindowAnimation);
		
		this.setFocusable(true);
		
		this.setTouchable(true);
		
		this.setOutsideTouchable(true);

		// Colour 0 is fully transparent; having a background also lets outside touches dismiss the
		// window.
		ColorDrawable cd = new ColorDrawable(0);
		this.setBackgroundDrawable(cd);
		
		initUI();
		
		setUpData();
	}

	private void initUI() {
		lyCancel = (TextView) contextView.findViewById(R.id.lyCancel);
		lyCancel.setOnClickListener(this);
		
		tvOk = (TextView) contextView.findViewById(R.id.tvOk);
		tvOk.setOnClickListener(this);
		
		mWeight = (WheelView) contextView.findViewById(R.id.mSex);

		// 背景界面
		contextView.findViewById(R.id.lySpace).setOnClickListener(this);
	}

	/** 初始化数据 */
	private void setUpData() {
	
		mWeight.setViewAdapter(new ArrayWheelAdapter<String>(cxt, getData()));

		mWeight.setVisibleItems(6);
		
		mWeight.setCurrentItem(0);
		
	}
    public String getString(){
    	return strSex;
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyCancel:
			dismiss();
			break;
		case R.id.tvOk:
            // Stored before the listener call, so getString inside the listener already returns
            // the new choice.
            strSex = dataStr_W[mWeight.getCurrentItem()];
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
		showAtLocation(contextView, Gravity.TOP, -1, -1);
		update();
	}

	public void show() {
		showAtLocation(contextView, Gravity.TOP, -1, -1);
		update();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
	}

	// 获取选择轮显示数值
	private String[] getData() {
			dataStr_W =  new String[]{"A", "B", "O", "AB", "RH" };
		return dataStr_W;
	}

	// 设置选择轮当前项
	public void setCurrentItem(String string){
		// Matches by exact text: for example, "AB" selects index 3. An unknown value leaves the
		// wheel unchanged, and null throws NullPointerException.
		for(int i=0; i<dataStr_W.length; i++){
			if(string.equals(dataStr_W[i])){
				mWeight.setCurrentItem(i);
				break;
			}
		}
	}

}
