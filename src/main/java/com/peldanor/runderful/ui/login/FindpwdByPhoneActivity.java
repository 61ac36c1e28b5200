/*
 * Collects a phone number for password recovery and asks the server to text a code to it. The user
 * picks mainland (+86) or Hong Kong (+852), and the number must be 11 or 8 digits to match.
 * onCreate may read a prefilled number from the intent, and initView uses its length to preset the
 * region. initEvent wires the clicks, and initData adds a watcher that recolors the action button
 * once the length is valid. A confirm dialog posts the request with handler as the reply target.
 * handler then opens FindpwdVerifyActivity with the number and prefix, shows a toast, or offers
 * registration.
 */
package com.peldanor.runderful.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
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

/**
 * <pre>
 * 找回密碼Action.
 */
public class FindpwdByPhoneActivity extends UsualActivity implements View.OnClickListener {
	/**
	 * The number as typed, without prefix. It is read for the length checks, the request and the
	 * handoff to the next screen.
	 */
	private EditText phonEditText;
	private LinearLayout returnLinearLayout, registerLinearLayout,
			locationLinearLayout, email_register_ll;
	private TextView actionTextView, locationTextView, locationNumberTextView,
			titleTextView, registerTipsTextView;
	/**
	 * Optional prefilled number. It stays null unless LoginActivity.Flag is 1 in onCreate, and its
	 * length decides the preset region.
	 */
	private String loginuser;

	/**
	 * Started right after the request is posted and stopped by handler when it gets what 100 or
	 * 101.
	 */
	private LoadingPop loadingPop;

	private ImageButton mIbDelPhone;

	@Override
	protected void initControl() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingPop = new LoadingPop(this);
		this.setContentView(R.layout.activity_phone_register);

		// Extras are read only when LoginActivity.Flag equals 1. Otherwise loginuser stays null
		// and setText(null) in initView leaves the field empty.
		if (LoginActivity.Flag == 1) {
			Bundle bundle = getIntent().getExtras();
			loginuser = bundle.getString("loginuser");
		}

		// initView must run before initEvent, because initEvent registers listeners on the views
		// initView looks up; mIbDelPhone in particular is assigned only in initView.
		initView();
		initEvent();
	}

	private void initEvent() {
		registerTipsTextView.setOnClickListener(this);
		email_register_ll.setOnClickListener(this);
		locationLinearLayout.setOnClickListener(this);
		returnLinearLayout.setOnClickListener(this);
		registerLinearLayout.setOnClickListener(this);
		mIbDelPhone.setOnClickListener(this);
		findViewById(R.id.ib_delete_phone_ll).setOnClickListener(this);
		// The email option gets a listener but is hidden at once, so this screen offers only the
		// phone path.
		email_register_ll.setVisibility(View.GONE);
	}

	private void initView() {
		registerTipsTextView = (TextView) findViewById(R.id.agreetment_tv);
		email_register_ll = (LinearLayout) findViewById(R.id.email_register_ll);
		locationLinearLayout = (LinearLayout) findViewById(R.id.phone_register_location_ll);
		returnLinearLayout = (LinearLayout) findViewById(R.id.returnll);

		locationTextView = (TextView) findViewById(R.id.phone_register_location_tv);
		locationNumberTextView = (TextView) findViewById(R.id.location_number_tv);

		registerLinearLayout = (LinearLayout) findViewById(R.id.register_ll);
		phonEditText = (EditText) findViewById(R.id.phone_edit_et);

		// Presets the region from the prefilled length. For example, 8 digits select hongkong/+852
		// and 11 select main_land/+86, and both mark the button active; any other length keeps the
		// layout defaults.
		if (loginuser != null) {
			if ((loginuser.toString().length() != 0)
					&& (loginuser.length() == 8)) {
				locationTextView.setText(getResources().getString(
						R.string.hongkong));
				locationNumberTextView.setText("+852");
				registerLinearLayout
						.setBackgroundResource(R.drawable.button_shape_cancel);
			} else if ((loginuser.toString().length() != 0)
					&& (loginuser.length() == 11)) {
				locationTextView.setText(getResources().getString(
						R.string.main_land));
				locationNumberTextView.setText("+86");
				registerLinearLayout
						.setBackgroundResource(R.drawable.button_shape_cancel);
			}
		}

		phonEditText.setText(loginuser);
		titleTextView = (TextView) findViewById(R.id.commontitle);
		titleTextView.setText(getResources().getString(R.string.findpass));
		actionTextView = (TextView) findViewById(R.id.action_name_tv);
		actionTextView.setText(getResources().getString(R.string.do_verify));
		mIbDelPhone = (ImageButton) findViewById(R.id.ib_delete_phone);

		// The phone input type changes the keyboard but sets no length limit. The length rules are
		// enforced by the watcher and again in onClick.
		phonEditText.setInputType(InputType.TYPE_CLASS_PHONE);
	}

	@Override
	protected void initData() {
		// Only afterTextChanged acts. It sets register_ll to button_shape_cancel when the trimmed
		// length fits the region in locationTextView (11 for main_land, 8 for anything else) and
		// to the gray shape otherwise. The color is only a hint, since onClick repeats the check.
		phonEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (getResources().getString(R.string.main_land).equals(
						locationTextView.getText().toString().trim())) {
					if (phonEditText.getText().toString().trim().length() == 11) {
						registerLinearLayout
								.setBackgroundResource(R.drawable.button_shape_cancel);
					} else {
						registerLinearLayout
								.setBackgroundResource(R.drawable.button_shape_cancel_gray);
					}
				} else {
					if (phonEditText.getText().toString().trim().length() == 8) {
						registerLinearLayout
								.setBackgroundResource(R.drawable.button_shape_cancel);
					} else {
						registerLinearLayout
								.setBackgroundResource(R.drawable.button_shape_cancel_gray);
					}
				}
			}
		});
	}

	/**
	 * <pre>
	 *  Handler를 통해 쓰레드 처리결과가 알려지면, 그 결과에 따른 UI 작업을 실행합니다.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A parse failure leaves cr null, so the message is dropped once the loading pop is
			// stopped.
			case 100:
				loadingPop.stop();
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
				// 220 opens FindpwdVerifyActivity and leaves this screen open beneath it. It
				// passes the raw number under phone and the prefix without its plus under
				// locationNumber, e.g. +852 becomes 852.
				if (code == 220) {
					Intent intent = new Intent(FindpwdByPhoneActivity.this,
							FindpwdVerifyActivity.class);
					intent.putExtras(new Bundle());
					Bundle bundle = intent.getExtras();
					bundle.putString("phone", phonEditText.getText().toString());
					bundle.putString("locationNumber",
							locationNumberTextView.getText().toString()
									.replace("+", ""));
					// Intent.getExtras returns a copy, so the filled bundle has to be put back
					// before starting the activity.
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (code == 221) {
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.send_fail),
							Toast.LENGTH_SHORT).show();
				} else if (code == 225) {
					AlertDialog.Builder alert = new AlertDialog.Builder(FindpwdByPhoneActivity.this);
					alert.setMessage(getResources().getString(
							R.string.account_no_regist));
					alert.setNegativeButton(
							getResources().getString(R.string.cancel), null);
					alert.setPositiveButton(
							getResources().getString(R.string.go_regist),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											FindpwdByPhoneActivity.this,
											PhoneRegisterActivity.class);
									startActivity(intent);
									finish();
								}
							});
					alert.create().show();
				}
				break;
			// 101 only stops the loading pop and shows nothing to the user.
			case 101:
				loadingPop.stop();
				break;
			}
		};
	};

	/**
	 * <pre>
	 *  각종 이벤트처리 합니다. 다른 액티비티 보여주기, 백그라운드 작업 실행 등
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnll:
			finish();
			break;
		case R.id.phone_register_location_ll:
			// Region picker. Index 0 sets main_land/+86 and any other index sets hongkong/+852;
			// only the labels change, and the typed number is not rechecked here.
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
			builder.setTitle(getResources()
					.getString(R.string.pls_chose_location));
			String[] choices = new String[] {
					getResources().getString(R.string.main_land),
					getResources().getString(R.string.hongkong) };
			builder.setItems(choices, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						locationTextView.setText(getResources().getString(
								R.string.main_land));
						locationNumberTextView.setText("+86");
					} else {
						locationTextView.setText(getResources().getString(
								R.string.hongkong));
						locationNumberTextView.setText("+852");
					}
				}
			});
			builder.show();
			break;
		// Both the small delete button and its wrapping layout clear the field. Clearing also
		// fires the watcher, which grays the button.
		case R.id.ib_delete_phone_ll:
		case R.id.ib_delete_phone:
			phonEditText.setText("");
			break;
		case R.id.register_ll:
			// With an empty field, the toast is pls_input_phone while actionTextView shows
			// do_verify as initView sets it, and pls_input_verify_num otherwise. The emptiness
			// test does not trim, so a field of spaces falls through to the length check.
			if (phonEditText.getText().toString().equals("")) {
				if (actionTextView.getText().toString()
						.equals(getResources().getString(R.string.do_verify))) {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.pls_input_phone),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.pls_input_verify_num),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// The trimmed length must match the selected region, 11 for main_land and 8
				// otherwise. On a mismatch the method returns with a toast and sends nothing.
				if (getResources().getString(R.string.main_land).equals(
						locationTextView.getText().toString().trim())) {
					if (phonEditText.getText().toString().trim().length() != 11) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.pls_re_input_phone),
								Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					if (phonEditText.getText().toString().trim().length() != 8) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(
										R.string.pls_re_input_phone),
								Toast.LENGTH_SHORT).show();
						return;
					}
				}

				// The user must confirm the full number before any request is made, e.g. "+852
				// 12345678".
				android.app.AlertDialog.Builder confirmBuilder = new android.app.AlertDialog.Builder(
						FindpwdByPhoneActivity.this);
				confirmBuilder.setTitle(getResources().getString(
						R.string.findpass));
				confirmBuilder.setMessage(getResources().getString(
						R.string.we_are_sending_number)
						+ ":\n"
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
								// The LinkedHashMap keeps lang, phonenumber and type in insertion
								// order. phonenumber is the prefix digits joined to the untrimmed
								// typed text, e.g. +852 and 12345678 give 85212345678. type 2
								// matches the resend request in FindpwdVerifyActivity.
								LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
								params.put("lang", SysConstants.LANG);
								params.put(
										"phonenumber",
										locationNumberTextView.getText()
												.toString().replace("+", "")
												+ phonEditText.getText()
														.toString());
								params.put("type", "2");
								VolleyJson
										.postJson(
												"http://app.example:9999/marathon/users/sendCode",
												handler, params,
												FindpwdByPhoneActivity.this);
								// The pop starts after postJson returns, and handler stops it on
								// case 100 or 101.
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
			}
			break;
		case R.id.email_register_ll:
			Intent intent = new Intent(this, EmailRegister.class);
			startActivity(intent);
			break;
		// The terms link opens AgreementWebViewActivity and leaves this screen open.
		case R.id.agreetment_tv:
			startActivity(new Intent(this, AgreementWebViewActivity.class));
			break;
		}
	}
}
