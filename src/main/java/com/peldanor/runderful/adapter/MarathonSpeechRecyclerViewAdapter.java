/*
 * Shows a row of share targets in a RecyclerView, each a label with a background drawable taken by
 * position from two parallel arrays. Tapping a target shares the current speech page to one
 * platform through ShareSDK, chosen by item position. The image url, title and content (cut to 40
 * characters) sit in static fields, so every holder uses the values from the most recently built
 * adapter. Share results come back through a PlatformActionListener and go to a Handler that shows
 * a toast for success or failure.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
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
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.login.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class MarathonSpeechRecyclerViewAdapter extends RecyclerView.Adapter<MarathonSpeechRecyclerViewAdapter.ViewHolder> {

	/**
	 * Static and set to the application context in the constructor; the holders' field
	 * initializers read it, so an adapter must exist before any holder is created.
	 */
	private static Context cxt;
	private String[] mDataset;
	/**
	 * Drawable resource ids, index-matched to mDataset; it needs at least as many entries.
	 */
	private int[] bitmaparr;
	/**
	 * Marks that the current share targets Weibo, so its error shows a different toast.
	 */
	private static boolean weiboFlag = false;
	private static String imgUrl = "";
	private static String title = "";
	private static String content = "";



	public MarathonSpeechRecyclerViewAdapter( String[] dataset,int [] bitmap, Context cxt,String imgUrl, String title,String content) {
		super();
		this.cxt = cxt.getApplicationContext();
		this.mDataset = dataset;
		this.bitmaparr=bitmap;
		this.imgUrl=imgUrl;
		this.title=title;
		// A null content leaves the previous static value in place; for example, a 50-character
		// text keeps only its first 40 characters.
		if(content!=null){
			if(content.length()>40){
				this.content=content.substring(0, 40);
			}else{
				this.content=content;
			}
		}
	}

	@Override
	public int getItemCount() {
		// One item per label; bitmaparr is not checked against this count.
		return mDataset.length;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		viewHolder.mTextView.setText(mDataset[position]);
		viewHolder.mImageView.setBackgroundResource(bitmaparr[position]);



	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// create a new view
		View v = View.inflate(viewGroup.getContext(), R.layout.share_recycleritem, null);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public TextView mTextView;
		public ImageView mImageView;
		/**
		 * Decoded once per holder from the static context set by the constructor.
		 */
		private Bitmap bitmapic = BitmapFactory.decodeResource(cxt.getResources(), R.drawable.ic_launcher);;
		private String URL="";
		public ViewHolder(View itemView) {
			super(itemView);
			mTextView = (TextView) itemView.findViewById(R.id.sharetxt);
			mImageView = (ImageView) itemView.findViewById(R.id.shareimg);
			// Built when the holder is created, so later changes to SysConstants.LANG or SPEECH_ID
			// do not reach existing holders.
			URL = "http://app.example:9999/marathon/HtmlFile/AdviceMathchInfo.html?lang="+SysConstants.LANG+"&adviceId="+SysConstants.SPEECH_ID;
			itemView.setOnClickListener(this);
			
		}

		@Override
		public void onClick(View v) {
			weiboFlag = false;
			// Position picks the platform: 0 WeChat friends, 1 WeChat Moments, 2 QQ, 3 Weibo, 4
			// Facebook; any other position does nothing.
			switch (getPosition()) {
			case 0://微信好友分享
				// The WeChat targets share only when this availability check returns true.
				if(RecyclerViewAdapter.isWeixinAvilible(cxt)){
					
					LoginActivity.WEICHATDLAG=0;
					shareWeiChat(Wechat.NAME);
				}
				break;
			case 1:
				if(RecyclerViewAdapter.isWeixinAvilible(cxt)){
					LoginActivity.WEICHATDLAG=0;
					shareWeiChat(WechatMoments.NAME);
				}
				
				break;
			case 2:
				shareWeiChat(QQ.NAME);
				break;
			case 3:
				// Set just before sharing; the handler reads it and resets it on error.
				weiboFlag = true;
				shareWeiChat(SinaWeibo.NAME);
				
				break;
			case 4:
				shareWeiChat(Facebook.NAME);
				break;

			
			}
		}

		



		/**
		 * 微信好友 朋友圈 的分享
		 */
		private void shareWeiChat(String name) {
			String urlstr ="";
			// Weibo and Facebook get the title joined to the link, since those platforms get it as
			// plain text.
			if(name.equals(SinaWeibo.NAME)||name.equals(Facebook.NAME)){
				urlstr = title+URL;
			}else{
				urlstr = URL;
			}
			OnekeyShare oksWechat = new OnekeyShare();
			 oksWechat.setSilent(true);
			Platform pfWechat = ShareSDK.getPlatform(name);
			pfWechat.SSOSetting(true);

			// One SinaWeibo.ShareParams object carries the parameters for every platform; which
			// fields are filled depends on the platform.
			SinaWeibo.ShareParams spWechat = new SinaWeibo.ShareParams();

			if (name.equals(SinaWeibo.NAME)|| name.equals(Facebook.NAME)) {//分享微博

				spWechat.setText(urlstr + "\n" + content);
				spWechat.setImageUrl(imgUrl);
			} else

			{

				// QQ gets a title that links to the page, plus the short content and the image.
				if (name.equals(QQ.NAME)) {//qq分享

					spWechat.setTitle(title);
					spWechat.setTitleUrl(urlstr);
					spWechat.setText(content);
					spWechat.setImageUrl(imgUrl);

				} else { // 微信 和 微信朋友圈
					// WeChat targets are shared as a webpage card whose link and site url are both
					// the page address.
					spWechat.setShareType(Platform.SHARE_WEBPAGE);
					spWechat.setTitle(title);
					spWechat.setImageUrl(imgUrl);
					spWechat.text=cxt.getResources().getString(R.string.run_sharedescription);
					spWechat.setUrl(urlstr);
					spWechat.setText(content);
					spWechat.setSiteUrl(urlstr);
					
				}

			
			}
			
			
			
			// Results are forwarded to the handler by code: 0 for an error, 1 for a cancel, 2 for
			// completion.
			pfWechat.setPlatformActionListener(new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int action, Throwable t) {

					handler.sendEmptyMessage(0);
				}

				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
					handler.sendEmptyMessage(2);

				}

				@Override
				public void onCancel(Platform platform, int action) {

					handler.sendEmptyMessage(1);
				}

			});

			pfWechat.share(spWechat);
			

		}
		
		
		/**
		 * Created without a looper, so it runs on the thread that built the holder; code 1
		 * (cancel) falls to default and shows no toast.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					if (weiboFlag) {
						// Reset so that a later non-Weibo error shows the ordinary failure toast.
						weiboFlag = false;
						Toast.makeText(cxt, cxt.getResources().getString(R.string.sina_repeat_click),
								Toast.LENGTH_SHORT).show();;
						
					}else{
						Toast.makeText(cxt, cxt.getResources().getString(R.string.share_fail),
								Toast.LENGTH_SHORT).show();;
					}

					break;

				// Completion on any platform shows the same success toast.
				case 2:
					Toast.makeText(cxt, cxt.getResources().getString(R.string.share_success),
							Toast.LENGTH_SHORT).show();;
					break;
				default:
					break;
				}
			}
		};
		
		/**
		 * 图片的转换
		 */
		public byte[] Bitmap2Bytes(Bitmap bm) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			return baos.toByteArray();
		}


		
	}
}
