/*
 * Share screen shown after an exchange. Tapping the share row posts an image and fixed text to
 * Sina Weibo through ShareSDK. The back row opens MyEquipmentNew instead of returning to the
 * previous screen. The share result comes back on the platform listener, which only forwards a
 * code to handler: 0 for error, 1 for cancel, 2 for complete. handler stops the loading popup that
 * toShare started, shows a toast and, for codes 1 and 2, closes the screen.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.peldanor.runderful.R;
import com.selnora.client.app.UsualActivity;

import java.io.File;
import java.util.HashMap;

public class ExchangeSucShare extends UsualActivity
{
	private LinearLayout returnll;
	private TextView commontitle;
	private LinearLayout share;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchangesucshare);
	}
	@Override
	protected void initControl() {
		returnll=(LinearLayout) findViewById(R.id.returnll);
		commontitle=(TextView) findViewById(R.id.commontitle);
		commontitle.setText("分享");
		share = (LinearLayout) findViewById(R.id.share);
		// Back starts MyEquipmentNew and finishes this activity, so the share screen is not left
		// on the back stack under the new screen.
		returnll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ExchangeSucShare.this,MyEquipmentNew.class));
				ExchangeSucShare.this.finish();
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toShare();
			}
		});
	}
	private void toShare() {
		// The popup stays up until handler receives one of the listener's codes, and every code
		// handler handles stops it.
		super.loadingPop.start();
		// 单点分享到新浪微博
			OnekeyShare oksWechat = new OnekeyShare();
			oksWechat.setSilent(true);
			Platform pfWechat = ShareSDK.getPlatform(SinaWeibo.NAME);
			pfWechat.SSOSetting(true);
			SinaWeibo.ShareParams spWechat = new SinaWeibo.ShareParams();
			// 分享的图片文件路径
			String path = Environment.getExternalStorageDirectory()
					+ "/runderful/share";
			File file = new File(path, "equipDetail.jpg");
			// The image path is set only when equipDetail.jpg exists under runderful/share on
			// external storage; the share type below is image either way.
			if (file.exists()) {
				spWechat.setImagePath(file.getAbsolutePath());
			}
			spWechat.setShareType(Platform.SHARE_IMAGE);
			spWechat.setText("@示例应用,");
			
			// Each callback only posts a code to handler, so none of the UI work runs on the
			// thread the SDK calls back on.
			pfWechat.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform platform, int action,
						Throwable t) {
					handler.sendEmptyMessage(0);
				}
				@Override
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> res) {
					handler.sendEmptyMessage(2);
				}
				@Override
				public void onCancel(Platform platform, int action) {
					handler.sendEmptyMessage(1);
				}
			});
			pfWechat.share(spWechat);
			
			
	}
	@Override
	protected void initData() {
	}
	/**
	 * This handler is created while the activity's fields are initialised, which ties it to the
	 * main thread's looper. That lets the share callbacks show toasts and finish the activity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			loadingPop.stop();
			switch (msg.what) {
				case 0:
					// Code 0 (onError) shows the sina_repeat_click string and keeps the screen
					// open, so share can be tapped again.
					Toast.makeText(ExchangeSucShare.this, ExchangeSucShare.this.getResources().getString(R.string.sina_repeat_click), Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(ExchangeSucShare.this, ExchangeSucShare.this.getResources().getString(R.string.share_success), Toast.LENGTH_SHORT).show();
					ExchangeSucShare.this.finish();
					break;
				case 2:
					Toast.makeText(ExchangeSucShare.this, ExchangeSucShare.this.getResources().getString(R.string.share_success), Toast.LENGTH_SHORT).show();
					ExchangeSucShare.this.finish();
					break;
					
			}
		}

	};
}
