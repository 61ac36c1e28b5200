/*
 * Lets the user pick a height from a wheel of the numbers 100 to 250 as strings, starting at 170.
 * The confirmed value goes into the static strHeight, shared by every HeightPop instance. The
 * constructor binds views in initUI, then setUpData builds the data and positions the wheel.
 * setCurrentItem moves the wheel to a matching value, and confirming stores the value before
 * dismissing and notifying the listener.
 */
package com.peldanor.runderful.ui.pop;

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

public class HeightPop extends PopupWindow implements OnClickListener,OnWheelChangedListener{  
	private View contextView;
	private WheelView mHeight;
	private TextView lyCancel,tvOk;
	private Context cxt;
	private String[] dataStr_H;
	private OnClickListener listener;
	public static String strHeight="";
	public HeightPop(View contextView, int width, int height,OnClickListener listener,Context cxt) {  
	     super(contextView, width, height, true);  
	     this.cxt = cxt;
	     this.contextView = contextView;  
	     this.listener=listener;
	     setAnimationStyle(R.style.PopupWindowAnimation);  
	     this.setFocusable(true);  
	     this.setTouchable(true);  
	     this.setOutsideTouchable(true);  
	     // The transparent background is what allows outside touches to dismiss the popup.
	     ColorDrawable cd = new ColorDrawable(0x000000);    
	     this.setBackgroundDrawable(cd);
	     
	     initUI();
	     setUpData();
	}

	@SuppressWarnings("deprecation")
	private void initUI() {
		lyCancel=(TextView) contextView.findViewById(R.id.lyCancel);
		lyCancel.setOnClickListener(this);
		
		tvOk=(TextView) contextView.findViewById(R.id.tvOk);
		tvOk.setOnClickListener(this);
		mHeight = (WheelView) contextView.findViewById(R.id.mHeight);
		contextView.findViewById(R.id.lySpace).setOnClickListener(this);
	}
	
	private void setUpData(){
		mHeight.setViewAdapter(new ArrayWheelAdapter<String>(cxt, getData()));
		mHeight.setVisibleItems(7);
		// Index 70 holds 100 + 70 = "170", the default shown when the popup opens.
		mHeight.setCurrentItem(70);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyCancel:
			dismiss();
			break;
		case R.id.tvOk:
			// The wheel index maps back through the same offset: position 25 stores "125". Cancel
			// and lySpace leave strHeight unchanged.
			strHeight = dataStr_H[mHeight.getCurrentItem()];
			dismiss();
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
		this.update();
	}
	public void show() {
		showAtLocation(contextView, Gravity.TOP, -1, -1);
		this.update();
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		
	}

	private String[] getData(){
		// 151 slots cover 100 through 250 inclusive, because the loop stops before 251. index runs
		// from 0 to 150, and each slot holds i as text.
		dataStr_H = new String[151];
		int index = 0;
		for (int i = 100; i < 251; i++) {
			dataStr_H[index++] = String.valueOf(i);
		}
		return dataStr_H;
	}
   
	/**
	 * Matches by exact string, so "170" selects index 70 but "170cm" or "99" leave the wheel
	 * unchanged. item must be non-null.
	 */
	public void setCurrentItem(String item){
		for (int i = 0; i < dataStr_H.length; i++) {
			if(item.equals(dataStr_H[i])){
				mHeight.setCurrentItem(i);
				break;
			}
		}
	}
}
