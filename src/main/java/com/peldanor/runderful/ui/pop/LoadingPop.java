/*
 * Wraps a LoadingDialog obtained from UIutils and forwards cancel settings, start and stop to it,
 * doing nothing when no dialog was created.
 */
package com.peldanor.runderful.ui.pop;

import android.content.Context;
import android.support.annotation.StyleRes;

import com.peldanor.runderful.common.LoadingDialog;
import com.peldanor.runderful.util.UIutils;

public class LoadingPop {
	LoadingDialog loading = null;
	public LoadingPop(Context cxt) {
		loading=UIutils.loadingProgress(cxt);
	}
	
	public LoadingPop(Context cxt,@StyleRes int themeResId) {
		loading=UIutils.loadingProgress(cxt,themeResId);
	}
	
	public void setCancelable(boolean flag) {
		// Every method checks loading for null, so calls are ignored when UIutils returned no
		// dialog.
		if(loading!=null){
			loading.setCancelable(flag);
		}
	}
	
	public void setCanceledOnTouchOutside(boolean flag) {
		if(loading!=null){
			loading.setCanceledOnTouchOutside(flag);
		}
	}
	
	public void start(){
		if(loading!=null){
			loading.showd();
		}
	}
	
	public void stop(){
		if(loading!=null){
			loading.diss();
		}
	}
}
