/*
 * Runs the phone sign-up screen and the third-party login shortcuts. A typed number is checked
 * against the selected region, first with the server's registration lookup and then, after the
 * user confirms, with a code-sending request; replies come back to Handlers that either open the
 * verification screen or offer the login screen. A tap on a social button asks ShareSDK for the
 * user's profile; the listener callbacks forward the result to the activity's own
 * Handler.Callback. That callback posts a login-by-type request whose reply either opens profile
 * editing or signs into chat and jumps to the home page.
 */
package com.peldanor.runderful.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.RecyclerViewAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.GetImInfo;
import com.peldanor.runderful.pojo.LoginByType;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.peldanor.runderful.util.UIutils;
import com.peldanor.runderful.wxapi.WXEntryActivity;
import com.easemob.chatuidemo.DemoHelper;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.SysTools;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.wlf.filedownloader.base.Log;

/**
 * Serves as the click listener, the ShareSDK listener and the Callback of handlerThirdLogin, so
 * all three routes end in methods of this one object.
 */
public class PhoneRegisterActivity extends UsualActivity implements
		View.OnClickListener, PlatformActionListener, Handler.Callback {
	public static final String REGEX_MOBILE = "^((1[3-9][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
	public static final String REGEX_MOBILE_NEW = "^[1][3-8]\\d{9}$";
	private TextView registerTipsTextView;//注册协议
	private LinearLayout email_register_ll;// 邮箱注册
	
	private TextView locationTextView, locationNumberTextView;
	private ImageButton mIbDeletePhone;//删除按钮
	
	private EditText phonEditText;// 电话
	 /**
	  * Static, so the values outlive this screen; onCreate blanks them and a completed third-party
	  * login fills them from the platform database.
	  */
	 public static String nick="";
		public static String icon ="";
	private LinearLayout registerLinearLayout, locationLinearLayout, returnLinearLayout;
	
	/**
	 * Shared by every request path: each start is meant to be matched by a stop in whichever
	 * handler receives the reply.
	 */
	private LoadingPop loadingPop;
	private RelativeLayout mRlThirdLogin;
	private TextView mTvCommonTitle;
    private ImageButton login_fackbtn, login_weixinbtn, login_qqbtn, login_xinlangbtn;
    /**
     * Third-party account id copied from PlatformDb and sent as "username" in the login-by-type
     * request.
     */
    String userId;
    /**
     * Sent as "type" with the third-party login: "2" after the WeChat button, "3" after Weibo, "4"
     * after QQ, and also "4" before any button is pressed.
     */
    private String loginType = "4";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingPop = new LoadingPop(this);
		// Clears values left over from an earlier visit, since static fields keep their values
		// between activity instances.
		icon = "";
		nick ="";
		setContentView(R.layout.activity_phone_register);
		initView();// 初始化视图
		initEvent();// 初始化事件
	}

	/**
	 * Must run after initView, because every listener is attached to a view that initView looked
	 * up.
	 */
	private void initEvent() {
		registerTipsTextView.setOnClickListener(this);
		email_register_ll.setOnClickListener(this);
		locationLinearLayout.setOnClickListener(this);
		returnLinearLayout.setOnClickListener(this);
		registerLinearLayout.setOnClickListener(this);
		mIbDeletePhone.setOnClickListener(this);
		login_fackbtn.setOnClickListener(this);
		login_weixinbtn.setOnClickListener(this);
		login_qqbtn.setOnClickListener(this);
		login_xinlangbtn.setOnClickListener(this);
		// The surrounding "_ll" layouts share the same cases as their buttons in onClick, so a tap
		// on either the icon or its wrapper has the same effect.
		findViewById(R.id.ib_delete_phone_ll).setOnClickListener(this);
		findViewById(R.id.login_fackbtn_ll).setOnClickListener(this);
		findViewById(R.id.login_weixinbtn_ll).setOnClickListener(this);
		findViewById(R.id.login_qqbtn_ll).setOnClickListener(this);
		findViewById(R.id.login_xinlangbtn_ll).setOnClickListener(this);
		phonEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The third-party row hides as soon as anything is typed and shows again only when
				// the field is empty.
				if(!phonEditText.getText().toString().equals("")){
					mRlThirdLogin.setVisibility(View.INVISIBLE);
				}else{
					mRlThirdLogin.setVisibility(View.VISIBLE);
				}
					// The register button looks active only when the length matches the region: 11
					// digits for area 1, 8 for area 2. For example, "1381234567" (10 digits) in
					// area 1 keeps the gray background.
					if(selectArea == 1){
						if (!phonEditText.getText().toString().equals("")&& phonEditText.getText().toString().length()==11) {
							registerLinearLayout.setBackgroundResource(R.drawable.button_shape_cancel);
						}else{
							registerLinearLayout.setBackgroundResource(R.drawable.button_shape_cancel_gray);
						}
					}else if(selectArea == 2){
						if (!phonEditText.getText().toString().equals("")&& phonEditText.getText().toString().length()==8) {
							registerLinearLayout.setBackgroundResource(R.drawable.button_shape_cancel);
						}else{
							registerLinearLayout.setBackgroundResource(R.drawable.button_shape_cancel_gray);
						}
					}
			}
		});
	}

	/**
	 * Looks up every view and sets the default region from SysConstants.LANG, which can override
	 * selectArea's initial value.
	 */
	private void initView() {
		registerTipsTextView = (TextView) findViewById(R.id.agreetment_tv);
		
		email_register_ll = (LinearLayout) findViewById(R.id.email_register_ll);
		locationLinearLayout = (LinearLayout) findViewById(R.id.phone_register_location_ll);
		returnLinearLayout = (LinearLayout) findViewById(R.id.returnll);
		locationTextView = (TextView) findViewById(R.id.phone_register_location_tv);
		locationNumberTextView = (TextView) findViewById(R.id.location_number_tv);
		registerLinearLayout = (LinearLayout) findViewById(R.id.register_ll);
		phonEditText = (EditText) findViewById(R.id.phone_edit_et);
		phonEditText.setInputType(InputType.TYPE_CLASS_PHONE);
		mIbDeletePhone = (ImageButton) findViewById(R.id.ib_delete_phone);
		mTvCommonTitle = (TextView) findViewById(R.id.commontitle);
		mTvCommonTitle.setText(getResources().getString(R.string.register));
		mTvCommonTitle.setTextColor(Color.parseColor("#3BD395"));
		// Only "zh-cn" keeps the main_land region with +86; any other language starts on the
		// hongkong region with +852.
		if (SysConstants.LANG.equals("zh-cn")) {
			locationTextView.setText(getResources().getString(R.string.main_land));
			locationNumberTextView.setText("+86");
		}else{
			locationTextView.setText(getResources().getString(R.string.hongkong));
			locationNumberTextView.setText("+852");
			selectArea = 2;
		}
		login_fackbtn = (ImageButton) findViewById(R.id.login_fackbtn);
		login_weixinbtn = (ImageButton) findViewById(R.id.login_weixinbtn);
		login_qqbtn = (ImageButton) findViewById(R.id.login_qqbtn);
		login_xinlangbtn= (ImageButton) findViewById(R.id.login_xinlangbtn);
		mRlThirdLogin=(RelativeLayout) findViewById(R.id.rl_thrid_login);
		
	}

	@Override
	protected void initControl() {
	}

	@Override
	protected void initData() {
	}
	/**验证手机格式*/
	public static boolean isMobile(String mobile) {  
	        // Accepts exactly 11 digits that begin with 1 followed by 3 to 9. "13812345678"
	        // passes, while "12812345678" fails on its second digit.
	        String num = "^[1][3-9]\\d{9}$";
	        return Pattern.matches(num, mobile);
	    }
	/**
	 * Region selector: 1 means main_land with +86 and 2 means hongkong with +852. It is set by
	 * initView and by the region dialog, and read by the text watcher and the register check.
	 */
	private int selectArea = 1;

	/**
	 * Routes every clickable view registered in initEvent. Unmatched ids fall through to default
	 * and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnll:
			this.finish();
			break;
		case R.id.phone_register_location_ll:
			// 选择地区
			AlertDialog.Builder builder = new AlertDialog.Builder(
					PhoneRegisterActivity.this);
			builder.setTitle(getResources().getString(R.string.pls_chose_location));
			String[] choices = new String[] {
					getResources().getString(R.string.main_land),
					getResources().getString(R.string.hongkong) };
			builder.setItems(choices, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Choice index 0 is main_land and any other index is hongkong, which matches
					// the order of the choices array.
					if (which == 0) {
						locationTextView.setText(
										getResources().getString(R.string.main_land));
						locationNumberTextView.setText("+86");
						selectArea = 1;
					} else {
						locationTextView.setText(
										getResources().getString(R.string.hongkong));
						locationNumberTextView.setText("+852");
						selectArea = 2;
						}
				}
			});
			builder.show();
			break;

		// Clearing the text also fires the watcher, which shows the third-party row again and
		// grays the register button.
		case R.id.ib_delete_phone_ll:
		case R.id.ib_delete_phone:
			phonEditText.setText("");
			break;
		case R.id.register_ll:
			// The first gate rejects empty input and anything under 8 characters for both regions.
			// For example, "9123456" (7 characters) gets pls_input_phone even in area 2.
			if (phonEditText.getText().toString().equals("")||phonEditText.getText().toString().length()<8) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.pls_input_phone),
						Toast.LENGTH_SHORT).show();
			} else {
				// Area 1 needs exactly 11 characters and must also pass isMobile. Each failure
				// shows its own toast and returns before any request is sent.
				if(selectArea == 1){
					if(phonEditText.getText().toString().length()!=11){
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.pls_re_input_phone),
								Toast.LENGTH_SHORT).show();
						return;
					}else{
						if (isMobile(phonEditText.getText().toString())){
				
						}else{
							
							Toast.makeText(PhoneRegisterActivity.this, R.string.number_fail, Toast.LENGTH_SHORT).show();
							return;
						}
					
					}
				}else if(selectArea == 2){
					// Area 2 only checks for a length of 8; there is no pattern check.
					if(phonEditText.getText().toString().length()!=8){
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.pls_re_input_phone),
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("phone", locationNumberTextView.getText().toString().replace("+", "")
						+ phonEditText.getText().toString());
				// Only the local number, without the area code, is URL-encoded into the
				// registration lookup; the reply goes to vertifyCodeHandler.
				String phone = Uri.encode(phonEditText.getText().toString());

				VolleyJson
						.getJson("http://app.sportsapp.example:9999/marathon/matchInfo/phoneIsRegis?phone="+phone, vertifyCodeHandler,
								PhoneRegisterActivity.this);
			}
			break;

		case R.id.email_register_ll:// 邮箱注册
			Intent intent = new Intent(PhoneRegisterActivity.this, EmailRegister.class);
			startActivity(intent);
			break;

		case R.id.login_weixinbtn_ll:
		case R.id.login_weixinbtn:
			// When WeChat is not available the tap does nothing: no authorization, no loading
			// popup, and loginType stays unchanged.
			if (RecyclerViewAdapter.isWeixinAvilible(context)) {
				LoginActivity.WEICHATDLAG=1;
				Wechat weiChat=new Wechat(this);
				
				authorize(weiChat);
				loadingPop.start();
				// Setting loginType after authorize still happens before the login request is
				// built, because onComplete only queues a message on handlerThirdLogin and that
				// message runs after this click handler returns.
				loginType = "2";
			} 
			break;
		case R.id.login_qqbtn_ll:
		case R.id.login_qqbtn:
			QQ qq = new QQ(this);
			authorize(qq);
			loadingPop.start();
			loginType = "4";
			break;
		case R.id.login_xinlangbtn_ll:
		case R.id.login_xinlangbtn:
			Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(sinaWeibo);
			loadingPop.start();
			loginType = "3";
			break;
		case R.id.agreetment_tv:
			Intent intent1 = new Intent(PhoneRegisterActivity.this, AgreementWebViewActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	/**
	 * Registers this activity as the listener, then requests the user profile; the result arrives
	 * through onComplete, onError or onCancel. A null platform does nothing.
	 */
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}
		plat.setPlatformActionListener(this);
		// true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(false);
		plat.showUser(null);
		// This stop runs before the caller's loadingPop.start(), so the popup stays visible until
		// handleMessage or handler1 stops it.
		loadingPop.stop();
	}

	/**
	 * Only user-info cancellations are forwarded; other actions are ignored.
	 */
	public void onCancel(Platform arg0, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			handlerThirdLogin.sendEmptyMessage(MSG_AUTH_CANCEL);
		}

	}

	/**
	 * Hands the platform object to the Handler so that its database is read inside handleMessage
	 * rather than inside this callback.
	 */
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = platform;
			handlerThirdLogin.sendMessage(msg);
		}
	}

	/**
	 * The stack trace is printed for every action, but the UI is only told about user-info errors.
	 */
	public void onError(Platform arg0, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handlerThirdLogin.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		t.printStackTrace();
	}

	/**
	 * Handles the reply to the registration lookup. A what of 100 carries the response text in
	 * msg.obj; 101 only stops the loading popup.
	 */
	Handler vertifyCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CommonResult cr = null;
			switch (msg.what) {
			case 100:
				Log.e("lcy1109", "code str:"+msg.obj.toString());
				loadingPop.stop();
				try {
					cr = JsonUtils.getResult(msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A reply that cannot be parsed is dropped silently after the popup has already
				// been stopped.
				if (cr == null) {
					break;
				}
				int code = cr.getRetCode();
				// retCode 0 asks the user to confirm the number before any code is sent; retCode 1
				// offers to go to login with the number filled in; other codes do nothing.
				if (code == 0) {
					AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(
							PhoneRegisterActivity.this);
					confirmBuilder.setTitle(getResources().getString(
							R.string.confirm_register));
					confirmBuilder.setMessage(getResources().getString(
							R.string.we_are_sending_number)
							+ ":"
							+ "\n"
							+ locationNumberTextView.getText().toString()
							+ "  "
							+ phonEditText.getText().toString());
					confirmBuilder.setPositiveButton(
							getResources().getString(R.string.confirm),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// The phone number is the area code without "+" joined to the
									// local number, so "+852" and "91234567" become "85291234567".
									// The reply goes to handler.
									LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
									params.put("lang", SysConstants.LANG);
									params.put("phonenumber", locationNumberTextView.getText()
											.toString().replace("+", "")
											+ phonEditText.getText().toString());
									params.put("type", "1");
									VolleyJson.postJson(
											"http://app.sportsapp.example:9999/marathon/users/sendCode",
											handler, params,
											PhoneRegisterActivity.this);
									loadingPop.start();
								}

							});
					confirmBuilder.setNegativeButton(
							getResources().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();
								}

							});
					confirmBuilder.create().show();
				} else if (code == 1) {
					// Cancel has a null listener, so it only closes the dialog.
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
							PhoneRegisterActivity.this);
					builder.setMessage(
							getResources().getString(
									R.string.already_register))
							.setNegativeButton(
									getResources().getString(
											R.string.cancel),
									null)
							.setPositiveButton(
									getResources().getString(
											R.string.go_loginin),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent(
													PhoneRegisterActivity.this,
													LoginActivity.class);
											intent.putExtra(
													"phoneNum",
													phonEditText.getText()
															.toString());
											startActivity(intent);
											dialog.dismiss();
										}
									}).show();
				}

				break;
			case 101:
				loadingPop.stop();
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Handles the reply to the code-sending request and uses the same 100 and 101 message
	 * convention as vertifyCodeHandler.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			CommonResult cr = null;
			switch (msg.what) {
			case 100:
				loadingPop.stop();
				try {
					cr = JsonUtils.getResult(msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cr == null) {
					break;
				}
				int code = cr.getRetCode();
				// 220 opens the verification screen, 221 shows send_fail, and 225 shows the
				// already-registered dialog; other codes fall through with no feedback.
				if (code == 220) {
					Intent intent = new Intent(PhoneRegisterActivity.this,
							RegisterVerficateCodeAct.class);
					// The bundle sends the local number and the area code digits separately, for
					// example "91234567" and "852".
					intent.putExtras(new Bundle());
					Bundle bundle = intent.getExtras();
					bundle.putString("phone", phonEditText.getText().toString());
					bundle.putString("locationNumber", locationNumberTextView
							.getText().toString().replace("+", ""));
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (code == 221) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.send_fail),
							Toast.LENGTH_SHORT).show();
				} else if (code == 225) {
					// Same dialog as retCode 1 in vertifyCodeHandler, but the negative button is
					// labeled change_number.
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
							PhoneRegisterActivity.this);
					builder.setMessage(
							getResources().getString(
									R.string.already_register))
							.setNegativeButton(
									getResources().getString(
											R.string.change_number),
									null)
							.setPositiveButton(
									getResources().getString(
											R.string.go_loginin),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent(
													PhoneRegisterActivity.this,
													LoginActivity.class);
											intent.putExtra(
													"phoneNum",
													phonEditText.getText()
															.toString());
											startActivity(intent);
											dialog.dismiss();
										}
									}).show();
				}
				break;
			case 101:
				loadingPop.stop();
			}
		};
	};

	/**
	 * what codes for handlerThirdLogin; MSG_AUTH_INFO has no case in handleMessage.
	 */
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	private static final int MSG_AUTH_INFO = 5;
	/**
	 * Created while the activity is being built, so messages are handled on that thread's looper
	 * by handleMessage below.
	 */
	Handler handlerThirdLogin = new Handler(this);
	/**
	 * Handles the login-by-type reply. On retCode 0 it stores the token and chooses between
	 * profile editing and chat login.
	 */
	public Handler handler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			CommonResult cr = null;
			switch (msg.what) {
			case 100:
				String msgOk = (String) msg.obj;
				try {
					cr = JsonUtils.getResult(msgOk);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cr == null) {
					loadingPop.stop();
					break;
				}
				if (cr.getRetCode() == 0) {
					Toast.makeText(PhoneRegisterActivity.this,
							getResources().getString(R.string.auth_complete),
							Toast.LENGTH_SHORT).show();
					// The same response text is parsed a second time into LoginByType to reach
					// token, flag, id and pwd.
					LoginByType loginByType = JsonUtils.object(msgOk, LoginByType.class);
					PreferenceUtils.setString(PhoneRegisterActivity.this, "logintoken", loginByType.getToken());
					PreferenceUtils.setBoolean(PhoneRegisterActivity.this, "skipflag", false);
					// getFlag is compared with the string "true". Only that value sends the user
					// to EditPersonalData2; every other value signs straight into chat and leaves
					// this screen.
					if(loginByType.getFlag().equals("true")) {
						Intent intent = new Intent(PhoneRegisterActivity.this, EditPersonalData2.class);
						intent.putExtra("id", loginByType.getId());
						// Both "id" and "name" extras receive getId().
						intent.putExtra("name", loginByType.getId());
						intent.putExtra("pwd", loginByType.getPwd());
						WXEntryActivity.intentFlag = true;
						startActivity(intent);
					}else{
						
						loginChat(loginByType.getId(), loginByType.getPwd());
					}
					loadingPop.stop();
				} else if (cr.getRetCode() == 112) {
					// For 112 the server's own message is shown. The popup is stopped again after
					// the branches, so any code ends with it hidden.
					Toast.makeText(PhoneRegisterActivity.this, cr.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				loadingPop.stop();

				break;
			// 101 is the only path in this handler that reports a request failure to the user.
			case 101:
				loadingPop.stop();
				Toast.makeText(PhoneRegisterActivity.this,
						getResources().getString(R.string.error_params),Toast.LENGTH_SHORT)
						.show();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Runs the ShareSDK outcomes queued by the listener callbacks. Returning false lets the
	 * Handler also run its default handleMessage.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AUTH_CANCEL: {
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
			loadingPop.stop();
		}
			break;
		case MSG_AUTH_ERROR: {
			loadingPop.stop();
			Toast.makeText(this,getResources().getString(R.string.auth_error), Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_AUTH_COMPLETE: {
			// 成功
			Platform platform = (Platform) msg.obj;
			// The id, icon and name are read from the platform's stored profile; userId becomes
			// the login name in the request.
			PlatformDb platDB = platform.getDb();// 获取数平台数据DB
			userId=platDB.getUserId();
			icon=platDB.getUserIcon();
			nick=platDB.getUserName();
			 Map<String, String> params = new HashMap<String, String>();
	            params.put("lang",SysConstants.LANG);
	            params.put("deviceId",UIutils.getDeviceId(this));
	            params.put("type", loginType);
	            // position_x and position_y are always sent as these fixed strings.
	            params.put("position_x", "22.3");
	            params.put("position_y", "113.3");	            
	            params.put("username", userId);
	            VolleyJson.postJson("http://app.sportsapp.example:9999/marathon/users/login/loginByType", handler1, params, this);
	            loadingPop.start();
		}
			break;
		}
		// Returns false for every message, including the handled ones.
		return false;
	}
	
	/**
	 * Signs the user into the chat service and replaces this screen with the home page. It is
	 * called only when login-by-type reports a flag other than "true".
	 */
	private void loginChat(String id, String pass){//登录环信服务器
		SharedPreferences mSp = context.getSharedPreferences("config",
				MODE_PRIVATE);
		SharedPreferences.Editor se = mSp.edit(); 
		// Removes every saved "config" entry whose key contains "wait". The removals go through
		// the editor, so they do not disturb iteration over the map returned by getAll.
		Map<String, String> map = (Map<String, String>) mSp.getAll();
		Iterator<String> ks = map.keySet().iterator();
		while (ks.hasNext()) { 
			  String key = ks.next();
			  if(key.contains("wait")){
				  se.remove(key);
			  }
		} 
		// commit writes synchronously, so the removals are on disk before the chat credentials
		// below are saved.
		se.commit();
		PreferenceUtils.setString(context, "imuser", id);
		PreferenceUtils.setString(context, "impass", pass);
		Map<String, String> param = new HashMap<String, String>();  
        param.put("imname", PreferenceUtils.getString(context, "imuser"));  
        param.put("type", "1");  
        param.put("token", PreferenceUtils.getToken(context));  
        // The push token is copied from the login token stored by handler1, together with the
        // current language.
        PreferenceUtils.setString(context, "push_token", PreferenceUtils.getToken(context));
        PreferenceUtils.setString(context, "push_lang", SysConstants.LANG);
        param.put("lang", SysConstants.LANG);  
        // The contacts request is asynchronous and handlerContacts may receive the reply after
        // this activity has finished, because the method ends with finish.
        VolleyJson.postJson("http://app.sportsapp.example:9999/marathon/im/getListInfo", handlerContacts,  
                param,context); 
        // DemoHelper is initialized before UIutils.loginHX, and imuser and impass are written
        // again just before that login.
        DemoHelper.getInstance().init(this);
        SysTools.closeDialog();
        PreferenceUtils.setString(context, "imuser", id);
        PreferenceUtils.setString(context, "impass", pass);
        UIutils.loginHX(this);
        // The id and password are also passed as extras to the home page.
        Intent intent =new Intent(this, HomePageAct.class).putExtra("chat_name",id).putExtra("chat_pwd", pass);
        startActivity(intent);
        loadingPop.stop();
        this.finish();
	}
	
	/**
	 * On retCode 0 with at least one entry, the first entry's pic and aliasName are passed to the
	 * chat user profile manager; every other reply is ignored.
	 */
	public Handler handlerContacts = new Handler(){
		@Override  
		public void handleMessage(Message msg) {  
			super.handleMessage(msg);  
			CommonResult cr = null;
			switch (msg.what) {
			case 100:
				String msgholo = (String) msg.obj;
				try {
					cr = JsonUtils.getResult(msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cr == null) {
					break;
				}
				if (cr.getRetCode() == 0) {
					GetImInfo getImInfo = JsonUtils.object(msgholo, GetImInfo.class);
					// The null and size checks protect get(0) when the server returns an empty or
					// missing list.
					if (getImInfo.findAllInfo != null && getImInfo.findAllInfo.size() > 0) {
						DemoHelper.getInstance().getUserProfileManager()
								.asyncGetCurrentUserInfo(PhoneRegisterActivity.this, getImInfo.findAllInfo.get(0).pic, getImInfo.findAllInfo.get(0).aliasName);
					}
				}
				break;
			default:
				break;
			}
		}
	};
}
