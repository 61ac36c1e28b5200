/*
 * Second step of phone sign-up: it shows the country code and number passed in, lets the user
 * request an SMS code, and checks that code against the server before moving on. onCreate reads
 * the "phone" and "locationNumber" extras, binds the views and starts the countdown runnable on a
 * main-thread Handler. Clicks post form parameters through VolleyJson, with smsHandler or
 * phoneRegisterHandler as the reply target. Each handler closes the loading pop-up, parses the
 * JSON and acts on its retCode. An accepted code sets SysConstants.phoneRegister and forwards
 * phone, password and username to EditPersonalData2.
 */
package com.peldanor.runderful.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.LinkedHashMap;

public class PhoneVerifyActivity extends UsualActivity implements View.OnClickListener {

	private TextView textView;
	private TextView countbackTextview;
	private EditText verifyCodeEditText;
	private EditText passwordEditText1;
	private EditText passwordEditText2;
	private LinearLayout sendSmsAgainlinLinearLayout;
	private LinearLayout registerLinearLayout;
	private LinearLayout count_back_tips_ll;// 倒数
	private LinearLayout returnLinearLayout;// 返回

	/**
	 * Number without the country prefix. The code check sends it alone, while SMS requests send it
	 * joined after locationString.
	 */
	private String phoneString;
	private String locationString;
	/**
	 * Drives the once-a-second countdown. onCreate creates it before the first post, so runnable
	 * must not run any earlier.
	 */
	private Handler handler;
	private LoadingPop loadingPop;

	/**
	 * Receives the code-check reply. Only a message whose what is 100 is parsed. Any other
	 * message, or a body that JsonUtils cannot turn into a CommonResult, just closes the loading
	 * pop-up and gives no feedback.
	 */
	Handler phoneRegisterHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			loadingPop.stop();
			switch (msg.what) {
			case 100:
				CommonResult cr = null;
				try {
					cr = JsonUtils
							.getResult(msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cr == null) {
					break;
				}
				int code = cr.getRetCode();
				if (code == 222) {// 验证通过
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.add_message),
							Toast.LENGTH_SHORT).show();
					SysConstants.phoneRegister = true; // 表明改注册为手机号注册.
					Intent intent = new Intent(PhoneVerifyActivity.this,
							EditPersonalData2.class);
					// The bundle is read back from the intent, filled, and passed through
					// putExtras again so the phone, password and username values are merged into
					// the intent's extras.
					intent.putExtras(new Bundle());
					Bundle bundle = intent.getExtras();
					bundle.putString("phone", phoneString);
					bundle.putString("pwd", passwordEditText1.getText()
							.toString());
					bundle.putString("username", phoneString);
					intent.putExtras(bundle);
					startActivity(intent);
					PhoneVerifyActivity.this.finish();
				} else if (code == 223) {// 验证未通过
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.verify_fail),
							Toast.LENGTH_SHORT).show();
				} else if (code == 227) {//验证码过期
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.verify_code_outofdate),
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Receives the send-code reply, with the same what and parsing rules as phoneRegisterHandler.
	 */
	Handler smsHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			loadingPop.stop();
			switch (msg.what) {
			case 100:
				CommonResult cr = null;
				try {
					cr = JsonUtils
							.getResult(msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cr == null) {
					break;
				}
				int code = cr.getRetCode();
				if (code == 220) {// 短信发送成功
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.sms_already_send),
							Toast.LENGTH_SHORT).show();

					// Hides resend and restarts the countdown from 60. runnable lowers the number
					// once a second, so it reaches 0 after 60 ticks, and the 61st run brings the
					// resend control back.
					sendSmsAgainlinLinearLayout.setVisibility(View.INVISIBLE);
					count_back_tips_ll.setVisibility(View.VISIBLE);
					countbackTextview.setText("60");
					countbackTextview.setVisibility(View.VISIBLE);
					handler.postDelayed(runnable, 1000);
				} else if (code == 221) {// 短信发送失败
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.send_fail),
							Toast.LENGTH_SHORT).show();
				} else if (code == 225) {
					Toast.makeText(
							getApplicationContext(),
							getResources()
									.getString(R.string.already_register),
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_phone_verify);
		loadingPop = new LoadingPop(this);
		Bundle bundle = this.getIntent().getExtras();
		// Both extras are needed here, because getExtras on an intent without extras returns null
		// and bundle would then be null.
		phoneString = bundle.getString("phone");
		locationString =  bundle.getString("locationNumber");
		initView();
		initEvent();
		handler = new Handler();
		// The first tick parses whatever number the countback view shows, so that text must be a
		// whole number.
		handler.postDelayed(runnable, 1000);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initControl() {

	}

	private void initEvent() {
		sendSmsAgainlinLinearLayout.setOnClickListener(this);
		registerLinearLayout.setOnClickListener(this);
		returnLinearLayout.setOnClickListener(this);
	}

	private void initView() {
		textView = (TextView) findViewById(R.id.phone_tv);
		countbackTextview = (TextView) findViewById(R.id.register_countback_tv);
		sendSmsAgainlinLinearLayout = (LinearLayout) findViewById(R.id.send_sms_again_ll);
		count_back_tips_ll = (LinearLayout) findViewById(R.id.count_back_tips_ll);
		registerLinearLayout = (LinearLayout) findViewById(R.id.register_ll);
		verifyCodeEditText = (EditText) findViewById(R.id.verify_code_et);
		passwordEditText1 = (EditText) findViewById(R.id.pass_word_et1);
		passwordEditText2 = (EditText) findViewById(R.id.pass_word_et2);

		returnLinearLayout = (LinearLayout) findViewById(R.id.returnll);
		// Shown as "+" followed by the country code, two spaces and the number; for example,
		// locationNumber "44" and phone "7700900000" give "+44  7700900000".
		textView.setText("+"+locationString+"  "+phoneString);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnll:
			this.finish();
			break;
		// All three fields must be non-empty and both passwords equal before anything is sent. The
		// request carries only the phone and the code; the password goes on to the next screen
		// after a success reply.
		case R.id.register_ll:
			if (!passwordEditText1.getText().toString().equals("")
					&& !passwordEditText2.getText().toString().equals("")
					&& !verifyCodeEditText.getText().toString().equals("")) {
				if (passwordEditText1.getText().toString()
						.equals(passwordEditText2.getText().toString())) {
					LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
					params.put("lang", SysConstants.LANG);
					params.put("phonenumber", phoneString);
					params.put("lang", SysConstants.LANG);
					params.put("phonecode", verifyCodeEditText.getText()
							.toString());
					VolleyJson.postJson("http://app.sportsapp.example:9999/marathon/users/phoneLogin",
							phoneRegisterHandler, params, this);
					// Shown once the request is queued; the reply handler closes it.
					loadingPop.start();
				} else {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.different_pwd),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.verifyl_and_psw_no_null),
						Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.send_sms_again_ll:
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("lang", SysConstants.LANG);
			// Country code and number are joined with no separator, so "44" and "7700900000"
			// become "447700900000".
			params.put("phonenumber", locationString+phoneString);
			VolleyJson.postJson("http://app.sportsapp.example:9999/marathon/users/sendCode", smsHandler, params,
					this);
			loadingPop.start();
			break;

		default:
			break;
		}

	}

	/**
	 * Counts down by reading the number back from the countback view, so the view text is the only
	 * counter state.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			String sces = countbackTextview.getText().toString();
			int seconds = Integer.parseInt(sces);
			// At 0 it hides the tips and shows resend, and it does not repost, so the loop stops
			// until smsHandler starts it again.
			if (seconds == 0) {
				count_back_tips_ll.setVisibility(View.INVISIBLE);
				sendSmsAgainlinLinearLayout.setVisibility(View.VISIBLE);
			} else {
				countbackTextview.setText((seconds - 1) + "");
				handler.postDelayed(this, 1000);
			}
		}
	};
}
