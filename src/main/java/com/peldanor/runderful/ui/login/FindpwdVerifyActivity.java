/*
 * Second step of password recovery: it takes the SMS code for the number chosen on the previous
 * screen and checks it with the server. onCreate reads the number and prefix from the extras,
 * builds the views, then creates handler and starts the countdown runnable on it.
 * phoneRegisterHandler receives the check reply and, on success, opens ResetPwdActivity with the
 * number. smsHandler receives a resend reply and restarts the countdown at 60. The runnable and
 * smsHandler share the countdown views, and onDestroy removes any pending runnable post.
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

public class FindpwdVerifyActivity extends UsualActivity implements
		View.OnClickListener {

	private LinearLayout returnLinearLayout, registerLinearLayout,
			setpwdLinearLayout, setpwdAgainLinearLayout, count_back_tips_ll,
			sendSmsAgainlinLinearLayout;
	private EditText verifyCodeEditText, passwordEditText1, passwordEditText2;
	private TextView textView, countbackTextview, titleTextView, doActionTextView;
	/**
	 * phoneString is the number without prefix; locationString holds the prefix digits without the
	 * plus, as FindpwdByPhoneActivity puts them.
	 */
	private String phoneString, locationString;

	/**
	 * Used only to schedule runnable. It is created in onCreate, and smsHandler also posts to it.
	 */
	private Handler handler;

	private LoadingPop loadingPop;

	@Override
	protected void initControl() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_phone_verify);
		loadingPop = new LoadingPop(this);
		// The extras must contain phone and locationNumber.
		Bundle bundle = getIntent().getExtras();
		phoneString = bundle.getString("phone");
		locationString = bundle.getString("locationNumber");
		initView();
		initEvent();
		handler = new Handler();
		// The first tick runs one second later and counts down from whatever countbackTextview
		// already shows.
		handler.postDelayed(runnable, 1000);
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
		// Shows the prefix restored, e.g. "+852  12345678".
		textView.setText("+" + locationString + "  " + phoneString);
		titleTextView = (TextView) findViewById(R.id.commontitle);
		titleTextView.setText(getResources().getString(R.string.findpass));

		setpwdLinearLayout = (LinearLayout) findViewById(R.id.setpassword_ll);
		setpwdAgainLinearLayout = (LinearLayout) findViewById(R.id.setpassword_again_ll);
		// Both password rows are hidden, so this screen only asks for the code.
		setpwdAgainLinearLayout.setVisibility(View.GONE);
		setpwdLinearLayout.setVisibility(View.GONE);
		doActionTextView = (TextView) findViewById(R.id.do_action_verify_tv);
		doActionTextView.setText(getResources().getString(R.string.do_verify1));
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onDestroy() {
		// Removing pending posts keeps the countdown from touching views after destruction.
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		super.onDestroy();
	}

	/**
	 * <pre>
	 *  Handler를 통해 쓰레드 처리결과가 알려지면, 그 결과에 따른 UI 작업을 실행합니다.
	 */
	Handler phoneRegisterHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The pop is stopped before the switch, so every reply ends it, including what values
			// the switch ignores.
			loadingPop.stop();
			switch (msg.what) {
			case 100:
				CommonResult cr = null;
				try {
					cr = JsonUtils.getResult(msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cr == null) {
					break;
				}
				int code = cr.getRetCode();
				// 222 opens ResetPwdActivity with phoneNumber set to the number without prefix. It
				// then finishes this screen, so going back does not return here.
				if (code == 222) {
					Intent intent = new Intent(FindpwdVerifyActivity.this,
							ResetPwdActivity.class);
					intent.putExtras(new Bundle());
					Bundle bundle = intent.getExtras();
					bundle.putString("phoneNumber", phoneString);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				} else if (code == 223) {
					if (getResources().getString(R.string.do_verify1).equals(
							doActionTextView.getText().toString())) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.verify_fail),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								getApplicationContext(),
								getResources()
										.getString(R.string.register_fail),
								Toast.LENGTH_SHORT).show();
					}
				} else if (code == 227) {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.verify_code_outofdate),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};

	/**
	 * <pre>
	 *   각종 이벤트처리 합니다. 다른 액티비티 보여주기, 백그라운드 작업 실행 등
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnll:
			finish();
			break;
		case R.id.register_ll:
			// The code only has to be non-empty; it is not trimmed.
			if (verifyCodeEditText.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.verifyl_no_null),
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Sends lang, phonenumber (the number alone, no prefix) and phonecode, and the reply
			// goes to phoneRegisterHandler.
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("lang", SysConstants.LANG);
			params.put("phonenumber", phoneString);
			params.put("phonecode", verifyCodeEditText.getText().toString());
			VolleyJson
					.postJson("http://app.example:9999/marathon/users/phoneLogin",
							phoneRegisterHandler, params,
							FindpwdVerifyActivity.this);
			loadingPop.start();
			break;
		case R.id.send_sms_again_ll:
			// Resend joins prefix and number, e.g. 852 and 12345678 give 85212345678, with type 2,
			// in the same form as the first request. The reply goes to smsHandler.
			LinkedHashMap<String, String> params1 = new LinkedHashMap<String, String>();
			params1.put("lang", SysConstants.LANG);
			params1.put("phonenumber", locationString + phoneString);
			params1.put("type", "2");
			VolleyJson.postJson(
					"http://app.example:9999/marathon/users/sendCode", smsHandler,
					params1, FindpwdVerifyActivity.this);
			loadingPop.start();
			break;
		}
	}

	/**
	 * <pre>
	 *  Handler를 통해 쓰레드 처리결과가 알려지면, 그 결과에 따른 UI 작업을 실행합니다.
	 */
	Handler smsHandler = new Handler() {
		public void handleMessage(Message msg) {
			loadingPop.stop();
			switch (msg.what) {
			case 100:
				CommonResult cr = null;
				try {
					cr = JsonUtils.getResult(msg.obj.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cr == null) {
					break;
				}
				int code = cr.getRetCode();
				// 220 hides the resend row, shows the countdown at 60 and schedules the first tick
				// one second later.
				if (code == 220) {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.sms_already_send),
							Toast.LENGTH_SHORT).show();
					sendSmsAgainlinLinearLayout.setVisibility(View.INVISIBLE);
					count_back_tips_ll.setVisibility(View.VISIBLE);
					countbackTextview.setText("60");
					countbackTextview.setVisibility(View.VISIBLE);
					handler.postDelayed(runnable, 1000);
				} else if (code == 221) {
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
			}
		}
	};

	// Counts the resend countdown down once per second
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The view text is the only countdown state: 60 becomes 59 after a second, and so on.
			// At 0 the tips row hides and the resend row returns instead of another post.
			String sces = countbackTextview.getText().toString();
			int seconds = Integer.parseInt(sces);
			if (seconds != 0) {
				seconds--;
				countbackTextview.setText(seconds + "");
				handler.postDelayed(runnable, 1000);
			} else {
				count_back_tips_ll.setVisibility(View.INVISIBLE);
				sendSmsAgainlinLinearLayout.setVisibility(View.VISIBLE);
			}
		}
	};
}
