/*
 * Offers a wheel of five clothing sizes from S to XXL and publishes the confirmed size in the
 * static strSex, which getString returns. The constructor binds the views in initUI before
 * setUpData fills the wheel and selects index 0. Confirming stores the size first, then dismisses
 * and notifies the caller's listener. Cancel and the lySpace area only dismiss.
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

public class ClothesSizePop extends PopupWindow implements OnClickListener,OnWheelChangedListener{  
	private View contextView;
	private WheelView mWeight;
	private TextView lyCancel,tvOk;
	private Context cxt;
	private String[] dataStr_W;
	private OnClickListener listener;
	public static String strSex="";
	public ClothesSizePop(View contextView, int width, int height,OnClickListener listener,Context cxt) {  
	     super(contextView, width, height, true);  
	     this.cxt = cxt;
	     this.contextView = contextView;  
	     this.listener=listener;
	     setAnimationStyle(R.style.PopupWindowAnimation);  
	     this.setFocusable(true);  
	     this.setTouchable(true);  
	     this.setOutsideTouchable(true);  
	     // Zero alpha gives a transparent background. Having a background at all lets touches
	     // outside the popup dismiss it.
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
		mWeight = (WheelView) contextView.findViewById(R.id.mSex);
		contextView.findViewById(R.id.lySpace).setOnClickListener(this);
	}
	
	private void setUpData(){
		mWeight.setViewAdapter(new ArrayWheelAdapter<String>(cxt, getData()));
		mWeight.setVisibleItems(6);
		// Index 0 is "S", so an untouched wheel confirms "S".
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
			// The wheel position indexes dataStr_W directly: position 3 stores "XL". The value is
			// read before dismiss, and the listener runs after it.
			strSex = dataStr_W[mWeight.getCurrentItem()];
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
		dataStr_W = new String[5];
		dataStr_W[0] = "S";
		dataStr_W[1] = "M";
		dataStr_W[2] = "L";
		dataStr_W[3] = "XL";
		dataStr_W[4] = "XXL";
		return dataStr_W;
	}
   
	/**
	 * Linear search over the five sizes. "XXL" moves the wheel to index 4, and an unknown size
	 * such as "XS" leaves it where it was. item must be non-null.
	 */
	public void setCurrentItem(String item){
		for (int i = 0; i < dataStr_W.length; i++) {
			if(item.equals(dataStr_W[i])){
				mWeight.setCurrentItem(i);
				break;
			}
		}
	}
}
