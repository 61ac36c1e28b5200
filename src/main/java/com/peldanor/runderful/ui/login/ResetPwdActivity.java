/*
 * Lets a user set a new password for the phone number handed over in the launching Intent, then
 * signs them straight in with it. A tap on the submit layout checks the length, disables the
 * button and posts the reset request. pwdhandler answers a reset with retCode 300 by posting a
 * login with the same hashed password. handler stores the login data and restarts the chat
 * session, and loginChat finishes by fetching contact info through handlerContacts and opening the
 * home page. pwdString1, set at submit, is shared with the later login request, and each failure
 * path along the chain re-enables the submit layout.
 */
package com.peldanor.runderful.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.common.CustomDialog;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.GetImInfo;
import com.peldanor.runderful.pojo.LoginResult;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.util.CommonUtil;
import com.peldanor.runderful.util.UIutils;
import com.easemob.chatuidemo.DemoHelper;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.SysTools;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 点击忘记密码后跳转到重置密码界面
 *
 */
public class ResetPwdActivity extends UsualActivity implements View.OnClickListener {
	private LinearLayout returnll;

	/**
	 * Acts as the submit button: its background shows whether the input is long enough, and its
	 * clickability is switched off while requests are running.
	 */
	private LinearLayout register_ll;
	private EditText pwdEditText1;
	private String phoneNumber;// 上一界面传过来的phoneNumber
	/**
	 * pwdString1 is captured on submit and read again by pwdhandler, so the login uses exactly the
	 * password that was just reset.
	 */
	private String pwdString1, pwdString2;
	private TextView phoneTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pwd);
		// The launching Intent must carry extras holding a "phoneNumber" string; getExtras()
		// returns null when there are none, and this line would then throw.
		phoneNumber = getIntent().getExtras().getString("phoneNumber");
		phoneTextView = (TextView) findViewById(R.id.phone_tv);
		phoneTextView.setText(phoneNumber);
		initView();
	}

	private void initView() {
		pwdEditText1 = (EditText) findViewById(R.id.pass_word_et1);
		returnll = (LinearLayout) findViewById(R.id.returnll);
		register_ll = (LinearLayout) findViewById(R.id.register_ll);
		register_ll.setOnClickListener(this);
		returnll.setOnClickListener(this);
	}

	@Override
	protected void initControl() {
		pwdEditText1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The trimmed length decides the style: "abc12" (5 chars) stays gray, "abc123" (6
				// chars) turns active, and "   " counts as empty.
				if (!pwdEditText1.getText().toString().trim().isEmpty()) {
					if (pwdEditText1.getText().toString().trim().length() >= 6) {
						register_ll
								.setBackgroundResource(R.drawable.button_shape_cancel);
					} else {
						register_ll
								.setBackgroundResource(R.drawable.button_shape_cancel_gray);
					}
				} else {
					register_ll
							.setBackgroundResource(R.drawable.button_shape_cancel_gray);
				}

			}
		});

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.returnll:
				finish();
				break;
			case R.id.register_ll:
				// Trimming means surrounding spaces neither count toward the 6-character minimum
				// nor become part of the password.
				pwdString1 = pwdEditText1.getText().toString().trim();
				if (pwdString1.length() < 6) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.pls_input_password), Toast.LENGTH_SHORT).show();
				} else {
					// 防止多次点击，开启多个清求
					CommonUtil.setViewClickble(ResetPwdActivity.this,
							register_ll, false);

					// LinkedHashMap keeps the parameters in insertion order when they are posted.
					LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
					params.put("lang", SysConstants.LANG);
					params.put("phonenumber", phoneNumber);
					// Only the MD5 hash from UIutils is sent, and the login in pwdhandler hashes
					// the same pwdString1 again, so both requests carry matching values.
					params.put("pwd", UIutils.getMD5(pwdString1));
					VolleyJson
							.postJson(
									"http://api.sample-run.example:9999/marathon/users/phoneForget",
									pwdhandler, params, this);

				}
				break;
			default:
				break;
		}

	}

	/**
	 * Only what == 100 is parsed as a response body. Every other code shows the generic error and
	 * re-enables the button so the user can retry.
	 */
	Handler pwdhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 100:
					try {
						CommonResult result = JsonUtils.getResult(msg.obj
								.toString());
						// For this reset call, 300 is the success code, unlike the 0 checked for
						// the login and contacts responses.
						if (result.getRetCode() == 300) {
							LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
							params.put("lang", SysConstants.LANG);
							params.put("username", phoneTextView.getText()
									.toString());
							params.put("pwd", UIutils.getMD5(pwdString1));
							// The Splash coordinates are appended to "" to turn them into strings.
							params.put("position_x", Splash.positionx + "");
							params.put("position_y", Splash.positiony + "");
							VolleyJson
									.postJson(
											"http://api.sample-run.example:9999/marathon/users/login/emailLogin",
											handler, params,
											ResetPwdActivity.this);
							// The loading popup starts only once the login is queued; every
							// failure path in handler and in loginChat's onError stops it again.
							loadingPop.start();
						} else {
							Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
							CommonUtil.setViewClickble(ResetPwdActivity.this,
									register_ll, true);
						}
					} catch (Exception e) {
						// A body that cannot be parsed is only logged, but the button is still
						// re-enabled so the screen does not stay locked.
						e.printStackTrace();
						CommonUtil.setViewClickble(ResetPwdActivity.this,
								register_ll, true);
					}
					break;
				default:
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
					CommonUtil.setViewClickble(ResetPwdActivity.this,
							register_ll, true);
					break;
			}

		}

	};
	/**
	 * Handles the login response. On retCode 0 it saves the user data and starts the chat login;
	 * otherwise it shows the server's message in a dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 100:
					final LoginResult loginResult = JsonUtils.object(msg.obj.toString(), LoginResult.class);
					// 判断登录是否成功
					if (loginResult.getOpResult()
							.getRetCode() == 0) {

						PreferenceUtils.setBoolean(context, "skipflag",
								false);
						// loginChat runs from both onSuccess and onError, so the chat login goes
						// ahead whether or not the earlier session was cleared.
						DemoHelper.getInstance()
								.logout(true, new EMCallBack() {
									@Override
									public void onSuccess() {
										loginChat(loginResult.getId(),
												loginResult.getPwd());
									}

									@Override
									public void onProgress(
											int progress,
											String status) {

									}

									@Override
									public void onError(
											int code,
											String message) {
										loginChat(loginResult.getId(),
												loginResult.getPwd());

									}
								});
						// The return value is discarded; the height is stored by the next call
						// under the key "hight", which any reader of that preference must match
						// exactly.
						loginResult.getHigh();
						PreferenceUtils.setString(
								getApplicationContext(), "hight",
								loginResult.getHigh());
						PreferenceUtils.setString(
								getApplicationContext(),
								"weight",
								loginResult.getWeight());
						// The phone number is saved under the key "email", which is the key other
						// code has to read it from.
						PreferenceUtils
								.setString(
										getApplicationContext(),
										"email",
										phoneNumber);

						PreferenceUtils
								.setString(
										context, "logintoken",
										loginResult.getToken());
					} else {
						// Login was refused: stop the loader, unlock the button and show the
						// server's message in a dialog that the confirm button only dismisses.
						loadingPop.stop();
						CommonUtil.setViewClickble(ResetPwdActivity.this,
								register_ll, true);
						CustomDialog.Builder builder = new CustomDialog.Builder(
								ResetPwdActivity.this);
						builder.setMessage(loginResult
								.getOpResult()
								.getMessage());
						builder.setTitle(getResources().getString(R.string.login_hint));
						builder.setPositiveButton(getResources().getString(R.string.confirm),
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});

						builder.create()
								.show();
					}
					break;
				default:
					loadingPop.stop();
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
					CommonUtil.setViewClickble(ResetPwdActivity.this,
							register_ll, true);
					break;
			}
		}

	};

	/**
	 * Receives the chat contact info. Only retCode 0 with a non-empty findAllInfo list hands the
	 * first entry's picture and alias to the profile manager; a parse failure leaves cr null and
	 * the response is skipped.
	 */
	public Handler handlerContacts = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 100:
					String contactResults = (String) msg.obj;
					CommonResult cr = null;
					try {
						cr = JsonUtils.getResult(contactResults);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (cr != null && cr.getRetCode() == 0) {
						GetImInfo getImInfo = JsonUtils.object(contactResults,
								GetImInfo.class);
						if (getImInfo.findAllInfo != null
								&& getImInfo.findAllInfo.size() > 0) {
							DemoHelper.getInstance()
									.getUserProfileManager()
									.asyncGetCurrentUserInfo(ResetPwdActivity.this,getImInfo.findAllInfo
											.get(0).pic, getImInfo.findAllInfo.get(0).aliasName);
						}
					}

					break;
				default:
					break;
			}
		}
	};
	/**
	 * Logs in to the chat service with the credentials from the login response. UI work is posted
	 * through runOnUiThread because these callbacks may arrive off the main thread.
	 */
	private void loginChat(final String id, final String pass) {
		EMClient.getInstance().login(id, pass, new EMCallBack() {

			@Override
			public void onSuccess() {

				// fetch joined groups from the server in the background
				new Thread(new Runnable() {
					public void run() {
						try {
							EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
						} catch (HyphenateException e) {
							// A failed group fetch is only logged and does not stop the login.
							e.printStackTrace();
						}
					}
				}).start();
				// "imuser" has to be stored before the contacts request below, which reads it back
				// as its imname parameter.
				PreferenceUtils.setString(context, "imuser", id);
				PreferenceUtils.setString(context, "impass", pass);
				DemoHelper.getInstance().setCurrentUserName(id);
				DemoHelper.getInstance().registerGroupAndContactListener();
				EMClient.getInstance().groupManager().loadAllGroups();
				EMClient.getInstance().chatManager().loadAllConversations();
				Map<String, String> param = new HashMap<String, String>();
				param.put("imname", PreferenceUtils.getString(context, "imuser"));
				param.put("type", "1");
				param.put("token", PreferenceUtils.getToken(context));
				param.put("lang", SysConstants.LANG);
				VolleyJson
						.postJson(
								"http://api.sample-run.example:9999/marathon/im/getListInfo",
								handlerContacts,param, context);
				// After the chat is initialised and the dialog closed, the home page opens, and
				// finish() keeps Back from returning to this screen.
				ResetPwdActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						DemoHelper.getInstance().init(ResetPwdActivity.this);
						SysTools.closeDialog();
						Intent intent = new Intent(
								ResetPwdActivity.this,
								HomePageAct.class);
						startActivity(intent);
						loadingPop.stop();
						ResetPwdActivity.this.finish();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(final int code, final String message) {
				// On chat login failure, show the SDK's message, stop the loader and re-enable the
				// button so the user can try again.
				ResetPwdActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.Login_failed)
										+ message, Toast.LENGTH_SHORT).show();
						loadingPop.stop();
						CommonUtil.setViewClickble(ResetPwdActivity.this,
								register_ll, true);
					}
				});
			}
		});
	}
}
