/*
 * Third-party sign-in screen built on ShareSDK, followed by login to the Hyphenate IM server. A
 * platform click calls authorize, which asks the platform for the user's info with this activity
 * as listener and records a loginType code. The listener callbacks post messages to the handler
 * created in onCreate, whose Callback is this activity, so handleMessage(Message) runs on the main
 * thread; on completion it posts the platform user id to loginByType with handler1 as receiver.
 * handler1 either sends a flagged user to EditPersonalData2 or calls loginChat, which logs into
 * IM, stores credentials, requests the IM profile through handlerContacts and opens HomePageAct.
 */
package com.peldanor.runderful.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.RecyclerViewAdapter;
import com.peldanor.runderful.common.CustomDialog;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.GetImInfo;
import com.peldanor.runderful.pojo.LoginByType;
import com.peldanor.runderful.pojo.LoginResult;
import com.peldanor.runderful.pojo.RouteBean;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.util.UIutils;
import com.peldanor.runderful.wxapi.WXEntryActivity;
import com.easemob.chatuidemo.DemoHelper;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.frame.comm.CommResponse;
import com.selnora.client.frame.inject.annotation.InjectHttpErr;
import com.selnora.client.frame.inject.annotation.InjectHttpOk;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.SysTools;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LoginThirdParty extends UsualActivity implements View.OnClickListener,Handler.Callback,PlatformActionListener
{
	private Button login_third_backbtn;
	private ImageButton login_fackbtn;
	private ImageButton login_weixinbtn,login_qqbtn,login_xinlangbtn;
	private TextView phoneormail;
	/**
	 * Sent as "type" in the loginByType request: "1" Facebook, "2" WeChat, "3" Weibo, "4" QQ. Each
	 * platform click overwrites it, so the default only matters if no click has set it.
	 */
	private String loginType = "4";
	/**
	 * Platform user id, read from the platform DB when authorization completes and sent as
	 * "username".
	 */
	String userId;
	/**
	 * HTTP status of the last failed response, set in dealFailResponse.
	 */
	protected int responseResultCode;
	/**
	 * Static, so the value is shared by all instances; set from the getRoute response, or null
	 * when its Runrrecs list is empty.
	 */
	public static RouteBean routeBean;
	/**
	 * Static like nick, cleared in onCreate and filled from the platform DB on MSG_AUTH_COMPLETE.
	 */
	public static String icon ="";
	public static String  nick ="";
	public static int WEICHATDLAG = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginthirdparty);
		// Clearing the statics here keeps a previous session's icon and nick from carrying over
		// into this one.
		icon ="";
		nick ="";
		// Created in onCreate, before any click can call authorize, because the platform callbacks
		// post to it.
		handler = new Handler(this);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs again when the user comes back from the platform's authorization screen; it clears
		// "skipflag" and stops the loading indicator.
		PreferenceUtils.setBoolean(context,"skipflag",false);
		loadingPop.stop();
	}
	@Override
	protected void initControl()
	{
		login_third_backbtn = (Button) findViewById(R.id.login_third_backbtn);
		phoneormail = (TextView) findViewById(R.id.phoneormail);
		
		login_fackbtn = (ImageButton) findViewById(R.id.login_fackbtn);
		login_weixinbtn = (ImageButton) findViewById(R.id.login_weixinbtn);
		login_qqbtn = (ImageButton) findViewById(R.id.login_qqbtn);
		login_xinlangbtn = (ImageButton) findViewById(R.id.login_xinlangbtn);
		
		login_third_backbtn.setOnClickListener(this);
		phoneormail.setOnClickListener(this);
		login_fackbtn.setOnClickListener(this);
		login_weixinbtn.setOnClickListener(this);
		login_qqbtn.setOnClickListener(this);
		login_xinlangbtn.setOnClickListener(this);
		// Each button and its enclosing _ll layout both handle clicks, which is why every platform
		// case in onClick lists two ids.
		findViewById(R.id.login_fackbtn_ll).setOnClickListener(this);
		findViewById(R.id.login_weixinbtn_ll).setOnClickListener(this);
		findViewById(R.id.login_qqbtn_ll).setOnClickListener(this);
		findViewById(R.id.login_xinlangbtn_ll).setOnClickListener(this);
	}
	@Override
	protected void initData()
	{

	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.login_fackbtn_ll:
		case R.id.login_fackbtn://facebook
			// Facebook and Weibo come from ShareSDK.getPlatform, while QQ and WeChat are
			// constructed directly. authorize stops the indicator at its end, so loadingPop.start
			// afterwards keeps it showing while the callback is pending.
			Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
			authorize(facebook);
			loadingPop.start();
			
			// Setting loginType after authorize still works: the callbacks only post messages, and
			// handleMessage cannot run on the main thread until this onClick returns.
			loginType ="1";
			break;
		case R.id.login_weixinbtn_ll:
		case R.id.login_weixinbtn://weixin
			// If the check fails nothing happens: no authorization, no indicator, and loginType
			// keeps its previous value.
			if(RecyclerViewAdapter.isWeixinAvilible(context)){
				LoginActivity.WEICHATDLAG =1;
				Platform pl = new Wechat(this);
				authorize(pl);
				loadingPop.start();
				
				loginType ="2";
			}
			break;
		case R.id.login_qqbtn_ll:
		case R.id.login_qqbtn://qq
			Platform qq = new QQ(this);
			authorize(qq);
			loadingPop.start();
			
			loginType ="4";
			break;
		case R.id.login_xinlangbtn_ll:
		case R.id.login_xinlangbtn://xinlang
			Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(sinaWeibo);
			loadingPop.start();
			
			loginType ="3";
			break;
		case R.id.login_third_backbtn://返回
			finish();
			break;
		case R.id.phoneormail://手机号或邮箱
			Intent intent = new Intent(LoginThirdParty.this, LoginActivity.class);
			startActivity(intent);
			break;
		}

	}
	@InjectHttpOk
	protected void dealSuccResponse(CommResponse response)
	{

		// Responses are told apart by exact URL. For emailLogin, retCode 0 starts the IM login and
		// stores the body values; any other code stops the indicator and shows the server message
		// in a dialog.
		if (response.getUrl().equals("http://api.service.example:9999/marathon/users/login/emailLogin"))
		{
			String soapMsg = response.getContentAsString();
			LoginResult loginResult = JsonUtils.object(soapMsg, LoginResult.class);
			if (loginResult.getOpResult().getRetCode() == 0)
			{
				PreferenceUtils.setBoolean(context,"skipflag",false);
				// loginChat returns before the IM login finishes, so these preferences are written
				// while it is still pending.
				loginChat(loginResult.getId(), loginResult.getPwd());
					loginResult.getHigh();
					// The height and weight are each stored under two keys: "hight"/"weight" and
					// "user_height"/"user_weight".
					PreferenceUtils.setString(getApplicationContext(), "hight", loginResult.getHigh());
					PreferenceUtils.setString(getApplicationContext(), "weight", loginResult.getWeight());
					PreferenceUtils.setString(context, "user_height",loginResult.getHigh());
					PreferenceUtils.setString(context, "user_weight",loginResult.getWeight());
					PreferenceUtils.setString(context, "logintoken", loginResult.getToken());
			} else
			{
				loadingPop.stop();
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage(loginResult.getOpResult().getMessage());
				builder.setTitle(getResources().getString(R.string.login_hint));
				builder.setPositiveButton(getResources().getString(R.string.confirm),
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		}else if(response.getUrl().equals("http://api.service.example:9999/marathon/run/log/getRoute"))
		{
			loadingPop.stop();
			String temp = response.getContentAsString();
			RouteBean routeReslut = JsonUtils.object(temp,RouteBean.class);
			// A non-empty route list is kept in routeBean and an empty one leaves routeBean null;
			// either way the home page opens and this screen finishes.
			if (routeReslut.Runrrecs.size() != 0){
				routeBean = routeReslut;
			}else {
				routeBean = null;
			}
			SysTools.closeDialog();
			Intent intent =new Intent(LoginThirdParty.this, HomePageAct.class);
			startActivity(intent);
			finish();
		}else
		{
			loadingPop.stop();
			Toast.makeText(this, getResources().getString(R.string.login_suc), Toast.LENGTH_SHORT).show();
			Intent intent =new Intent(LoginThirdParty.this, HomePageAct.class);
			startActivity(intent);
			finish();
		}
	}
	
	@InjectHttpErr
	protected void dealFailResponse(CommResponse response)
	{
		loadingPop.stop();
		SysTools.closeDialog();
		responseResultCode = response.getStatus();

		// Statuses are mapped to tips; any other status only stops the indicator and closes the
		// dialog.
		if (responseResultCode == 9002 || responseResultCode == 1001)
		{
			UsualContainer.getInstance().getApplication().showTipsInfo(getApplicationContext(),
					getString(R.string.network_instability));
		} else if (responseResultCode == 1002)
		{
			UsualContainer.getInstance().getApplication().showTipsInfo(getApplicationContext(),
					getString(R.string.sys_busy));
		} else if (responseResultCode == 1003)
		{
			UsualContainer.getInstance().getApplication().showTipsInfo(getApplicationContext(),
					getString(R.string.error_params));
		}
	}

	private void loginChat(final String id ,final String pass) {
		// The credentials are stored before the attempt and again in onSuccess.
		PreferenceUtils.setString(context, "imuser", id);
		PreferenceUtils.setString(context, "impass", pass);
		DemoHelper.getInstance().isLoggedIn();
		DemoHelper.getInstance().getCurrentUsernName();
		EMClient.getInstance().getCurrentUser();
		// login huanxin server
		EMClient.getInstance().login(id, pass, new EMCallBack() {

			@Override
			public void onSuccess() {
				// The worker fetches the joined groups, then removes every "config" preference key
				// containing "wait" and commits once. A HyphenateException from the group fetch
				// skips the whole cleanup.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try{
							EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
							SharedPreferences   mSp=context.getSharedPreferences("config",Context.MODE_PRIVATE); ;
							SharedPreferences.Editor se=mSp.edit();
							Map<String , String> spmap= (Map<String , String>) mSp.getAll();
							Set<String> keys=spmap.keySet();
							Iterator<String> it =keys.iterator();
							while(it.hasNext()){
								String key=it.next();
								if(key.contains("wait")){
									se.remove(key);
								}
							}
							se.commit();
						}catch (HyphenateException e) {
							e.printStackTrace();
						}
					}
					
				}).start();
				PreferenceUtils.setString(context, "imuser", id);
				PreferenceUtils.setString(context, "impass", pass);
				// Copies the current token and language under the push_ keys.
				PreferenceUtils.setString(context, "push_token", PreferenceUtils.getToken(context));
				PreferenceUtils.setString(context, "push_lang",SysConstants.LANG);
				DemoHelper.getInstance().setCurrentUserName(id);
				DemoHelper.getInstance().registerGroupAndContactListener();
				EMClient.getInstance().groupManager().loadAllGroups();
				EMClient.getInstance().chatManager().loadAllConversations();
				// Asks for the IM profile of the user just logged in; the reply is handled by
				// handlerContacts.
				Map<String, String> param = new HashMap<String, String>();
				param.put("imname", PreferenceUtils.getString(context, "imuser"));
				param.put("type", "1");
				param.put("token", PreferenceUtils.getToken(context));
				param.put("lang",SysConstants.LANG);
				VolleyJson.postJson("http://api.service.example:9999/marathon/im/getListInfo",
						handlerContacts, param, context);
				// The activity start, dialog close and finish are posted with runOnUiThread rather
				// than run directly on the EMCallBack thread.
				runOnUiThread(new Runnable() {
					public void run() {
						DemoHelper.getInstance().init(LoginThirdParty.this);
						SysTools.closeDialog();
						Intent intent =new Intent(LoginThirdParty.this, HomePageAct.class);
						startActivity(intent);
						loadingPop.stop();
						finish();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
				
			}

			@Override
			public void onError(int code, final String message) {
				// On failure the error message is appended to the toast text and the screen stays
				// open for another try.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
						loadingPop.stop();
					}
				});
			}
		});
	}

	/**
	 * Handles the getListInfo reply, carried as a string under what 100. A parse failure leaves cr
	 * null and is ignored; with retCode 0, only the first findAllInfo entry's pic and aliasName
	 * are passed on, and an empty list passes nothing.
	 */
	public Handler handlerContacts = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				String obj = (String) msg.obj;
				CommonResult cr = null;
				try {
					cr = JsonUtils.getResult(obj);

				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cr == null) {
					break;
				}
				if (cr.getRetCode() == 0) {
					GetImInfo getImInfo = JsonUtils.object(obj, GetImInfo.class);

					if (getImInfo.findAllInfo != null && getImInfo.findAllInfo.size() > 0) {
						DemoHelper.getInstance()
								.getUserProfileManager()
								.asyncGetCurrentUserInfo(LoginThirdParty.this, getImInfo.findAllInfo.get(0).pic,
										getImInfo.findAllInfo.get(0).aliasName);
					}
				}
				break;
				
			default:
				break;
			}
		};
	};

	/**
	 * A null platform is ignored. showUser(null) requests the signed-in user's info, and the
	 * result returns through onComplete, onCancel or onError with action 8.
	 */
	private void authorize(Platform plat) {
		if (plat == null) {
			return ;
		}

		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
		// The callers start the indicator again right after this returns.
		loadingPop.stop();
	}
	private Handler handler;
	
	/**
	 * what codes for handler, kept apart from the 100 and 101 codes that handler1 receives.
	 */
	private static final int   MSG_AUTH_CANCEL = 2;
	private static final int   MSG_AUTH_ERROR= 3;
	private static final int   MSG_AUTH_COMPLETE = 4;
	// 第三方登陆返回结果
	public Handler handler1 = new Handler() {
		
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// what 100 carries the loginByType reply string; if parsing fails, the indicator is
			// stopped and nothing else happens.
			case 100:
				String object = (String) msg.obj;
				CommonResult cr = null;
				try {
					cr = JsonUtils.getResult(object);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cr == null) {
					loadingPop.stop();
					break;
				}
				// On success the token is stored first. A flag of "true" opens EditPersonalData2
				// with the id as both "id" and "name" and sets WXEntryActivity.intentFlag; any
				// other flag logs straight into IM.
				if (cr.getRetCode() == 0) {
					Toast.makeText(LoginThirdParty.this, getResources().getString(R.string.auth_complete), Toast.LENGTH_SHORT).show();
					LoginByType loginByType = JsonUtils.object(object, LoginByType.class);
					PreferenceUtils.setString(LoginThirdParty.this, "logintoken", loginByType.getToken());
					if(loginByType.getFlag().equals("true")){
						Intent intent = new Intent(LoginThirdParty.this, EditPersonalData2.class);
						intent.putExtra("id", loginByType.getId());
						intent.putExtra("name", loginByType.getId());
						intent.putExtra("pwd", loginByType.getPwd());
						WXEntryActivity.intentFlag = true;
						startActivity(intent);
					}else{
						 //登陆环信
					loginChat(loginByType.getId(), loginByType.getPwd());
					}
					loadingPop.stop();
				}else{
					// Only retCode 112 shows the server message; any other non-zero code fails
					// without a message.
					if (cr.getRetCode() == 112) {
						Toast.makeText(LoginThirdParty.this,cr.getMessage(), Toast.LENGTH_SHORT).show();
					}
					loadingPop.stop();
				}
				break;
			// what 101 is shown as a parameter error.
			case 101:
				loadingPop.stop();
				Toast.makeText(LoginThirdParty.this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		case MSG_AUTH_CANCEL: {
			// 取消授权
			
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
			loadingPop.stop();
		} break;
		case MSG_AUTH_ERROR: {
			// 授权失败
			loadingPop.stop();
			Toast.makeText(this,getResources().getString(R.string.auth_error), Toast.LENGTH_SHORT).show();
		} break;
		
		case MSG_AUTH_COMPLETE: {
			// 授权成功
			
			Platform platform = (Platform) msg.obj;
			// The platform DB supplies the user id, icon and name. Only the id goes into the
			// request, while icon and nick are kept in the statics.
			PlatformDb platDB = platform.getDb();//获取平台数据DB
			userId = platDB.getUserId();
			icon = platDB.getUserIcon();
			nick = platDB.getUserName();			
			Map<String, String> params = new HashMap<String, String>();
			params.put("lang",SysConstants.LANG);
			params.put("deviceId", UIutils.getDeviceId(LoginThirdParty.this));
			params.put("type",loginType);
			// position_x and position_y are sent as fixed values.
			params.put("position_x","22.3");
			params.put("position_y","113.3");
			params.put("username", userId);
			VolleyJson.postJson("http://api.service.example:9999/marathon/users/login/loginByType", handler1,params,LoginThirdParty.this);
			// handler1's 100 and 101 branches stop this indicator.
			loadingPop.start();
			
		} break;
		
		} 
		
		return false;
	}
	@Override
	public void onCancel(Platform platform, int action)
	{
		// 8: user info request
		if(action==8) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res)
	{
		// Only action 8 is forwarded, with the platform as msg.obj; the res map is not read, since
		// the user data is taken from the platform DB later.
		if(action==8) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = platform;
			handler.sendMessage(msg);
		}
	}
	@Override
	public void onError(Platform platform, int action, Throwable throwable)
	{
		if(action==8) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		// The stack trace is printed for every action, but only action 8 posts MSG_AUTH_ERROR.
		throwable.printStackTrace();
	}
}
