/*
 * Lists share targets as a RecyclerView of label-and-icon rows built from two parallel arrays.
 * Clicking a row picks a ShareSDK platform by the row's position and shares the image URL passed
 * to the constructor. Share results come back through a per-holder Handler, which shows a toast
 * and, on success, posts EventBus strings that let the hosting screen close its share panel. The
 * context, image URL and Weibo flag are static, so every holder reads the values of the most
 * recently constructed adapter.
 */
package com.peldanor.runderful.ui.PersonalCenter.mycash;

import android.content.Context;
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
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.RecyclerViewAdapter;
import com.peldanor.runderful.ui.login.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class CashAndCodeRecyclerViewAdapter extends RecyclerView.Adapter<CashAndCodeRecyclerViewAdapter.ViewHolder> {
	/**
	 * Cleared on each click and set only for the Weibo row. An error callback therefore shows the
	 * "repeat click" text for Weibo and the generic failure text for the other platforms.
	 */
	private static boolean weiboFlag = false;
	private static Context cxt;
	private String[] mDataset;
	private int[] bitmaparr;
	private static String img_url="";
	public CashAndCodeRecyclerViewAdapter(String[] m, int[] bitmap, Context cxt, String url, String title, String img_url, String content1) {
		// Only the labels, drawables, context and image URL are kept; the other constructor
		// arguments are not stored. Keeping the application context means the static field never
		// refers to the calling activity.
		this.cxt = cxt.getApplicationContext();
		mDataset = m;
		bitmaparr = bitmap;
		this.img_url = img_url;

	}

	@Override
	public int getItemCount() {
		// The row count comes from the labels alone, while onBindViewHolder also indexes
		// bitmaparr, so both arrays must be at least this long.
		return mDataset.length;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.mTextView.setText(mDataset[position]);
		holder.mImageView.setBackgroundResource(bitmaparr[position]);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		View v = View.inflate(parent.getContext(), R.layout.share_recycleritem, null);
		ViewHolder vh = new ViewHolder(v);
		return vh;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TextView mTextView;
		public ImageView mImageView;

		public ViewHolder(View v) {
			super(v);
			mTextView = (TextView) v.findViewById(R.id.sharetxt);
			mImageView = (ImageView) v.findViewById(R.id.shareimg);
			v.setOnClickListener(this);
		}
		private byte[] InputStreamToByte(InputStream is) {
			ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
			int ch;
			byte imgdata[] = null;
			try {
				while ((ch = is.read()) != -1) {
					bytestream.write(ch);
					imgdata = bytestream.toByteArray();
					bytestream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return imgdata;
		}

		@Override
		public void onClick(View v) {

			weiboFlag = false;
			// Positions map to platforms in a fixed order: 0 WeChat, 1 Moments, 2 QQ, 3 Weibo, 4
			// Facebook. The caller's label and icon arrays must use the same order. Any other
			// position does nothing.
			switch (getPosition()) {
				case 0:
					// If the WeChat check fails, the click silently does nothing.
					if (RecyclerViewAdapter.isWeixinAvilible(cxt)) {
						LoginActivity.WEICHATDLAG = 0;
						shareWeiChat(Wechat.NAME);
					}
					break;
				case 1:
					if (RecyclerViewAdapter.isWeixinAvilible(cxt)) {
						LoginActivity.WEICHATDLAG = 0;
						shareWeiChat(WechatMoments.NAME);
					}
					break;
				case 2:
					shareWeiChat(QQ.NAME);
					break;
				case 3:
					weiboFlag = true;
					shareWeiChat(SinaWeibo.NAME);
					break;
				case 4:
					shareWeiChat(Facebook.NAME);
					break;
			}

		}

		/**
		 * Message codes: 0 means error, 1 means cancel (ignored), 2 means success. The toasts and
		 * EventBus posts run on the looper this Handler was built with, which is where the holder
		 * was created.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case 0:
						if (weiboFlag) {
							weiboFlag = false;
							String s = cxt.getResources().getString(R.string.sina_repeat_click);
							Toast.makeText(cxt, s, Toast.LENGTH_SHORT).show();
						} else {
							String s = cxt.getResources().getString(R.string.share_fail);
							Toast.makeText(cxt, s, Toast.LENGTH_SHORT).show();
						}
						break;
					case 1:
						break;
					case 2:
						// Both strings are posted on every success. MyCash reacts only to the
						// first one, by hiding its share panel.
						EventBus.getDefault().post("Invite_Share_Close_Dialog");
						EventBus.getDefault().post("Invite_Runners_Close_Dialog");
						String s = cxt.getResources().getString(R.string.share_success);
						Toast.makeText(cxt, s, Toast.LENGTH_SHORT).show();
						break;
				}
			}
		};

		private void shareWeiChat(String string) {
			Platform pfWechat = ShareSDK.getPlatform(string);
			pfWechat.SSOSetting(true);
			// Weibo's ShareParams class is used for every platform. Each share is an image share
			// carrying only the stored URL.
			SinaWeibo.ShareParams spWechat = new SinaWeibo.ShareParams();
			spWechat.setShareType(Platform.SHARE_IMAGE);
			spWechat.setImageUrl(img_url);

			pfWechat.setPlatformActionListener(new PlatformActionListener() {


				@Override
				public void onError(Platform plat, int action, Throwable t) {
					handler.sendEmptyMessage(0);
				}

				@Override
				public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
					handler.sendEmptyMessage(2);
				}

				@Override
				public void onCancel(Platform plat, int action) {
					handler.sendEmptyMessage(1);
				}
			});
			pfWechat.share(spWechat);
		}

	}

}
