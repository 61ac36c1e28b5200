/*
 * Shows a wheel of values from getData inside a focusable popup and publishes the confirmed value
 * and its index in static fields. The constructor configures the window, binds the views in
 * contextView and fills the wheel. Pressing tvOk stores the selection, dismisses the popup, then
 * calls the caller's listener, while lyCancel, targettime_lySpace and any other view only dismiss.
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

public class SetTargetCalPop extends PopupWindow implements View.OnClickListener,OnWheelChangedListener{

	private View contextView;
	/**
	 * These fields are static, so the last confirmed value and index are shared by every instance
	 * and kept after the popup is gone.
	 */
	public static String resultCAL = "";
	public static int bangbangKindCurrentPosition = 0;

	private View.OnClickListener listener;

	private TextView lyCancel;
	private TextView tvOk;
	
	private WheelView bangbangKindView;
	
	private Context cxt;
	
	private String[] dataStr_W;

	public SetTargetCalPop(View contextView , int width ,int height ,View.OnClickListener listener,Context cxt){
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
		
		bangbangKindView = (WheelView) contextView.findViewById(R.id.bangbangKind);
		
		contextView.findViewById(R.id.targettime_lySpace).setOnClickListener(this);
	}
	
	private void setUpData() {
		bangbangKindView.setViewAdapter(new ArrayWheelAdapter<String>(cxt,getData()));
		bangbangKindView.setVisibleItems(6);
		
		// Index 2 preselects the third entry, "300".
		bangbangKindView.setCurrentItem(2);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyCancel:
			dismiss();
			break;

		case R.id.tvOk:
			// The value is stored before the listener runs so that the listener can read
			// resultCAL; dataStr_W was filled by getData during construction.
			bangbangKindCurrentPosition = bangbangKindView.getCurrentItem();
			resultCAL = dataStr_W[bangbangKindView.getCurrentItem()];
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
	 * 生成滚轮选项数据：100 到 2000，步长 100
	 */
	private String[] getData() {
		// The first loop only counts the steps: i goes 100, 200, ..., 2000, giving 20. The second
		// loop fills the array with those same values as strings.
		int maxNum = 2000;
		int baseNum = 100;
		int i = 0;
		int j = 0;
		while(i < maxNum){
			i = i+baseNum;
			j++;
		}
		dataStr_W = new String[j];
		i = 0;
		j = 0;
		while(i < maxNum){
			i = i+baseNum;
			dataStr_W[j++] = ""+i;
		}
		
		
		return dataStr_W;
	}
	
	

}
