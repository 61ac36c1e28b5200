/*
 * Popup wheel picker over a caller-supplied array of kind labels. Construction wires the OK,
 * cancel and background views of contextView, fills the wheel from that array and starts it on
 * index 2. On OK the chosen index and text are stored in the static fields
 * bangbangKindCurrentPosition and strBangbangKind. The popup is then dismissed, and only after
 * that does the caller's listener run. Any other click only dismisses.
 */
package com.peldanor.runderful.ui.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class BangbangKindPop extends PopupWindow implements View.OnClickListener,OnWheelChangedListener {

	private View contextView;
	private WheelView bangbangKindView;
	private View.OnClickListener listener;
	private String[] dataStr_W;
	private TextView tvOk;
	private TextView lyCancel;
	private Context cxt;
	public static String strBangbangKind="";
	/**
	 * Static and written only on OK, so it keeps the last confirmed index across instances.
	 */
	public static int bangbangKindCurrentPosition = 0;//上次选择的位置，默认是第一个
	private Handler mHandler;
	public BangbangKindPop(View contextView, int width, int height,String[] bangbangData,
			View.OnClickListener listener,Context cxt) {
		super(contextView, width, height, true);
		this.cxt = cxt;
		this.contextView = contextView;
		this.listener = listener;
		this.dataStr_W = bangbangData;
		
		
		this.setAnimationStyle(R.style.PopupWindowAnimation);
		
		this.setFocusable(true);
		
		this.setTouchable(true);
		
		this.setOutsideTouchable(true);

		// A non-null background lets the popup be dismissed by outside touches and the back key.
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

		
		
		contextView.findViewById(R.id.bangbangkind_lySpace).setOnClickListener(this);
	}

	/** 初始化数据 */
	private void setUpData() {
	
		bangbangKindView.setViewAdapter(new ArrayWheelAdapter<String>(cxt, dataStr_W));
		
		bangbangKindView.setVisibleItems(6);
		
		// Opens on the third entry of the supplied array.
		bangbangKindView.setCurrentItem(2);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lyCancel:
				dismiss();
				break;
			case R.id.tvOk: {
				// Both static fields are read from the wheel before dismiss, and the listener runs
				// afterwards, so it sees the new values.
				bangbangKindCurrentPosition = bangbangKindView.getCurrentItem();
				strBangbangKind = dataStr_W[bangbangKindView.getCurrentItem()];
				dismiss();
				listener.onClick(v);
				break;
			}
			default:
				dismiss();
				break;
		}
	}

	@SuppressLint("NewApi")
	public void show(View view) {
		// Both show overloads anchor the window on contextView at the top.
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
	private String[] getData() {	//根据语言获取数据
		// Builds a seven-entry list of kinds, using traditional-script wording when the language
		// setting equals LANG_HK and simplified wording otherwise. The list is stored in dataStr_W
		// as well as returned.
		if(SysConstants.LANG.equals(SysConstants.LANG_HK)){
			dataStr_W =  new String[]{"全程陪跑","代領物品","約人參賽","比賽拍照","馬拉松梳化客","跑友導遊","其他" };
		}else{			//其他地区,默认简体
			dataStr_W =  new String[]{"全程陪跑","代领物品","约人参赛","比赛拍照","马拉松沙发客","跑友导游","其他" };
		}
		return dataStr_W;
	}
}
