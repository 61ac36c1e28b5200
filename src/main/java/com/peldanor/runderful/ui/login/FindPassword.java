/*
 * Asks the server to reset the password of an account named by an e-mail address. The next button
 * first checks the address locally, for emptiness and then with UsualTools.isEmail. Only then does
 * it send the address and a fixed language value through UsualCommTools.doAjax with a JSON content
 * type. A reply code of 0 opens a dialog whose confirm button closes this screen, and any other
 * code shows the server's message in the shared error banner. The button background only hints at
 * readiness, based on whether the text contains an @ sign.
 */
package com.peldanor.runderful.ui.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.common.CustomDialog;
import com.peldanor.runderful.pojo.FindPasswordResult;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.frame.comm.CommConfig;
import com.selnora.client.frame.comm.CommResponse;
import com.selnora.client.frame.comm.UsualCommTools;
import com.selnora.client.frame.inject.annotation.InjectHttpOk;
import com.selnora.client.util.UsualTools;
import com.selnora.client.volley.JsonUtils;

import java.util.LinkedHashMap;

/**
 * 忘记密码
 */
public class FindPassword extends UsualActivity implements OnClickListener {

	LinearLayout nextbtn_ok,email_errortext,returnll;
	EditText email_user;
	TextView commontitle,error_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassword);
	}

	@Override
	protected void initControl() {
		nextbtn_ok = (LinearLayout) findViewById(R.id.nextbtn_ok);
		email_errortext =  (LinearLayout) findViewById(R.id.email_errortext);
		returnll =  (LinearLayout) findViewById(R.id.returnll);
		email_user = (EditText) findViewById(R.id.email_user);
		commontitle = (TextView) findViewById(R.id.commontitle);
		error_text = (TextView) findViewById(R.id.error_text);

		nextbtn_ok.setOnClickListener(this);
		returnll.setOnClickListener(this);

		email_user.addTextChangedListener(new TextWatcher() {
			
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
				// This hint is a plain contains test, looser than isEmail. For example, "a@" turns
				// the button to the active look but is still rejected on click by the isEmail
				// check.
				if(email_user.getText().toString().trim().contains("@")){
					nextbtn_ok.setBackgroundResource(R.drawable.button_shape_cancel);
				}else{
					nextbtn_ok.setBackgroundResource(R.drawable.button_shape_cancel_gray);
				}
				
				
			}
		});

	}

	@Override
	protected void initData() {
		commontitle.setText(R.string.findpass);
		commontitle.setTextColor(getResources().getColor(R.color.loginbtn_back));
		
	}
	@Override
	public void onClick(View v) {

		switch(v.getId()){

		case R.id.returnll:	
			finish();
			break;

		case R.id.nextbtn_ok:	
			// Only one message is shown, because the empty check comes first and a blank address
			// never reaches isEmail.
			if(email_user.getText().toString().trim().equals("")){
				email_errortext.setVisibility(View.VISIBLE);
				error_text.setText(R.string.email_notempty);
			}else if(!UsualTools.isEmail(email_user.getText().toString())){
				email_errortext.setVisibility(View.VISIBLE);
				error_text.setText(R.string.emailaddr_error);
			}else{

				// LinkedHashMap keeps username before lang in insertion order whenever the
				// parameters are iterated.
				LinkedHashMap<String, String> params =new LinkedHashMap<String, String>();
				params.put("username", email_user.getText().toString());
				params.put("lang", "zh-hk");

				// The default config is adjusted for this request only, setting the JSON content
				// type before the call.
				CommConfig cfg=CommConfig.defaultConfig();
				cfg.setContentType("application/json;charset=utf-8");
				cfg.setRequestType(0);
				UsualCommTools.doAjax("http://app.example:9999/marathon/users/login/resetPasswordByEmail", params, cfg, this);
				
			}

			break;
		}
	}
	
	@InjectHttpOk
	protected void dealSuccResponse(CommResponse response) {
		
		String soapMsg = response.getContentAsString();
		FindPasswordResult findPasswordResult = JsonUtils.object(soapMsg, FindPasswordResult.class);
		// Code 0 means the reset was accepted, and the user must confirm the dialog before the
		// screen closes.
		if(findPasswordResult.getOpResult().getRetCode() == 0){
			
			CustomDialog.Builder builder = new CustomDialog.Builder(FindPassword.this);
			builder.setMessage(getResources().getString(R.string.reset_password));
			builder.setTitle(getResources().getString(R.string.dialog_title));
			builder.setPositiveButton(getResources().getString(R.string.email_ok), new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The dialog is dismissed before finish so it is not left showing over an
					// activity that is being destroyed.
					dialog.dismiss();
					finish();
				}
			});
			builder.create().show();
			
		}else{
			// A non-zero code reuses the banner and shows the server's own message text.
			email_errortext.setVisibility(View.VISIBLE);
			error_text.setText(findPasswordResult.getOpResult().getMessage());
		}
	
	}
	
	protected void dealFailResponse(CommResponse response) {
		// Uses the same status-to-tip mapping as the e-mail sign-up screen: 9002 and 1001 share
		// the network message, 1002 and 1003 have their own, and any other status is ignored.
		int responseResultCode=response.getStatus();
		 
		switch (responseResultCode) {
		case 9002:	
		case 1001:
			UsualContainer.getInstance().getApplication()
					.showTipsInfo(getApplicationContext(),getString(R.string.network_instability));
			break;
		case 1002:
			UsualContainer.getInstance().getApplication()
					.showTipsInfo(getApplicationContext(),getString(R.string.sys_busy));
			break;
		case 1003:
			UsualContainer.getInstance().getApplication()
					.showTipsInfo(getApplicationContext(),getString(R.string.error_params));
			break;
		default:
			break;

		}
	}

}
