/*
 * Settings screen that sends each row tap to its own screen and runs three longer flows: logout,
 * entry to the support chat and the update download. Logout posts a request whose reply reaches
 * logoutHandler. Its what 100 branch clears stored tokens, share-platform accounts and push
 * registration; logOut then signs out of chat on a worker thread, and backToLogin opens the login
 * screen. The update flow keeps its state in package-private fields that CheckVersionHandler,
 * DownloadStatusListener and DownloadProgressHandler read and write, and downloadApk prepares the
 * notification those handlers later post.
 */
package com.peldanor.runderful.ui.PersonalCenter.setting;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.UpdateVersion;
import com.peldanor.runderful.ui.RunningDetails.RunProtectSettingActivity;
import com.peldanor.runderful.ui.login.LoginActivity;
import com.peldanor.runderful.ui.match.ListAddAdapter;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.util.UIutils;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.ui.BlacklistActivity;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.selnora.client.util.ImageNickGet;
import com.huawei.android.pushagent.PushManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.ui.UiService;
import com.selnora.client.util.DownLoadManager;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.VolleyJson;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.wlf.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 * 设置中心
 */
public class SettingCenterActivity extends UsualActivity implements View.OnClickListener {

	// 客服提示消息只在第一次进入客服聊天时写入
	private static int KEFUFLAG = 0;

	private LinearLayout bindAccountLinearLayout, helpingLinearLayout;

	private LinearLayout msgNoticeLinearLayout;

	private LinearLayout msgPublishLinearLayout;

	private LinearLayout marathonSeniorLinearLayout;

	private LinearLayout languageSettingLinearLayout;


	/**
	 * personal_center_setting_voice_type_txt shows the chosen announcement voice and is refreshed
	 * in onResume.
	 */
	private TextView logoutTextView, personal_center_setting_voice_type_txt;

	private LinearLayout returnLinearLayout,aboutUsLinearlay;

	private LinearLayout mRunProtectSettingLinearLayout;

	private LinearLayout personal_center_setting_for_courage;// 给点勇气

	private LinearLayout personal_center_setting_for_black; // 黑名单管理
	private LinearLayout personal_center_setting_voice_type; //语音播报类型选择
	private LinearLayout personal_center_setting_check_version;
	// 由版本检查处理器读写
	UpdateVersion up = null;
	/**
	 * Copied from up.info.url when the update dialog is built and handed to downloadApk by the
	 * dialog's confirm button.
	 */
	String updateUrl;
	// 下载新版本时的通知，由下载进度处理器更新
	Notification notification;
	/**
	 * Built in downloadApk and redrawn by DownloadProgressHandler, which sets it as the
	 * notification's contentView before each post.
	 */
	RemoteViews notificationView;
	NotificationManager notificationManager;
	/**
	 * Created with the activity, so it exists before downloadApk registers the listener that sends
	 * to it.
	 */
	Handler downloadHandler = new DownloadProgressHandler(this);

	private Handler logoutHandler;

	/**
	 * Counts chat logout errors in a row; it is static, so every instance of this screen shares
	 * it, and the what 100 branch resets it before each logout run.
	 */
	static int logOutCount = 0;
	/**
	 * Sent as the "FlagKeFu" extra when the support chat is opened.
	 */
	private String FlagKeFu = "FlagKeFu";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_personal_center_setting);
		// Created inside onCreate on the main thread, so its messages run there and it can stop
		// loadingPop directly.
		logoutHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case 100:

					// Tokens are cleared from preferences and from memory first, so later requests
					// carry no session.
					PreferenceUtils.remove(SettingCenterActivity.this, "logintoken");
					UsualApplication.appToken="";
					PreferenceUtils.remove(SettingCenterActivity.this, "token_tmp");

					/** 用户退出时清除分享sdk保存的用户信息 */
					ShareSDK.getPlatform(Facebook.NAME);
					Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
					Platform qq = ShareSDK.getPlatform(QQ.NAME);
					Platform wechat = ShareSDK.getPlatform(Wechat.NAME);

					sina.removeAccount(true);
					qq.removeAccount(true);
					wechat.removeAccount(true);

					PreferenceUtils.setBoolean(context, "skipflag", false);
					PreferenceUtils.setString(SettingCenterActivity.this, "concact_flg", "1");

					String imuser = PreferenceUtils.getString(context, "imuser");
					// Devices whose manufacturer string is exactly "HUAWEI" get the "userid" tag
					// deleted from that push service, and all other devices unset the stored chat
					// user as their push account.
					if(UIutils.getManufacturer().equals("HUAWEI")){
						List<String> tags=new ArrayList<String>();
						tags.add("userid");
						PushManager.deleteTags(context, tags);
					}else{
						MiPushClient.unsetUserAccount(context, imuser, imuser);
					}

					UiService.getInstance().exit();

					// Resetting to zero gives this logout its full set of retries in logOut.
					logOutCount = 0;

					logOut();

					break;

				case 101:
					// This branch only stops the loading popup and clears nothing, so the session
					// stays.
					loadingPop.stop();
					break;

				default:
					break;
				}
				
			}
			
		};
		// initView must run first, because initEvent sets listeners on the views that initView
		// looks up.
		initView();
		initEvent();
		 
	}
	
	/** 重新显示登陆页面: where a logout ends, whether chat logged out or gave up after its retries. */
	private final Runnable backToLogin = new Runnable() {

		@Override
		public void run() {
			Intent intent = new Intent(SettingCenterActivity.this, LoginActivity.class);
			startActivity(intent);
			// finish removes this screen, so Back from the login page does not return to settings.
			finish();
			loadingPop.stop();
		}
	};

	/**
	 * 登出环信
	 */
	private void logOut(){

		// Chat logout runs on a new thread, and its callbacks may arrive off the main thread, so
		// backToLogin is sent through runOnUiThread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				DemoHelper.getInstance().logout(true,new EMCallBack() {
					
					@Override
					public void onSuccess() {
						Log.e("lcy1103", "logout success");
						runOnUiThread(backToLogin);
						
					}
					
					@Override
					public void onProgress(int progress, String status) {
						Log.e("lcy1103", "exit progress:"+status);
					}
					
					@Override
					public void onError(int code, String message) {
						Log.e("lcy1103", "logout onError");
						// Trace: the first three errors raise the count to 1, 2 and 3, and each
						// one retries on a new thread. The fourth error reaches 4 and goes to the
						// login screen, so there are at most four logout attempts.
						logOutCount++;
						if(logOutCount<=3){
							logOut();
						}else{
							runOnUiThread(backToLogin);
						}
						
					}
				});
			}
		}).start();
			
		
	}
	
	
	
	
	
	/**
	 * Every row shares this activity as its listener, and onClick tells them apart by view id.
	 */
	private void initEvent() {
		bindAccountLinearLayout.setOnClickListener(this);
		msgNoticeLinearLayout.setOnClickListener(this);
		msgPublishLinearLayout.setOnClickListener(this);
		marathonSeniorLinearLayout.setOnClickListener(this);
		languageSettingLinearLayout.setOnClickListener(this);
		mRunProtectSettingLinearLayout.setOnClickListener(this);
		logoutTextView.setOnClickListener(this);
		returnLinearLayout.setOnClickListener(this);
		helpingLinearLayout.setOnClickListener(this);
		personal_center_setting_for_courage.setOnClickListener(this);
		personal_center_setting_for_black.setOnClickListener(this);
		personal_center_setting_voice_type.setOnClickListener(this);
		aboutUsLinearlay.setOnClickListener(this);
		personal_center_setting_check_version.setOnClickListener(this);
	}

	private void initView() {
		bindAccountLinearLayout = (LinearLayout) findViewById(R.id.personal_center_setting_bind_account);
		msgNoticeLinearLayout = (LinearLayout) findViewById(R.id.personal_center_setting_messgae_notice);
		msgPublishLinearLayout = (LinearLayout) findViewById(R.id.personal_center_setting_message_publish);
		marathonSeniorLinearLayout = (LinearLayout) findViewById(R.id.personal_center_setting_marathon_senior);
		languageSettingLinearLayout = (LinearLayout) findViewById(R.id.personal_center_setting_lang_setting);
		mRunProtectSettingLinearLayout = (LinearLayout) findViewById(R.id.personal_center_setting_run_protect_setting);
		logoutTextView = (TextView) findViewById(R.id.logout);
		personal_center_setting_voice_type_txt = (TextView) findViewById(R.id.personal_center_setting_voice_type_txt);
		returnLinearLayout = (LinearLayout) findViewById(R.id.returnll);
		helpingLinearLayout = (LinearLayout)findViewById(R.id.personal_center_setting_connect_help);
		personal_center_setting_for_courage = (LinearLayout)findViewById(R.id.personal_center_setting_for_courage);

		personal_center_setting_for_black = (LinearLayout) findViewById(R.id.personal_center_setting_for_black);
		personal_center_setting_voice_type = (LinearLayout) findViewById(R.id.personal_center_setting_voice_type);
		aboutUsLinearlay=(LinearLayout)findViewById(R.id.personal_center_about_us_ll);
		personal_center_setting_check_version = (LinearLayout)findViewById(R.id.personal_center_setting_check_version);
	}

	@Override
	protected void initControl() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onResume(){
		super.onResume();
		// The empty default makes an unset preference read as the female voice.
		String flag = PreferenceUtils.getString(getApplicationContext(), "choose_voice", "");

		// Any value other than "1", "2", "3" or empty leaves the text as the layout set it.
		if(flag.equals("1") || flag.equals("")){
			// ==女声==
			personal_center_setting_voice_type_txt.setText(getResources().getString(R.string.voice_cn_female));
		}else if(flag.equals("2")){
			// ==男声==
			personal_center_setting_voice_type_txt.setText(getResources().getString(R.string.voice_cn_male));
		}else if(flag.equals("3")){
			// ==粤语==
			personal_center_setting_voice_type_txt.setText(getResources().getString(R.string.voice_cantonese));
		}


	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.returnll:
			finish();
			break;
			
		case R.id.personal_center_about_us_ll:  //关于我们
			intent = new Intent(this, AppVersion.class);
			
			startActivity(intent);
			break;
			
		case R.id.personal_center_setting_bind_account:

			intent = new Intent(getApplicationContext(), BindAccountActivity.class);
			startActivity(intent);
			break;
		case R.id.personal_center_setting_run_protect_setting:
			intent = new Intent(getApplicationContext(), RunProtectSettingActivity.class);
			startActivity(intent);
			break;

			//语音类型设置
		case R.id.personal_center_setting_voice_type:
				startActivity(new Intent(this, VoiceType.class));
			break;

		case R.id.personal_center_setting_lang_setting:
			intent = new Intent(getApplicationContext(), LanguageSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.personal_center_setting_messgae_notice:

			intent = new Intent(getApplicationContext(), MessageNoticeActivity.class);
			startActivity(intent);
			break;

		case R.id.personal_center_setting_for_black: // 黑名单管理
			startActivity(new Intent(this, BlacklistActivity.class));
			break;

		case R.id.personal_center_setting_message_publish:
			intent = new Intent(getApplicationContext(), MessagePublishActivity.class);
			startActivity(intent);
			break;
		case R.id.personal_center_setting_marathon_senior:
			intent = new Intent(getApplicationContext(), MarathonSeniorActivity.class);
			startActivity(intent);
			break;
		case R.id.personal_center_setting_for_courage:
			// Opens the store details page for a fixed package through goToMarket.
			goToMarket(SettingCenterActivity.this, "com.cctechhk.runderful");
			break;
			case R.id.personal_center_setting_connect_help:
				try{
					// 客服用户系统    咨询人的id
					String kefu = "739";
					PreferenceUtils.setString(SettingCenterActivity.this, "kefu",kefu);
					// KEFUFLAG is static and only ever increments, so setMsg runs on the first tap
					// in the process and never again, even if this screen is recreated.
					KEFUFLAG++;
					if (KEFUFLAG == 1){
						setMsg();
					}
					// The icon and nick for the support id are stored before the chat screen
					// opens.
					ImageNickGet.saveIconAndNick(context, kefu, "悦马", "");
						Intent intent6 = new Intent(SettingCenterActivity.this, ChatActivity.class);
						intent6.putExtra("userId", kefu);
						intent6.putExtra("FlagKeFu", FlagKeFu);
						startActivity(intent6);
				}catch (Exception e){
					e.printStackTrace();
					ToastUtils.showMessage("客服模块正在维护中.....");
				}

			break;
			case R.id.personal_center_setting_check_version:
				DownLoadManager.updateAppVersion(SettingCenterActivity.this, true);
				break;

		case R.id.logout:  //退出登录--退出成功后清除用户信息
			// The popup started here is stopped by logoutHandler's what 101 branch or by
			// backToLogin.
			loadingPop.start();
			// Replaces ListAddAdapter's shared static selection list with an empty one.
			ListAddAdapter.choosedataBea=new ArrayList<>();
			LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
			param.put("token", PreferenceUtils.getToken(context));
			param.put("lang",SysConstants.LANG);
			// The request carries the token and language, and its reply goes to logoutHandler.
			VolleyJson.postJson("http://api.sportsapp.example:9999/marathon/users/loginOut", logoutHandler, param, context);
			break;			
		default:
			break;
		}
	}

	/**
	 * 下载新版本，进度显示在通知里，下载完成后安装
	 */
	void downloadApk(String url) {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Keeps the notification the update dialog's confirm button just made and creates one only
		// when none exists.
		if (notification == null) {
			notification = new Notification();
		}
		notification.icon = R.mipmap.ic_logo;
		notification.tickerText = getResources().getString(R.string.update_txt);
		notificationView = new RemoteViews(getPackageName(), R.layout.setting_download_notification);
		// The view starts at 0 of 100 with "下载0%". Nothing is posted here, so the notification
		// first appears with DownloadProgressHandler's first what 1 message.
		notificationView.setProgressBar(R.id.pb, 100, 0, false);
		notificationView.setTextViewText(R.id.tv_text, "下载0%");
		notification.contentView = notificationView;
		// A new DownloadStatusListener is registered before the download starts, so callbacks for
		// this url have a receiver.
		FileDownloader.registerDownloadStatusListener(new DownloadStatusListener(this));
		FileDownloader.start(url);
	}

	void installAPK(String name) {
		// Passes the application context and the downloaded file name to DownLoadManager.
		DownLoadManager.installAPK(getApplication(), name);
	}

	/*
 * 跳转到应用市场中指定应用的详情页面
 */
	public static void goToMarket(Context context, String packageName) {
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			context.startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void setMsg() {
		// Built as an incoming text message from the support id, with a random UUID as its message
		// id and the tip string as its body, then saved to the local chat store; nothing here
		// sends it.
		EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		message.setChatType(EMMessage.ChatType.Chat);
		message.setFrom("739");
		message.setMsgId(UUID.randomUUID().toString());
		message.addBody(new EMTextMessageBody(getResources().getString(R.string.tucao_huifu_tip)));

		// The null check only decides which line gets logged.
		if (EMClient.getInstance()!=null) {
			EMClient.getInstance().chatManager().saveMessage(message);
			Log.e("EMChatManager", "不为空");
		} else {
			Log.e("EMChatManager", "EMChatManager.getInstance()");
		}
	}

}
