/*
 * Shows a wheel of distance strings from getData inside a focusable popup and publishes the
 * confirmed value and its index in the static fields resultDistance and
 * bangbangKindCurrentPosition. The constructor configures the window, binds the views in
 * contextView and fills the wheel. Pressing tvOk stores the selection, dismisses the popup, then
 * calls the caller's listener, while lyCancel, lySpace and any other view only dismiss.
 */
package com.peldanor.runderful.ui.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldanor.runderful.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class SetTargetDistancePop extends PopupWindow implements View.OnClickListener,OnWheelChangedListener{

	private View contextView;
	/**
	 * Static, so the value is shared by every instance and the listener can read it after tvOk is
	 * pressed.
	 */
	public static String resultDistance = "";
	public static int bangbangKindCurrentPosition = 0;

	private View.OnClickListener listener;

	private TextView lyCancel;
	private TextView tvOk;
	
	private WheelView bangbangKindView;
	
	private Context cxt;
	
	private String[] dataStr_W;

	public SetTargetDistancePop(View contextView , int width ,int height ,View.OnClickListener listener,Context cxt){
		super(contextView, width, height, true);
		this.cxt = cxt;
		this.contextView = contextView;
		this.listener = listener;
		this.setAnimationStyle(R.style.PopupWindowAnimation);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());  
		initUI();
		setUpData();
	}
	
	private void initUI() {
		lyCancel = (TextView) contextView.findViewById(R.id.lyCancel);
		lyCancel.setOnClickListener(this);

		tvOk = (TextView) contextView.findViewById(R.id.tvOk);
		tvOk.setOnClickListener(this);
		
		bangbangKindView = (WheelView) contextView.findViewById(R.id.set_target_distance);
		
		contextView.findViewById(R.id.lySpace).setOnClickListener(this);
	}
	
	private void setUpData() {
		bangbangKindView.setViewAdapter(new ArrayWheelAdapter<String>(cxt,getData()));
		bangbangKindView.setVisibleItems(6);
		
		// Index 2 preselects "2.0".
		bangbangKindView.setCurrentItem(2);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyCancel:
			dismiss();
			break;

		case R.id.tvOk:
			bangbangKindCurrentPosition = bangbangKindView.getCurrentItem();
			// The wheel and dataStr_W come from the same getData array, so the wheel's current
			// index is a valid index into the array.
			resultDistance = dataStr_W[bangbangKindView.getCurrentItem()];
			dismiss();
			listener.onClick(v);
			break;		

		default:
			dismiss();
			break;
		}
		
	}

	@SuppressLint("NewApi")
	public void show(View v){
		 this.showAtLocation(contextView, Gravity.TOP,
		 -1,-1);
		 
        this.update();  
	}
	
	public void show(){
		 this.showAtLocation(contextView, Gravity.TOP,
		 -1,-1);
        this.update();  
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		
	}
	
	/**
	 * 生成滚轮选项数据：1.0 到 200.0，步长 0.5
	 */
	private String[] getData() {
		float maxNum = 200;
		// 0.5 is exact in binary floating point, so repeated addition lands exactly on 200 and the
		// two loops run the same number of times.
		float baseNum = (float) 0.5;
		
		int j = 0;
		// Counts the steps, with j increased in the loop header: i goes 1.0, 1.5, ..., 200.0, so j
		// ends at 399.
		for(float i=baseNum ;i<maxNum;j++){
			i = i+baseNum;
		}
		dataStr_W = new String[j];
		int k = 0;
		for(float i=baseNum ;i<maxNum;){
			i = i+baseNum;
			// Concatenating a float gives strings such as "1.0" and "1.5".
			dataStr_W[k++] = i+"";
		}
		
		
		return dataStr_W;
	}
	
	

}
