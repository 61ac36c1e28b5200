/*
 * Offers a wheel of the numbers 20 through 200 as strings, opening at 60. The confirmed value goes
 * into the static strWeight, shared across instances. The constructor binds views in initUI, then
 * setUpData fills and positions the wheel. Confirming copies the value before dismissing and
 * calling the caller's listener. Cancel and the lySpace area only dismiss.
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

public class MarathonMatchNamePop extends PopupWindow implements OnClickListener,OnWheelChangedListener{  
	private View contextView;
	private WheelView mWeight;
	private TextView lyCancel,tvOk;
	private Context cxt;
	private String[] dataStr_W;
	private OnClickListener listener;
	public static String strWeight="";
	public MarathonMatchNamePop(View contextView, int width, int height,OnClickListener listener,Context cxt) {  
	     super(contextView, width, height, true);  
	     this.cxt = cxt;
	     this.contextView = contextView;  
	     this.listener=listener;
	     setAnimationStyle(R.style.PopupWindowAnimation);  
	     this.setFocusable(true);  
	     this.setTouchable(true);  
	     this.setOutsideTouchable(true);  
	     ColorDrawable cd = new ColorDrawable(0x000000);    
	     // Zero alpha keeps the background invisible while still enabling dismissal on outside
	     // touches.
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
		mWeight = (WheelView) contextView.findViewById(R.id.mWeight);
		contextView.findViewById(R.id.lySpace).setOnClickListener(this);
	}
	
	private void setUpData(){
		mWeight.setViewAdapter(new ArrayWheelAdapter<String>(cxt, getData()));
		mWeight.setVisibleItems(7);
		// Index 40 holds 20 + 40 = "60", the value shown when the popup opens.
		mWeight.setCurrentItem(40);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyCancel:
			dismiss();
			break;
		case R.id.tvOk:
			// Position maps to value by adding 20: position 0 stores "20" and position 180 stores
			// "200".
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
		// 181 slots cover 20 through 200 inclusive, because the loop stops before 201.
		dataStr_W = new String[181];
		int index = 0;
		for (int i = 20; i < 201; i++) {
			dataStr_W[index++] = String.valueOf(i);
		}
		return dataStr_W;
	}
   
	
}
