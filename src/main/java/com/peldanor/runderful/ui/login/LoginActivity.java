/*
 * Login screen with account-and-password login, third-party login through ShareSDK (Facebook,
 * WeChat, QQ, Sina Weibo), and links to registration, the agreement and password recovery.
 * Password login posts the username and an MD5 of the password, with a device-describing
 * User-Agent header; the reply arrives at the methods marked @InjectHttpOk and @InjectHttpErr.
 * Third-party login asks the platform for user info, and the platform callbacks post messages to a
 * main-thread Handler. On completion that Handler sends the platform user id to the server, and
 * handler1 processes the reply. After a successful login, profile values and chat credentials are
 * saved to preferences, and loginChat is usually called, which reads "imuser" back, opens the home
 * page and finishes this activity.
 */
package com.peldanor.runderful.ui.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.peldanor.runderful.ui.StartToRunFragment;
import com.peldanor.runderful.util.CommonUtil;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.util.UIutils;
import com.peldanor.runderful.wxapi.WXEntryActivity;
import com.easemob.chatuidemo.DemoHelper;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.frame.comm.CommConfig;
import com.selnora.client.frame.comm.CommResponse;
import com.selnora.client.frame.comm.UsualCommTools;
import com.selnora.client.frame.inject.annotation.InjectHttpErr;
import com.selnora.client.frame.inject.annotation.InjectHttpOk;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.SysTools;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends UsualActivity implements View.OnClickListener,Handler.Callback, PlatformActionListener{

	private EditText login_user;
	private EditText login_pass;
	private LinearLayout loginbtn_ll,returnll;
	private TextView error_text,newusertv,forgetpasstv,login_skiptxt,agreementTextView;
	private LinearLayout login_errortext;
	private String name;
	private InputMethodManager inputMethodManager;
	private ImageButton login_fackbtn;
	private ImageButton login_weixinbtn;
	private ImageButton login_qqbtn;
	private ImageButton login_xinlangbtn;
	private PopupWindow popupWindow;
	/**
	 * Message codes that onCancel, onError and onComplete send to handler so the platform result
	 * is handled on the main thread in handleMessage.
	 */
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR= 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	private static final int MSG_AUTH_INFO = 5; 
	private TextView mTvGoHome;
	/**
	 * Overwritten by onClick for each platform button before authorization, then sent as "type" in
	 * the third-party login request; the default applies only if no platform button was pressed.
	 */
	private String loginType = "4"; //1:fc ，2：weixin，3：weibo，4：qq

	/**
	 * Created in onCreate with this activity as its Callback, so platform results posted from
	 * ShareSDK callbacks are handled by handleMessage.
	 */
	private Handler handler;
	private ImageButton email_clear;
	private ImageButton pass_clear;
	private View email_clear_ll, pass_clear_ll;
	/**
	 * Updated by the account field's watcher with the last non-empty text; the phone button in the
	 * recovery popup uses usernumber instead of reading the field again.
	 */
	private int length;
	private String usernumber;
	/**
	 * Accepts exactly 11 digits: a three-digit prefix starting with 1 (for example 138) followed
	 * by eight more digits.
	 */
	public static final String REGEX_MOBILE = "^((1[3-9][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
	protected int responseResultCode;
	protected JSONObject responseJSONObject;
	public static int  WEICHATDLAG = 0;
	/**
	 * Static profile picture and nickname from the last completed platform authorization; onCreate
	 * resets both to empty.
	 */
	public static String icon = "";
	public static String nick = "";
	/**
	 * Set by the recovery popup: 1 when the phone path is taken with a typed number, 2 when the
	 * account field was empty.
	 */
	public static int  Flag =0;
	/**
	 * Set only by the route reply branch of dealSuccResponse: the parsed route when it has
	 * records, otherwise null.
	 */
	public static RouteBean routeBean;

	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Marks the session as skipped (not logged in) until a successful login sets "skipflag"
		// back to false.
		PreferenceUtils.setBoolean(this, "skipflag", true);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		icon = "";
		nick = "";
		inputMethodManager=(InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
		handler = new Handler(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from a platform authorization or a recovery screen closes any open recovery
		// popup and stops the loading indicator left running by onClick.
		if (popupWindow!=null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		loadingPop.stop();
	}

	
	 public void testClick(View v) {
          ToastUtils.showMessage("清楚缓存");
	 }

	@Override
	protected void initControl() {

		// Each platform has both an image button and its surrounding layout registered, so a tap
		// anywhere on the row reaches the same case in onClick.
		login_fackbtn= (ImageButton) findViewById(R.id.login_fackbtn);
		login_weixinbtn = (ImageButton) findViewById(R.id.login_weixinbtn);
		login_qqbtn = (ImageButton) findViewById(R.id.login_qqbtn);
		login_xinlangbtn = (ImageButton) findViewById(R.id.login_xinlangbtn);
		email_clear = (ImageButton) findViewById(R.id.login_email_clear);
		pass_clear = (ImageButton) findViewById(R.id.pass_clear);
		email_clear_ll = findViewById(R.id.login_email_clear_ll);
		pass_clear_ll = findViewById(R.id.pass_clear_ll);

		login_pass = (EditText) findViewById(R.id.login_pass);
		loginbtn_ll = (LinearLayout) findViewById(R.id.loginbtn_ll);
		login_errortext = (LinearLayout) findViewById(R.id.login_errortext);
		error_text = (TextView) findViewById(R.id.error_text);
		newusertv = (TextView) findViewById(R.id.newusertv);
		forgetpasstv = (TextView) findViewById(R.id.forgetpasstv);
		login_skiptxt = (TextView) findViewById(R.id.login_skiptxt);
		agreementTextView = (TextView) findViewById(R.id.agreetment_tv);
		returnll = (LinearLayout)findViewById(R.id.returnll);
		login_user = (EditText) findViewById(R.id.login_user);
		mTvGoHome = (TextView) findViewById(R.id.tv_go_home);

		returnll.setOnClickListener(this);
		login_skiptxt.setOnClickListener(this);

		login_fackbtn.setOnClickListener(this);//Facebook
		login_weixinbtn.setOnClickListener(this);//微信
		login_qqbtn.setOnClickListener(this);//QQ
		login_xinlangbtn.setOnClickListener(this);//新浪微博
		findViewById(R.id.login_fackbtn_ll).setOnClickListener(this);
		findViewById(R.id.login_weixinbtn_ll).setOnClickListener(this);
		findViewById(R.id.login_qqbtn_ll).setOnClickListener(this);
		findViewById(R.id.login_xinlangbtn_ll).setOnClickListener(this);

		loginbtn_ll.setOnClickListener(this);//登陆
		newusertv.setOnClickListener(this);//新用户注册
		forgetpasstv.setOnClickListener(this);//忘记密码
		agreementTextView.setOnClickListener(this);//马拉松协议
		mTvGoHome.setOnClickListener(this);	 //直接去主页

		// Shows the clear button only while the password has text; afterTextChanged also greys the
		// login button when the field is empty. It hides a shown error once its text mentions the
		// password resource string.
		login_pass.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().isEmpty()) {
					pass_clear.setVisibility(View.GONE);
					pass_clear_ll.setVisibility(View.GONE);
				}else {
					pass_clear.setVisibility(View.VISIBLE);
					pass_clear_ll.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if ("".equals(login_pass.getText().toString())) {
					loginbtn_ll.setBackgroundResource(R.drawable.button_shape_cancel_gray);
				} else {
					loginbtn_ll.setBackgroundResource(R.drawable.button_shape_cancel);
					String errorText = error_text.getText().toString().trim();
					if (!TextUtils.isEmpty(errorText) && errorText.contains(getResources().getString(R.string.password_person))) {
						error_text.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		// Mirrors the password watcher for the account field and caches the text in usernumber and
		// length. Both are only updated when the field is non-empty, so clearing the field keeps
		// the previous value.
		login_user.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().isEmpty()) {
					email_clear.setVisibility(View.GONE);
					email_clear_ll.setVisibility(View.GONE);
				}else {
					email_clear.setVisibility(View.VISIBLE);
					email_clear_ll.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if(!"".equals(login_user.getText().toString())){
					String errorText = error_text.getText().toString().trim();
					if (!TextUtils.isEmpty(errorText) && errorText.contains(getResources().getString(R.string.account))) {
						error_text.setVisibility(View.INVISIBLE);
					}

					usernumber = login_user.getText().toString();
					length = usernumber.length();
				}
			}
		});
	}

	@Override
	protected void initData() {
		// Prefills the account field from the "phoneNum" extra when a caller passes one; without
		// it the field receives null.
		String phoneNum = getIntent().getStringExtra("phoneNum");
		login_user.setText(phoneNum);
		email_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				login_user.setText("");
			}
		});
		pass_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				login_pass.setText("");
			}
		});
		// The wider layouts around the clear buttons forward taps with performClick so the larger
		// touch area clears the field too.
		email_clear_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				email_clear.performClick();
			}
		});
		pass_clear_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pass_clear.performClick();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnll:
			finish();
			//返回点击
			break;
		// Goes to the home page without logging in: keeps "skipflag" true and empties the shared
		// token.
		case R.id.tv_go_home:    															//直接去主页
			PreferenceUtils.setBoolean(context, "skipflag", true);
			SysConstants.TOKEN="";
			startActivity(new Intent(this, HomePageAct.class));
			finish();
			break;
		case R.id.login_fackbtn_ll:
		case R.id.login_fackbtn:    														//Facebook登陆
			// For every platform the order is authorize, then start the loading indicator, then
			// set loginType. authorize stops the indicator itself, so start must come after it.
			// loginType is read only later, when the callback reaches MSG_AUTH_COMPLETE.
			Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
			authorize(facebook);
			loadingPop.start();
			loginType = "1";
			break;
		case R.id.login_weixinbtn_ll:
		case R.id.login_weixinbtn:   														//微信登陆
			// WeChat is only tried when the WeChat app check passes; otherwise the tap does
			// nothing.
			if(RecyclerViewAdapter.isWeixinAvilible(context)){
				WEICHATDLAG = 1;
				authorize(new Wechat(this));
				loadingPop.start();
				loginType = "2";
			}
			break;
		case R.id.login_qqbtn_ll:
		case R.id.login_qqbtn:															//QQ登陆
			authorize(new QQ(this));
			loadingPop.start();
			loginType = "4";
			break;
		case R.id.login_xinlangbtn_ll:
		case R.id.login_xinlangbtn:  														//新浪微博登陆
			Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(sinaWeibo);
			loadingPop.start();
			loginType = "3";
			break;
		case R.id.agreetment_tv:
			startActivity(new Intent(this,AgreementWebViewActivity.class));
			break;
		case R.id.loginbtn_ll:  															//普通用户登陆
			// Both fields are checked after trimming, so a value of only spaces is treated as
			// empty and shows the matching error.
			if (login_user.getText().toString().trim().equals("")) {
				login_errortext.setVisibility(View.VISIBLE);
				error_text.setText(R.string.email_notempty);
			}else if (login_pass.getText().toString().trim().equals("")) {
				login_errortext.setVisibility(View.VISIBLE);
				error_text.setText(R.string.password_notempty);
			} else {
				// The login button stays disabled until dealSuccResponse or dealFailResponse
				// enables it again, which blocks duplicate submissions while the request is
				// pending.
				CommonUtil.setViewClickble(this,loginbtn_ll,false);
				CommConfig cfg=CommConfig.defaultConfig();

				// LinkedHashMap keeps the parameters in insertion order. The password is sent as
				// its MD5 hash, and the position comes from Splash's static coordinates.
				LinkedHashMap<String,String> map=new LinkedHashMap<>();
				map.put("lang", SysConstants.LANG);
				map.put("username", login_user.getText().toString());
				map.put("pwd", UIutils.getMD5(login_pass.getText().toString()));
				map.put("position_x",Splash.positionx+"");
				map.put("position_y",Splash.positiony+"");

				cfg.setContentType("application/json;charset=utf-8");
				cfg.setRequestType(0);
				cfg.setKey(2);
				String version = UIutils.getVersion(null);
				String device = UIutils.getManufacturer();
				String model = android.os.Build.MODEL;
				String release = android.os.Build.VERSION.RELEASE;
				// Device details are packed into one JSON string sent as the User-Agent header. A
				// JSONException only logs, and whatever fields were already added are still sent.
				HashMap<String, Object >map1=new HashMap<>();
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("Type", "Android");
					jsonObject.put("Version",version );
					jsonObject.put("Device", device);
					jsonObject.put("Model", model);
					jsonObject.put("Sdk", android.os.Build.VERSION.SDK);
					jsonObject.put("Release", release);
					jsonObject.put("deviceId", UIutils.getDeviceId(UsualApplication.getContext()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				map1.put("User-Agent", jsonObject.toString());
				cfg.setHead(map1);
				UsualCommTools.doAjax("http://app.example:9999/marathon/users/login/emailLogin", map,cfg,this);
				loadingPop.start();
			}
			break;
		case R.id.newusertv: //新用户注册
			Intent intent = new Intent(this,PhoneRegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.forgetpasstv://忘记密码按钮
			// Hides the soft keyboard before showing the popup, and dismisses any open popup so
			// two never stack.
			if (inputMethodManager.isActive(login_user)||inputMethodManager.isActive(login_pass)) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			if(popupWindow != null && popupWindow.isShowing()){
				popupWindow.dismiss();
			}
			showPopuWindow();
			break;
		default:
			break;
		}
	}

	private long exitTime = 0;

	@Override
	public void onBackPressed() {
		Log.e("lcytest", "onBackPressed begin");
		if(!SysConstants.isNewRunning){
			StartToRunFragment.fromDesktop = true;
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
		}else{
			if((System.currentTimeMillis()-exitTime) > 2000){
				Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.press_login_out), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				super.onBackPressed();
			}
		}
	}
	/**
	 * Matches the whole string against REGEX_MOBILE; for example "13812345678" matches and
	 * "12345678" does not.
	 */
	public static boolean isMobile(String strPhone) {
		return Pattern.matches(REGEX_MOBILE, strPhone);
	}
	/**
	 * 设置找回密码的方式视图
	 */
	private void showPopuWindow() {
		// 加载popupWindow的布局文件
		View contentView = LayoutInflater.from(this).inflate(R.layout.pupuwindow_email_or_phone, null);
		// Phone recovery uses the cached usernumber. A leading "852" is removed when the text is
		// longer than three characters, the rest must be all digits, and it is accepted if it
		// matches REGEX_MOBILE or has exactly 8 digits. For example "85212345678" becomes
		// "12345678", which has 8 digits, so FindpwdByPhoneActivity opens with "loginuser" set to
		// it.
		Button phoneButton = (Button) contentView.findViewById(R.id.phone_btn);
		phoneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 手机号码进行判断
				String s = login_user.getText().toString();
				if (s!=null && !"".equals(s)) {
					if(s == null && "".equals(s)){
						Toast.makeText(LoginActivity.this, R.string.number_fail, Toast.LENGTH_SHORT).show();
					}else {
						Flag = 1;
						if (usernumber.length() > 3) {
							usernumber.substring(0, 3);
							// 去掉852区号前缀
							if ("852".equals(usernumber.toString().substring(0, 3))) {
								usernumber = usernumber.substring(3, usernumber.toString().length());
							}
						}
						boolean result = usernumber.matches("[0-9]+");
						if (result) {
							if (!isMobile(usernumber) && usernumber.length() != 8) {
								Toast.makeText(LoginActivity.this, R.string.number_fail, Toast.LENGTH_SHORT).show();
							} else {
								Bundle bundle = new Bundle();
								bundle.putString("loginuser", usernumber);
								startActivity(new Intent(LoginActivity.this,FindpwdByPhoneActivity.class).putExtras(bundle));
							}
						} else {
							Toast.makeText(LoginActivity.this, R.string.number_fail, Toast.LENGTH_SHORT).show();
						}
					}
				}else{
					// With an empty account field the phone recovery screen opens without a
					// prefilled number.
					Flag = 2;
					startActivity(new Intent(LoginActivity.this,FindpwdByPhoneActivity.class));
				}
			}
		});

		Button emailButton = (Button) contentView.findViewById(R.id.email_btn);
		emailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent forgetintent = new Intent(LoginActivity.this,FindPassword.class);
					startActivity(forgetintent);
			}
		});
		Button calcelButton = (Button) contentView.findViewById(R.id.cancel_btn);
		calcelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(popupWindow != null && popupWindow.isShowing()){
					popupWindow.dismiss();
				}
			}
		});
		// 加載popupWindow显示的基本信息
		popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		//设置所在的窗口背景变暗
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// Dims the activity window to half opacity while the popup shows; the dismiss listener
		// below restores full opacity.
		lp.alpha = 0.5f;
		this.getWindow().setAttributes(lp);
		// 必须设置背景，否则在点击外部的时候，弹出框不会消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击外部,不会消失
		popupWindow.setOutsideTouchable(false);

		// Anchored to forgetpasstv only to get its window token; the popup sits at the bottom of
		// the screen, centred horizontally.
		popupWindow.showAtLocation(forgetpasstv,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 设置背景颜色变化
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}
	/**
	 * Requests the platform's user info through showUser(null); the result arrives later through
	 * onComplete, onError or onCancel. A null platform is ignored, leaving the indicator that
	 * onClick then starts running.
	 */
	private void authorize(Platform plat) {
		if (plat != null) {
			plat.setPlatformActionListener(this);
			plat.SSOSetting(false);
			plat.showUser(null);
			loadingPop.stop();
		}
	}
	/**
	 * Runs on the main thread for messages from the platform callbacks. Cancel and error stop the
	 * indicator and show a toast. Completion reads the stored platform account (id, icon, name),
	 * fills the static icon and nick, and posts the id with loginType to the server, with handler1
	 * handling the reply. It returns false in every case.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
		case MSG_AUTH_CANCEL: {
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
			loadingPop.stop();
		}break;
		case MSG_AUTH_ERROR: {
			loadingPop.stop();
			Toast.makeText(this, getResources().getString(R.string.auth_error), Toast.LENGTH_SHORT).show();
		}break;
		case MSG_AUTH_COMPLETE: {
			Platform platform = (Platform) msg.obj;
			PlatformDb platDB = platform.getDb();//获取数据库当中的信息
			userId = platDB.getUserId();
			icon = platDB.getUserIcon();
			nick = platDB.getUserName();
			Map<String, String> params = new HashMap<String, String>();
			params.put("lang", SysConstants.LANG);
			params.put("deviceId", UIutils.getDeviceId(this));
			params.put("type", loginType);//1:fc ，2：weixin，3：weibo，4：qq
			params.put("position_x", "22.3");
			params.put("position_y", "113.3");
			params.put("username", userId);//用户id
			VolleyJson.postJson("http://app.example:9999/marathon/users/login/loginByType", handler1, params, this);
			loadingPop.start();
		}break;

		}
		return false;
	}
	@Override
	public void onCancel(Platform arg0, int action) {
		// Only the user-info action is handled, since authorize requests only that; other actions
		// are ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			// Forwards the platform object to handler so handleMessage can read its stored account
			// data on the main thread.
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = platform;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform arg0, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		t.printStackTrace();
	}
	
	@InjectHttpOk
	protected void dealSuccResponse(CommResponse response) {
		CommonUtil.setViewClickble(this,loginbtn_ll,true);
		if (response.getUrl().equals("http://app.example:9999/marathon/users/login/emailLogin")) {
			String soapMsg = response.getContentAsString();
			LoginResult loginResult = JsonUtils.object(soapMsg, LoginResult.class);
			
			if (loginResult.getOpResult().getRetCode() == 0) {
				status = loginResult.status;
				money = loginResult.money;

				PreferenceUtils.setBoolean(context, "skipflag", false);
				// "imuser" and "impass" must be saved before loginChat, which reads "imuser" back
				// for the contact-info request.
				PreferenceUtils.setString(context, "imuser", loginResult.getId());
				PreferenceUtils.setString(context, "impass", loginResult.getPwd());
				loginChat(loginResult.getId(), loginResult.getPwd());

				loginResult.getHigh();
				PreferenceUtils.setString(context, "user_height", loginResult.getHigh());
				PreferenceUtils.setString(context, "user_weight", loginResult.getWeight());
				PreferenceUtils.setString(context, "user_email", loginResult.getToken());
				PreferenceUtils.setString(getApplicationContext(), "hight", loginResult.getHigh());
				PreferenceUtils.setString(getApplicationContext(), "weight", loginResult.getWeight());
				PreferenceUtils.setString(getApplicationContext(), "email", login_user.getText().toString());
    			PreferenceUtils.setString(context, "logintoken",loginResult.getToken());

			}else{
				loadingPop.stop();
			    CustomDialog.Builder builder = new CustomDialog.Builder(this);
			    builder.setMessage(loginResult.getOpResult().getMessage());
			    builder.setTitle(getResources().getString(R.string.login_hint));
			    builder.setPositiveButton(getResources().getString(R.string.confirm), 
			    		new android.content.DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();	    
			}			
		}
        else if (response.getUrl().equals("http://app.example:9999/marathon/run/log/getRoute")) {
			// A route reply stores the parsed route (or null when it has no records), marks
			// "IS_FIRST_LOGIN", and opens the home page.
			loadingPop.stop();
			String temp = response.getContentAsString();
			RouteBean routeReslut = JsonUtils.object(temp, RouteBean.class);
				if (routeReslut.Runrrecs.size() != 0) {
					routeBean = routeReslut;
				}else{
					routeBean = null;
				}
			PreferenceUtils.setString(getApplicationContext(), "IS_FIRST_LOGIN", "yes");
			SysTools.closeDialog();
			
			Intent intent = new Intent(this, HomePageAct.class);
			startActivity(intent);
			finish();
		}
		else{
			// Any other successful URL counts as a completed login: it shows a toast, opens the
			// home page and finishes.
			loadingPop.stop();
			PreferenceUtils.setString(getApplicationContext(), "IS_FIRST_LOGIN", "yes");
			Toast.makeText(this,  getResources().getString(R.string.login_suc), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, HomePageAct.class);
			startActivity(intent);
			finish();
		}
	}

	@InjectHttpErr
	protected void dealFailResponse(CommResponse response) {
		loadingPop.stop();
		SysTools.closeDialog();
		CommonUtil.setViewClickble(this,loginbtn_ll,true);
		responseResultCode = response.getStatus();
		if (responseResultCode == 9002 || responseResultCode == 1001) {
			UsualContainer.getInstance().getApplication().showTipsInfo(getApplicationContext(), getString(R.string.network_instability));
		}else if (responseResultCode==1002) {
			UsualContainer.getInstance().getApplication().showTipsInfo(getApplicationContext(), getString(R.string.sys_busy));

		}else if (responseResultCode==1003) {
			UsualContainer.getInstance().getApplication().showTipsInfo(getApplicationContext(), getString(R.string.error_params));
		}
	}

	/**
	 * Receives the third-party login reply: what 100 carries the response text and what 101
	 * signals a request failure. A response that cannot be parsed only stops the indicator.
	 */
	public Handler handler1 = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				String obj = (String) msg.obj;

				CommonResult cr = null;
				try {
					cr = JsonUtils.getResult(obj);
				} catch (Exception e) {
					e.printStackTrace();
					loadingPop.stop();
					break;
				}
				// retCode 0 saves height, weight, token and chat credentials and clears
				// "skipflag". If the reply's flag is "true", EditPersonalData2 opens with the id
				// and password and this activity stays open. Otherwise loginChat opens the home
				// page. retCode 112 toasts the server message; other codes only stop the
				// indicator.
				if (cr.getRetCode() == 0) {

					Toast.makeText(LoginActivity.this, getResources().getString(R.string.auth_complete), Toast.LENGTH_SHORT).show();
					LoginByType loginByType = JsonUtils.object(obj, LoginByType.class);
					//体重和身高保存
					PreferenceUtils.setString(getApplicationContext(), "hight", loginByType.getInfo().getHigh());
					PreferenceUtils.setString(getApplicationContext(), "weight", loginByType.getInfo().getWeight());
					PreferenceUtils.setString(context, "user_height", loginByType.getInfo().getHigh());
					PreferenceUtils.setString(context, "user_weight", loginByType.getInfo().getWeight());
					PreferenceUtils.setString(LoginActivity.this, "logintoken", loginByType.getToken());

					PreferenceUtils.setString(context, "imuser", loginByType.getId());
					PreferenceUtils.setString(context, "impass", loginByType.getPwd());
					PreferenceUtils.setBoolean(context, "skipflag", false);

					if(loginByType.getFlag().equals("true")){
						Intent intent = new Intent(LoginActivity.this, EditPersonalData2.class);
						intent.putExtra("id", loginByType.getId());
						intent.putExtra("name", loginByType.getId());
						intent.putExtra("pwd", loginByType.getPwd());
						WXEntryActivity.intentFlag = true;
						LoginActivity.this.startActivity(intent);
						UIutils.loginHX(LoginActivity.this);
					}else{
						loginChat(loginByType.getId(), loginByType.getPwd());
					}
					loadingPop.stop();
				} else  if (cr.getRetCode() == 112) {
					Toast.makeText(LoginActivity.this, cr.getMessage(), Toast.LENGTH_SHORT).show();
				}
				loadingPop.stop();

				break;
			case 101:
				loadingPop.stop();
				Toast.makeText(LoginActivity.this, getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
				break;

			}

		}

	};
	private String status = "";
	private String money = "";

	/**
	 * Removes every key containing "wait" from the "config" preferences and requests contact info,
	 * handled by handlerContacts. It then initialises the chat helper and chat login, opens the
	 * home page with the chat id, password, status and money, and finishes. Callers must set
	 * status and money first when they matter, because they are read here.
	 */
	private void loginChat(String id,String pass){
		//登录成功删除所有状态为等待的环信用户
		SharedPreferences mSp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor se = mSp.edit();
		Map<String, String> spmap = (Map<String, String>) mSp.getAll();
		Set<String> keys = spmap.keySet();
		Iterator<String> iterator = keys.iterator();
		while(iterator.hasNext()){
			String key = iterator.next();
			if(key.contains("wait")){
				se.remove(key);
			}
		}
		se.commit();

		Map<String,String> param = new HashMap<String,String>();
		// Reads "imuser" and the token from preferences, so both callers store them before
		// calling. The token is also copied to "push_token" and the language to "push_lang".
		param.put("imname", PreferenceUtils.getString(context, "imuser"));
		param.put("type", "1");
		param.put("token", PreferenceUtils.getToken(context));
		PreferenceUtils.setString(context, "push_token", PreferenceUtils.getToken(context));
		PreferenceUtils.setString(context, "push_lang", SysConstants.LANG);
		param.put("lang", SysConstants.LANG);
		VolleyJson.postJson("http://app.example:9999/marathon/im/getListInfo", handlerContacts,param,context);
		DemoHelper.getInstance().init(this);
		SysTools.closeDialog();
		UIutils.loginHX(this);
		Intent intent = new Intent(this, HomePageAct.class)
				.putExtra("chat_name", id)
				.putExtra("chat_pwd", pass)
			    .putExtra("status",status)
				.putExtra("money",money);
		startActivity(intent);
		loadingPop.stop();
		finish();
	}

	/**
	 * Handles the contact-info reply. With retCode 0 and at least one entry in findAllInfo, the
	 * first entry's picture and alias are handed to the chat user profile manager. Unparseable
	 * replies are logged and ignored.
	 */
	public Handler handlerContacts = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 100:
					GetImInfo getImInfo = null;
					String obj = (String) msg.obj;

					CommonResult cr = null;
					try {
						cr = JsonUtils.getResult(obj);
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
					if (cr.getRetCode() == 0) {
						getImInfo = JsonUtils.object(obj, GetImInfo.class);
						if(getImInfo.findAllInfo!=null && getImInfo.findAllInfo.size()>0){
							DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo
									(LoginActivity.this, getImInfo.findAllInfo.get(0).pic, getImInfo.findAllInfo.get(0).aliasName);
						}
					}

					break;
			}

		}

	};

}
