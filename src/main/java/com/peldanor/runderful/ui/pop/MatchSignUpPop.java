/*
 * Shows a focusable popup with a single wheel listing the project names of
 * MatchProjectInfo.MatchProject entries, and reports the chosen entry through fields that callers
 * read after confirmation. Both constructors configure the window, bind the views in contextView
 * and fill the wheel. Pressing tvOk records the wheel's index and name, dismisses the popup, then
 * calls the caller's listener. lyCancel, lySpace and any other clicked view only dismiss.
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
import com.peldanor.runderful.ui.match.MatchProjectInfo;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class MatchSignUpPop extends PopupWindow implements View.OnClickListener,OnWheelChangedListener{

	private View contextView;
	/**
	 * Set only when tvOk is pressed; until then they stay empty and 0, and callers read them
	 * through getSelText and getSelPos.
	 */
	public String strMatchKind = "";
	public int matchKindPosition = 0;

	private View.OnClickListener listener;

	private TextView lyCancel;
	private TextView tvOk;
	
	private WheelView mAge;
	
	private Context cxt;
	
	private String priceString = "";
	private String usd = "";
	private String[] dataStr_W;
	private List<MatchProjectInfo.MatchProject> matchKindPopList;
	
	public MatchSignUpPop(View contextView , int width ,int height ,View.OnClickListener listener,Context cxt){
		super(contextView, width, height, true);
		this.cxt = cxt;
		this.contextView = contextView;
		this.listener = listener;
		// This constructor starts from an empty list, so the wheel has no entries.
		this.matchKindPopList = new ArrayList<MatchProjectInfo.MatchProject>();
		this.setAnimationStyle(R.style.PopupWindowAnimation);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		ColorDrawable cd = new ColorDrawable(0000000000);
        this.setBackgroundDrawable(cd);  
		initUI();
		setUpData();
	}
	
	public MatchSignUpPop(View contextView ,List<MatchProjectInfo.MatchProject> list, int width ,int height,View.OnClickListener listener,Context cxt){
		super(contextView, width, height, true);
		this.cxt = cxt;
		this.contextView = contextView;
		this.listener = listener;
		// The caller's list is kept as given and is used both for the wheel names and for looking
		// up the confirmed name, so its order has to match what the wheel shows.
		this.matchKindPopList = list;
		this.setAnimationStyle(R.style.PopupWindowAnimation);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		ColorDrawable cd = new ColorDrawable(0000000000);
        this.setBackgroundDrawable(cd);  
		initUI();
		setUpData();
	}
	
	public String getSelText(){
		return strMatchKind;

	}
	
	public int getSelPos(){
		return matchKindPosition;
	}
	
	private void initUI() {
		lyCancel = (TextView) contextView.findViewById(R.id.lyCancel);
		lyCancel.setOnClickListener(this);

		tvOk = (TextView) contextView.findViewById(R.id.tvOk);
		tvOk.setOnClickListener(this);
		
		mAge = (WheelView) contextView.findViewById(R.id.mSex);
		
		contextView.findViewById(R.id.lySpace).setOnClickListener(this);
	}
	
	private void setUpData() {
	
		List<String> lis = new ArrayList<String>();
		for(int i=0;i<matchKindPopList.size();i++){
			lis.add(matchKindPopList.get(i).getProjectname());
		}
		
		// Wheel position i maps to matchKindPopList entry i, which the tvOk branch of onClick
		// relies on.
		mAge.setViewAdapter(new ArrayWheelAdapter<String>(cxt,lis.toArray(new String[lis.size()])));
		
		mAge.setVisibleItems(6);

		mAge.setCurrentItem(0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyCancel:
			dismiss();
			break;

		case R.id.tvOk:
			// The selection is stored before dismiss and before the listener runs, so the listener
			// can read getSelText and getSelPos.
			matchKindPosition = mAge.getCurrentItem();
			strMatchKind = matchKindPopList.get(mAge.getCurrentItem()).getProjectname();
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
		 // The popup is placed at the top of contextView's window with an offset of -1 on each
		 // axis.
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
	
	

}
