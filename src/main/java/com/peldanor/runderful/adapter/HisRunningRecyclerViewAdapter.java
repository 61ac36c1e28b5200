/*
 * Shows a list of share targets, each a label and an icon resource by position, and on a tap
 * shares a saved run screenshot to the platform tied to that position through ShareSDK. The static
 * curFrgPos, set by setCurFrgPos, picks which screenshot file is used. The distance, pace and
 * calorie strings from the constructor sit in static fields and fill the title and text of
 * link-style shares. A tap posts an EventBus string event, checks that the file exists and the
 * client app is installed, then shareWeiChat builds ShareParams and registers a listener that
 * sends codes 0, 1 or 2 to a Handler, which shows a failure toast, nothing, or a success toast.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.RunningDetails.RunFinishHisGaode;
import com.peldanor.runderful.ui.login.LoginActivity;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.util.UIutils;
import com.selnora.client.app.UsualApplication;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HisRunningRecyclerViewAdapter extends RecyclerView.Adapter<HisRunningRecyclerViewAdapter.ViewHolder> {
	/**
	 * Chooses the screenshot in onClick and shareWeiChat: 1 gives runDetailAll.png, 2 gives
	 * runPaceAll.png, and -1 or any other value keeps 113.png. It is static, so every adapter and
	 * holder shares it.
	 */
	public static int curFrgPos = -1;
    /**
     * Static so the static ViewHolder can read them; each new adapter overwrites them for every
     * holder.
     */
    private static String kilString, speedString, kcalString;
    /**
     * Application context; the static client checks also read it for their toast strings, so an
     * adapter must be built before those checks run.
     */
    private static Context cxt;
    private String[] mDataset;
    /**
     * Drawable ids paired by index with mDataset; it must be at least as long as mDataset, because
     * getItemCount uses only mDataset's length.
     */
    private int[] bitmaparr;
    /**
     * Set only for the Sina Weibo item; the Handler's error branch reads it and resets it to
     * choose the repeat-click message.
     */
    private static boolean weiboFlag=false;
    // Provide a suitable constructor (depends on the kind of dataset)
    public HisRunningRecyclerViewAdapter(String[] myDataset,int[] Arr, Context context, String colorKil, String colorSpeed, String colorKcal) {
    	this.cxt=context.getApplicationContext();
        mDataset = myDataset;
        bitmaparr=Arr;
        kilString=colorKil;  speedString=colorSpeed; kcalString=colorKcal;
    }

    @Override
    public int getItemCount() {
        return mDataset.length;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.mTextView.setText(mDataset[position]);
        holder.mImageView.setBackgroundResource(bitmaparr[position]);

    }
    
    /**
     * Create new views (invoked by the layout manager，new ViewHolder)
     */
    //相当于getview中的convertView==null
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = View.inflate(viewGroup.getContext(),R.layout.share_recycleritem, null);
        
        
        ViewHolder vh= new ViewHolder(v);
        return vh;
    }
	/**判断微信客户端是否存在
	 */
    public static boolean isWeixinAvilible(Context context) {
    	 // Scans the installed packages for an exact name match and returns on the first hit; on
    	 // no match or a null list it shows the unavailable toast itself and returns false, so
    	 // callers show no message of their own.
    	 PackageManager packageManager = context.getPackageManager();// 获取packagemanager
         List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
     if (pinfo != null) {
         for (int i = 0; i < pinfo.size(); i++) {
             String pn = pinfo.get(i).packageName;
             if (pn.equals("com.tencent.mm")) {
                 return true;
             }
         }
     }
     Toast.makeText( UsualApplication.getInstance(),cxt.getResources().getString(R.string.wechat_client_inavailable), Toast.LENGTH_SHORT).show();
     return false;
    }
    
    /**判断qq客户端是否存在
     */
	public static boolean isQQClientAvailable(Context context) {   
		// Same scan as isWeixinAvilible, with the QQ package name and the QQ unavailable message.
		PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
    if (pinfo != null) {
        for (int i = 0; i < pinfo.size(); i++) {
            String pn = pinfo.get(i).packageName;
            if (pn.equals("com.tencent.mobileqq")) {
                return true;
            }
        }
    }
    Toast.makeText( UsualApplication.getInstance(),cxt.getResources().getString(R.string.qq_client_inavailable), Toast.LENGTH_SHORT).show();
    return false;
    } 
	public void setCurFrgPos(int pos)  {
		curFrgPos = pos;
	}

	// Providing a reference to the views for each data item
	// 相当于getview中的ViewHolder holder = (ViewHolder) convertView.getTag();
	public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TextView mTextView;
		public ImageView mImageView;
		private Context cxt;
		private Bitmap bitmapic=BitmapFactory.decodeResource(UsualApplication.getInstance().getResources(),R.drawable.ic_launcher);
		/**
		 * The run id is appended once, when the holder is built, so the holder keeps the mapID
		 * value of that moment.
		 */
		private String URL="http://runapp.example:9999/marathon/HtmlFile/index.html?runId="+RunFinishHisGaode.mapID;
		public ViewHolder(View v) {
			super(v);
			mTextView = (TextView) v.findViewById(R.id.sharetxt);
			mImageView = (ImageView) v.findViewById(R.id.shareimg);
			this.cxt = UsualApplication.getContext();
			v.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			String fileName = "runderful/share/113.png";
			
			
		
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			// Same position-to-file mapping that shareWeiChat repeats.
			if (curFrgPos != -1) {
				switch (curFrgPos) {
				case 1:
					fileName = "runderful/share/runDetailAll.png";
					break;
				case 2:
					fileName = "runderful/share/runPaceAll.png";
					break;
				}
			}
			path += File.separator + fileName;
			File file = new File(path);
			// The cancel event is posted before the file check, so listeners get it whether or not
			// sharing goes ahead.
			EventBus
			.getDefault()
			.post("share_cancel_btn_from_RunFinishHisGaode");
			// A missing screenshot stops here with a retry toast, and no platform is contacted.
			if(!file.exists()) {
				ToastUtils.showMessage("网络开小差啦，重新分享吧！或到跑步记录分享");
			} else {
			// Reset on every attempt, so only the Weibo item (case 4) leaves it true for the error
			// handler.
			weiboFlag=false;
			// Position picks the platform: 0 Wechat, 1 WechatMoments, 2 QQ, 3 QZone, 4 SinaWeibo,
			// 5 Facebook, and any other position does nothing. The WeChat and QQ items first check
			// that the client is installed; Weibo and Facebook share without a check.
			switch (getPosition()) {
			case 0:
				if(isWeixinAvilible(UsualApplication.getInstance())) {
					LoginActivity.WEICHATDLAG=0;
					shareWeiChat(Wechat.NAME);
                    }
				break;
			case 1:
				if(isWeixinAvilible(UsualApplication.getInstance())){
					LoginActivity.WEICHATDLAG=0;
					Log.e("ShareLog","已执行");
				shareWeiChat(WechatMoments.NAME);
                }
				break;
			case 2:
				if(isQQClientAvailable(UsualApplication.getInstance()))
					shareWeiChat(QQ.NAME);
				break;
			case 3:
				if(isQQClientAvailable(UsualApplication.getInstance()))
					shareWeiChat(QZone.NAME);
				break;
			case 4:
				weiboFlag=true;
				shareWeiChat(SinaWeibo.NAME);
				break;
			case 5:

				shareWeiChat(Facebook.NAME);
				break;
			
			}
			}
		}
		
		 private void shareWeiChat(String name) {
			 String urlstr=URL;
			 Log.e("ShareLog","name："+name+"/urlstr"+urlstr);
		        OnekeyShare oksWechat = new OnekeyShare();
		        oksWechat.setSilent(true);
		        Platform pfWechat = ShareSDK.getPlatform(name);
		        pfWechat.SSOSetting(true);
		        SinaWeibo.ShareParams spWechat = new SinaWeibo.ShareParams();
			
			    // Repeats onClick's file choice; if the file is gone, the params carry no image
			    // path.
			    String fileName = "runderful/share/113.png";
				String path = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				if (curFrgPos != -1) {
					switch (curFrgPos) {
					case 1:
						fileName = "runderful/share/runDetailAll.png";
						break;
					case 2:
						fileName = "runderful/share/runPaceAll.png";
						break;
					}
				}
				path += File.separator + fileName;
				File file = new File(path);
			Log.e("ShareLog","path："+path);
				if(file.exists()) {
					 spWechat.setImagePath(path);
				}
				
				
					 // Wechat and QQ get an image-only share. Every other platform gets a title
					 // made by replacing "xx" in the template with kilString, a text of distance,
					 // pace (formatted by UIutils.getSpeed) and kcal followed by the URL, share
					 // type 4, and the URL set as a title URL for QZone or a plain URL otherwise.
					 if(name.equals(Wechat.NAME)||name.equals(QQ.NAME)){
					spWechat.setShareType(Platform.SHARE_IMAGE);
				}else {
					spWechat.setTitle(UsualApplication.getInstance().getResources().getString(R.string.yuema_share_url).replace("xx", kilString));
					spWechat.setText(UsualApplication.getInstance().getResources().getString(R.string.licheng)+kilString+"km\n"+
							 UsualApplication.getInstance().getResources().getString(R.string.pace)+"："+UIutils.getSpeed(speedString)+"/km\n"+"消耗："+kcalString+"kcal"+urlstr);
					spWechat.setShareType(4);
					if(QZone.NAME.equals(name)){
		        		spWechat.setTitleUrl(urlstr);//QQ空间要用这个
		        	}else{
		        		spWechat.setUrl(urlstr);
		        	}
				}
		        // Posted a second time here, so listeners receive this event twice for each share
		        // that reaches this point.
		        EventBus
				.getDefault()
				.post("share_cancel_btn_from_RunFinishHisGaode");
				// Callbacks map to Handler codes: error sends 0, complete sends 2, cancel sends 1.
				pfWechat.setPlatformActionListener(new PlatformActionListener() {
		            @Override
		            public void onError(Platform platform, int i, Throwable throwable) {
		                handler.sendEmptyMessage(0);
		                Log.e("ShareLog","0-action:"+i+"/weiboFlag"+weiboFlag);
		            }
		            @Override
		            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
		                handler.sendEmptyMessage(2);
		                Log.e("ShareLog","2-action:"+i+"/weiboFlag"+weiboFlag);
		            }
		            @Override
		            public void onCancel(Platform platform, int i) {
		            	Log.e("ShareLog","1-action:"+i+"/weiboFlag"+weiboFlag);
		                // For Sina Weibo, a cancel with action code 9 is reported as success (code
		                // 2); any other cancel sends code 1.
		                if(!platform.getName().equals(SinaWeibo.NAME)){
		                    handler.sendEmptyMessage(1);
		                }else{
		                	if(i==9){
	                		handler.sendEmptyMessage(2);
		                	}else{
		                	handler.sendEmptyMessage(1);
		                	}
		                }
		                
		            }
		        });
		        // The result comes back only through the listener set above, so the listener must
		        // be registered before share is called.
		        pfWechat.share(spWechat);
		        
		    }
		 /**
		  * The no-argument Handler binds to the looper of the thread that builds the holder, the
		  * main thread in onCreateViewHolder, so callbacks from other threads show their toasts
		  * there.
		  */
		 Handler handler = new Handler() {
			    @Override
			    public void handleMessage(Message msg) {
			    super.handleMessage(msg);
			    switch (msg.what) {
			    case 0:
			    	// Code 0 with weiboFlag set shows the repeat-click message once and clears the
			    	// flag; otherwise it shows the generic failure toast.
			    	if(weiboFlag){
			    	weiboFlag=false;
			    	Toast.makeText(UsualApplication.getInstance(), 
			    			cxt.getResources().getString(R.string.sina_repeat_click),
			    			Toast.LENGTH_SHORT).show();
			    }else{
			    	  Log.e("ShareLog","0-weiboFlag:"+weiboFlag);
	                    Toast.makeText(UsualApplication.getInstance(), 
	                    		cxt.getResources()
	                    		.getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
			    }
			    	
			        break;
			    // A cancel is only logged; the user sees no toast.
			    case 1:
			        // 取消
			    	Log.e("ShareLog","1-weiboFlag:"+weiboFlag);
			        break;
			    case 2:
			    	// 成功
			    	Log.e("ShareLog","1-weiboFlag:"+weiboFlag);
	                Toast.makeText(UsualApplication.getInstance(), 
	                			cxt.getResources().getString(R.string.share_success), Toast.LENGTH_SHORT).show();
	                break;
			    }
			    }
			    };
	}
}
