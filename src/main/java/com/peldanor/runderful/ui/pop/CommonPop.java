/*
 * Presents a caller-supplied list of strings on one wheel and tracks the selected string in the
 * public field myCurrentProviceName. A second wheel is bound and listened to but hidden. setUpData
 * fills the first wheel and records the starting selection. Every later change on that wheel
 * re-runs updateCities through onChanged. Confirming only dismisses and calls the listener, which
 * is expected to read myCurrentProviceName itself.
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

import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class CommonPop extends PopupWindow implements OnClickListener,OnWheelChangedListener{  
	private View contextView;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private TextView lyCancel,tvOk;
	private Context cxt;
	private List<String> mProvinceDatas;
	private OnClickListener listener;
	public String myCurrentProviceName;
	public CommonPop(View contextView, int width, int height,OnClickListener listener,Context cxt,List<String> list) {  
	     super(contextView, width, height, true);  
	     this.cxt = cxt;
	     this.contextView = contextView;  
	     this.listener=listener;
	     mProvinceDatas=list;
	     setAnimationStyle(R.style.PopupWindowAnimation);  
	     this.setFocusable(true);  
	     this.setTouchable(true);  
	     this.setOutsideTouchable(true);  
	     ColorDrawable cd = new ColorDrawable(0x000000);    
	     this.setBackgroundDrawable(cd);
	     
	     initUI();
	     setUpData();
	     // The lySpace click handler is attached after setUpData; clicks on it fall to the default
	     // branch and dismiss.
	     contextView.findViewById(R.id.lySpace).setOnClickListener(this);
	}

	private void initUI() {
		lyCancel=(TextView) contextView.findViewById(R.id.lyCancel);
		lyCancel.setOnClickListener(this);
		
		tvOk=(TextView) contextView.findViewById(R.id.tvOk);
		tvOk.setOnClickListener(this);
		mViewProvince = (WheelView) contextView.findViewById(R.id.mViewProvince);
		mViewCity = (WheelView) contextView.findViewById(R.id.mViewCity);

		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		// GONE removes the second wheel from layout entirely, so only the list wheel takes space.
		mViewCity.setVisibility(View.GONE);
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyCancel:
			dismiss();
			break;
		case R.id.tvOk:
			// No value is captured here; myCurrentProviceName already holds the latest selection
			// from onChanged.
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
	
	/**
	 * Stores the name of the item selected on the first wheel
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		// Any index past the end falls back to 0. With an empty list, size()-1 is -1, so the index
		// becomes 0 and get(0) throws, so the list must hold at least one item.
		if(pCurrent>mProvinceDatas.size()-1){
			pCurrent=0;
		}
		myCurrentProviceName = mProvinceDatas.get(pCurrent);
	}
	
	private void setUpData(){
		// The list is copied into an array sized to it for the adapter; changes to the list after
		// construction do not reach the wheel.
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(cxt, mProvinceDatas.toArray(new String[mProvinceDatas.size()])));
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		updateCities();
	}
}
