/*
 * Shows a wheel of four identity-document labels and stores the confirmed label in the static
 * strSex, which getString returns. getData picks traditional-character labels when
 * SysConstants.LANG equals SysConstants.LANG_HK, and simplified ones otherwise, so the language
 * must be set before construction. Views are bound in initUI before setUpData fills the wheel at
 * index 0. Confirming stores the label, dismisses and then notifies the listener.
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
import com.peldanor.runderful.conf.SysConstants;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class IdKindPop extends PopupWindow implements OnClickListener,OnWheelChangedListener{  
	private View contextView;
	private WheelView mWeight;
	private TextView lyCancel,tvOk;
	private Context cxt;
	private String[] dataStr_W;
	private OnClickListener listener;
	public static String strSex="";
	public IdKindPop(View contextView, int width, int height,OnClickListener listener,Context cxt) {  
	     super(contextView, width, height, true);  
	     this.cxt = cxt;
	     this.contextView = contextView;  
	     this.listener=listener;
	     setAnimationStyle(R.style.PopupWindowAnimation);  
	     this.setFocusable(true);  
	     this.setTouchable(true);  
	     this.setOutsideTouchable(true);  
	     ColorDrawable cd = new ColorDrawable(0x000000);    
	     // A transparent but non-null background lets the outside-touch setting close the popup.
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
			// The stored label comes from whichever language set getData built. Under LANG_HK,
			// position 1 stores the traditional form, not the simplified one.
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
		
		// The language is checked only when the popup is built; changing SysConstants.LANG later
		// does not relabel an existing popup.
		if(SysConstants.LANG.equals(SysConstants.LANG_HK)){
			dataStr_W = new String[4];
			dataStr_W[0] = "身份證";
			dataStr_W[1] = "護照";
			dataStr_W[2] = "港澳通行證";
			dataStr_W[3] = "其他";
		}else{
			dataStr_W = new String[4];
			dataStr_W[0] = "身份证";
			dataStr_W[1] = "护照";
			dataStr_W[2] = "港澳通行证";
			dataStr_W[3] = "其他";
		}
		
		
		return dataStr_W;
	}
   
	/**
	 * The comparison uses the current language's labels, so a label saved under the other script
	 * finds no match and the wheel stays put. item must be non-null.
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
