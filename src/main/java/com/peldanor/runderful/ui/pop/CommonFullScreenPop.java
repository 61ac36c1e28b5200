/*
 * Builds a popup from R.layout.comfullscreenpop that fills the screen below the status bar and
 * shows the given message text. Both of its buttons forward clicks to the single listener supplied
 * by the caller, which tells them apart by view id. Each showMenu call inflates a new view and
 * replaces the public pop field.
 */
package com.peldanor.runderful.ui.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldanor.runderful.R;

public class CommonFullScreenPop {
	private Context cxt;
	public PopupWindow pop;
	private String tosttxt;
	private GetScreenWH getScreenWH = null;
	public boolean isTrue = false;
	private OnClickListener ocl;

	/**
	 * 构造方法
	 * 
	 * @param cxt
	 */
	public CommonFullScreenPop(Context cxt, String tosttxt, OnClickListener ocl) {
		this.cxt = cxt;
		this.tosttxt = tosttxt;
		this.ocl = ocl;
		// The context is cast to Activity, so passing any other Context type throws
		// ClassCastException here.
		getScreenWH = new GetScreenWH((Activity) cxt);
	}

	/**
	 * 菜单
	 */
	public void showMenu() {
		ViewGroup mRootView = new LinearLayout(cxt);
		// Inflating against a throwaway LinearLayout with attachToRoot false lets the layout's
		// root parameters resolve without attaching the view anywhere.
		View popView = ((LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.comfullscreenpop, mRootView, false);
		TextView txt = (TextView) popView.findViewById(R.id.change_tosttxt);
		txt.setText(tosttxt);
		// 初始化一个PopuoWindow，里面参数依次为：显示在PopupWindow里的view,宽度，高度，是否有焦点
		pop = new PopupWindow(popView, getScreenWH.getWidth(), getScreenWH.getHeight() - getStatusBarHeight(), true);
		pop.setBackgroundDrawable(new BitmapDrawable()); // 设置背景图片，不设置就没办法点击外部取消
		popView.findViewById(R.id.isfalse).setOnClickListener(ocl);
		popView.findViewById(R.id.istrue).setOnClickListener(ocl);
		// The y offset equals the status bar height, so the popup starts just below the bar and
		// ends at the bottom edge.
		pop.showAtLocation(mRootView, Gravity.NO_GRAVITY, 0, getStatusBarHeight());
	}

	/**
	 * 获取系统状态栏高度
	 * 
	 * @return
	 */
	public int getStatusBarHeight() {
		int result = 0;
		// getIdentifier returns 0 when the platform dimension is missing, which keeps the result
		// at 0 and places the popup at the very top.
		int resourceId = cxt.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = cxt.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
}
