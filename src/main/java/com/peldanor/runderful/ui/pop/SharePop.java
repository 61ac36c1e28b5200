/*
 * Builds and shows a share sheet: a full-width popup holding a three-column grid of five share
 * targets plus cancel and close controls. The constructor copies url, title, image and content
 * from a ShareParamBean and measures the screen through GetScreenWH. start inflates the layout,
 * wires it in initPopView, and shows the popup just below the status bar. The grid adapter
 * receives the bean and asks SharePop to close through stop.
 */
package com.peldanor.runderful.ui.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.ShareRecycleViewAdapter;
import com.peldanor.runderful.adapter.SpacesItemDecoration;
import com.peldanor.runderful.pojo.ShareParamBean;
import com.selnora.client.util.UIUtils;

public class SharePop{
	private Context cxt;
	private String tosttxt;
	public PopupWindow pop;
	private GetScreenWH getScreenWH = null;
	public boolean isTrue = false;
	// 动画效果实例变量
	public AnimationDrawable animationDrawable;
	private String url = "";
	private String title = "";
	private String img = "";
	private String content1 = "";

	
	private ShareParamBean mShareParamBean;
	
	/**
	 * ctx is cast to Activity, so passing any other Context throws ClassCastException.
	 */
	public SharePop(Context ctx,ShareParamBean mShareParamBean) {
		this.cxt = ctx;
		this.mShareParamBean = mShareParamBean;
		url = mShareParamBean.url;
		title = mShareParamBean.title;
		if(mShareParamBean.img != null){
			// Newlines are removed from the image string. A null img becomes "", so img is never
			// null.
			img = mShareParamBean.img.replace("\n", "");
		}else{
			img = "";
		}
		content1 = mShareParamBean.content;
		getScreenWH = new GetScreenWH((Activity)cxt);
	}
		
	/**
	 * Any popup that is still showing is dismissed first, so repeated calls do not stack windows.
	 */
	public void start(){
		if(pop!=null && pop.isShowing()){
			pop.dismiss();
		}
		
		// The throwaway LinearLayout only serves as the parent during inflation, so the root's
		// layout params resolve. Because attachToRoot is false, the view is not added to it.
		ViewGroup mRootView =  new LinearLayout(cxt);
		View popView = ((LayoutInflater)cxt
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.share_pop_ll, mRootView, false);
		
		
		// The grid and buttons are wired before the PopupWindow wraps the view.
		initPopView(popView);
		// 創建PopupWindow彈出窗口
		pop = new PopupWindow(popView, getScreenWH.getWidth(),
				getScreenWH.getHeight()-getStatusBarHeight(), true);
		// 設置彈出窗口的背景
		pop.setBackgroundDrawable(new BitmapDrawable());
		// The height is the screen height minus the status bar, so together with the y offset at
		// show time the sheet fills the area below the status bar.
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);
		
        popView.setOnKeyListener(
        		new View.OnKeyListener() {
    				
    				@Override
    				public boolean onKey(View v, int keyCode, KeyEvent event) {
    					
    					// Back is consumed so the popup closes instead of the key reaching the
    					// activity. Other keys return false and pass on.
    					if (keyCode == KeyEvent.KEYCODE_BACK)
    					{
    						if(pop!=null && pop.isShowing()){
    							pop.dismiss();
    						}
    						
    						 return true;
    					}
    					return false;
    				}
    			});
        
        // A y offset equal to the status bar height places the top edge just under the status bar.
        pop.showAtLocation(popView, Gravity.NO_GRAVITY, 0, getStatusBarHeight());
		pop.update();
	}
	
	private void initPopView(final View popView){
		
		
		 RecyclerView recyclerView = (RecyclerView) popView
                 .findViewById(R.id.share_recyclerView);
		 recyclerView.addItemDecoration(new SpacesItemDecoration(50));
       
		 // With 3 columns, the five targets lay out as a row of 3 and a row of 2.
		 recyclerView.setLayoutManager(new GridLayoutManager(cxt, 3));
		 // The labels and icon ids are parallel arrays: index i of each describes the same target,
		 // so both must keep the same order and length.
		 String[] datasetTV = {"微信","朋友圈",UIUtils.getResources().getString(R.string.tencent_qq),"新浪微博","FaceBook"};
       int[] bitmap = {R.drawable.logo_wechat,R.drawable.logo_wechatmoments,R.drawable.logo_qq,R.drawable.logo_sinaweibo,R.drawable.logo_facebook};
       ShareRecycleViewAdapter adapter = new ShareRecycleViewAdapter(datasetTV,bitmap,cxt,mShareParamBean);
       adapter.setOnClosePopListener(new ShareRecycleViewAdapter.OnClosePopListener() {
		
			@Override
			public void onClosePop() {
				// Lets the adapter close the sheet, for example after a target is chosen, through
				// the same null-safe stop.
				stop();
			}
		});
       
       recyclerView.setAdapter(adapter);
       //分享框 取消按钮
       popView.findViewById(R.id.cancel_ll).setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				stop();
				
			}
		});
       //分享框 关闭按钮
       popView.findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
   		
  			@Override
  			public void onClick(View v) {
  				if(pop!=null && pop.isShowing()){
  					pop.dismiss();
  				}
  				
  			}
		});
       
	}
	/**
	 * 获取状态栏的高度
	 */
	public int getStatusBarHeight() {
		// Looks up the platform's status_bar_height dimension. getIdentifier returns 0 when it is
		// not found, and the height then stays 0.
		int result = 0;
		int resourceId = cxt.getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = cxt.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	//關閉彈窗
	public void stop() {
		// Null-safe: calling before start, or after the popup has closed, does nothing.
		if(pop!=null && pop.isShowing()){
			pop.dismiss();
		}
	}
	
}
