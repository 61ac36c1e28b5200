/*
 * Shows a focusable popup with one WheelView holding four fixed Chinese labels. On confirm it
 * copies the chosen label into the static strSex, then dismisses and calls the caller's listener.
 * The constructor sets up the window, then initUI binds the buttons and wheel from contextView,
 * then setUpData fills the wheel, which needs mWeight already bound. Because strSex is static,
 * every CardPop instance shares one value, and it keeps the last confirmed choice.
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

public class CardPop extends PopupWindow implements OnClickListener,OnWheelChangedListener{  
	private View contextView;
	private WheelView mWeight;
	private TextView lyCancel,tvOk;
	private Context cxt;
	private String[] dataStr_W;
	private OnClickListener listener;
	public static String strSex="";
	public CardPop(View contextView, int width, int height,OnClickListener listener,Context cxt) {  
	     super(contextView, width, height, true);  
	     this.cxt = cxt;
	     this.contextView = contextView;  
	     this.listener=listener;
	     setAnimationStyle(R.style.PopupWindowAnimation);  
	     this.setFocusable(true);  
	     this.setTouchable(true);  
	     this.setOutsideTouchable(true);  
	     // 0x000000 has zero alpha, so the background is fully transparent. A non-null background
	     // is what lets the outside-touch setting close the popup.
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
		mWeight.setCurrentItem(0);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyCancel:
			dismiss();
			break;
		case R.id.tvOk:
			// The label is stored before dismiss and the listener call so the listener can already
			// read it through getSelectData. For example, a wheel resting on item 2 stores
			// dataStr_W[2].
			strSex = dataStr_W[mWeight.getCurrentItem()];
			dismiss();
			listener.onClick(v);
			break;

		// The lySpace area lands here and only closes the popup. Like Cancel, it leaves strSex at
		// its previous value.
		default:
			dismiss();
			break;
		}
	}
	
	public String getSelectData(){
		return strSex;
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
		dataStr_W = new String[4];
		dataStr_W[0] = "身份证";
		dataStr_W[1] = "护照";
		dataStr_W[2] = "港澳通行证";
		dataStr_W[3] = "其他";
		return dataStr_W;
	}
   
	/**
	 * Moves the wheel to the first label equal to item, and leaves it in place when nothing
	 * matches. item must not be null, because equals is called on it.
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
