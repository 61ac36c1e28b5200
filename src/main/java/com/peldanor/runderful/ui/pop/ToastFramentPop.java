/*
 * Shows a centred prompt with an image and a message. Its confirm control sends the user to
 * LoginActivity and finishes the current activity, while its other control just closes the prompt.
 * The constructor stores the activity, the text and a drawable resource id. showMenu inflates the
 * layout, fills it, sizes the popup to the screen below the status bar, and wires both controls.
 */
package com.peldanor.runderful.ui.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.login.LoginActivity;

public class ToastFramentPop{
	private Activity act;
	private String tosttxt;
	/**
	 * A drawable resource id shown in iv_pic.
	 */
	private int back;
	private View.OnClickListener ocl;
	private Context cxt;
	public PopupWindow pop;
	private GetScreenWH getScreenWH = null;
	public boolean isTrue = false;
	
	public ToastFramentPop(Activity act,String tosttxt,int back) {
		this.cxt = act;
		this.act = act;
		this.tosttxt = tosttxt;
		this.back = back;
		this.ocl = ocl;
		getScreenWH = new GetScreenWH(act);
	}
		
	/**
	 * Each call inflates a new view and replaces pop.
	 */
	public void showMenu(){
		
		
		ViewGroup mRootView =  new LinearLayout(cxt);
		View popView = ((LayoutInflater)cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.toastframentpop, mRootView, false);
		LinearLayout layout = (LinearLayout)popView.findViewById(R.id.skipbackground);
		TextView txt = (TextView)popView.findViewById(R.id.change_tosttxt1);
		ImageView ivPic = (ImageView)popView.findViewById(R.id.iv_pic);
		// back must be a valid drawable id, or setImageResource cannot load it.
		ivPic.setImageResource(back);
		
		txt.setText(tosttxt);
 		// 創建PopupWindow彈出窗口
		pop = new PopupWindow(popView, getScreenWH.getWidth(),
				getScreenWH.getHeight()-getStatusBarHeight(), true);
		// 設置彈出窗口的背景
		pop.setBackgroundDrawable(new BitmapDrawable());
		
		popView.findViewById(R.id.isfalse).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(pop.isShowing()){
					pop.dismiss();
				}

			}
		});
		// Confirm dismisses first, then starts LoginActivity and finishes the host activity, so
		// the user cannot go back to that screen.
		popView.findViewById(R.id.istrue).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(pop.isShowing()){
					pop.dismiss();
				}
				act.startActivity(new Intent(act,LoginActivity.class));
				act.finish();
			}
		});
		// The popup is anchored to the activity's decor view, so the activity window must be
		// attached when this runs.
		pop.showAtLocation(act.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	/**
	 * 获取状态栏的高度
	 */
	public int getStatusBarHeight() {
		// Returns 0 when the platform has no status_bar_height resource, and the popup then takes
		// the full screen height.
		int result = 0;
		int resourceId = cxt.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = cxt.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
}
