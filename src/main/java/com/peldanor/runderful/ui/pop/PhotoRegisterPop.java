/*
 * Shows a full-width popup below the status bar whose two text views use drawables chosen by
 * SysConstants.LANG, and passes taps on the istrue view to the caller's listener. Each call to
 * showMenu inflates a fresh view and builds a new PopupWindow, which it stores in the public pop
 * field.
 */
package com.peldanor.runderful.ui.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;

public class PhotoRegisterPop 
{
	
	public PopupWindow pop;    
	private GetScreenWH getScreenWH = null;
	
	public boolean isTrue = false;
	private View.OnClickListener ocl;
	private String tosttxt;
	private Context cxt;
	
	public PhotoRegisterPop(Context cxt,String tosttxt,View.OnClickListener ocl){
		this.cxt = cxt;
		this.tosttxt = tosttxt;
		this.ocl = ocl;
		// The context has to be an Activity: this cast and the one in showMenu depend on it.
		getScreenWH = new GetScreenWH((Activity) cxt);
	}
	
	public void showMenu(){
		ViewGroup mRootView = new LinearLayout(cxt);
		LayoutInflater inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        // The view is inflated against a throwaway LinearLayout with attachToRoot set to false, so
        // the root's layout params are applied without adding the view anywhere.
        View popView = inflater.inflate(R.layout.photoregisterpop,mRootView, false); 
        
        TextView txt = (TextView)popView.findViewById(R.id.change_tosttxt); 
        // Only the exact value "zh-cn" selects the _zh drawables; any other value uses the _hk
        // ones.
        if(SysConstants.LANG.equals("zh-cn")){
        	 txt.setBackgroundResource(R.drawable.register_know_txt_zh); 
        }else{
        	txt.setBackgroundResource(R.drawable.register_know_txt_hk); 
        }
        
        TextView truetxt = (TextView)popView.findViewById(R.id.istrue); 
        if(SysConstants.LANG.equals("zh-cn")){
        	 truetxt.setBackgroundResource(R.drawable.register_know_zh); 
        }else{
        	truetxt.setBackgroundResource(R.drawable.register_know_hk); 
        }
        
        // The height is GetScreenWH's height minus the status bar, and the window is shown at a y
        // equal to the status bar height, so it fills the area below it.
        pop = new PopupWindow(popView,getScreenWH.getWidth(),  
        		getScreenWH.getHeight()-getStatusBarHeight(),true);  
        pop.setBackgroundDrawable(new BitmapDrawable());
		
        // Only the istrue view gets a click listener, and nothing in this class dismisses pop.
        truetxt.setOnClickListener(ocl);
		
		pop.showAtLocation(((Activity) cxt).getWindow().getDecorView(),
                Gravity.NO_GRAVITY, 0,getStatusBarHeight());  
	}
	
	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform's status_bar_height dimension; getIdentifier returns 0 when it is
		// absent, and in that case this method returns 0.
		int resourceId = cxt.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = cxt.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
}
