/*
 * Drives the first step of e-mail sign-up, with fields for an address, a password and its repeat.
 * Each field is checked as focus moves, and a well-formed address is also posted to the server for
 * an availability check whose reply comes back through the handler field. All checks share one
 * banner (email_errortext with error_text), so the latest failing check overwrites any earlier
 * message. The address and password reach EditPersonalData2 as extras only when the next button
 * passes its whole chain of checks, and this screen then closes. A non-zero availability reply
 * makes the next button unclickable until a later reply returns 0.
 */
package com.peldanor.runderful.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.RegisterByEmail;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.frame.comm.CommResponse;
import com.selnora.client.frame.inject.annotation.InjectHttpErr;
import com.selnora.client.frame.inject.annotation.InjectHttpOk;
import com.selnora.client.util.UsualTools;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

/**
 * 邮箱注册
 */
public class EmailRegister extends UsualActivity implements OnClickListener{
	private EditText email_user,email_pass,email_repass;
	private LinearLayout nextbtn_ll, returnll, email_errortext;
	private TextView error_text, commontitle;
	private ImageButton email_clear,pass_clear,repass_clear;
	/**
	 * Wrapper views around the three clear buttons. A tap on a wrapper is forwarded to its inner
	 * button, so either one clears the same field.
	 */
	private View email_clear_ll, pass_clear_ll, repass_clear_ll;
	private TextView mTvUseInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email_register);
	}
	@Override
	protected void initControl() {
		email_user =  (EditText) findViewById(R.id.email_user);
		email_pass =  (EditText) findViewById(R.id.email_pass);
		email_repass =  (EditText) findViewById(R.id.email_repass);

		nextbtn_ll = (LinearLayout) findViewById(R.id.nextbtn_ll);
		email_errortext = (LinearLayout) findViewById(R.id.email_errortext);
		returnll =  (LinearLayout) findViewById(R.id.returnll);
		error_text = (TextView) findViewById(R.id.error_text);
		commontitle = (TextView) findViewById(R.id.commontitle);
		
		email_clear= (ImageButton) findViewById(R.id.email_clear);
		pass_clear= (ImageButton) findViewById(R.id.pass_clear);
		repass_clear= (ImageButton) findViewById(R.id.repass_clear);
		email_clear_ll = findViewById(R.id.email_clear_ll);
		pass_clear_ll = findViewById(R.id.pass_clear_ll);
		repass_clear_ll = findViewById(R.id.repass_clear_ll);

		mTvUseInfo = (TextView) findViewById(R.id.tv_email_use_info);

		nextbtn_ll.setOnClickListener(this);
		returnll.setOnClickListener(this);
		mTvUseInfo.setOnClickListener(this);

		
		email_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				email_user.setText("");
			}
		});
		
		pass_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				email_pass.setText("");
			}
		});
		
		repass_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				email_repass.setText("");
			}
		});
		// performClick runs the inner button's listener, so the clearing logic lives in one place
		// per field.
		email_clear_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				email_clear.performClick();
			}
		});
		pass_clear_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pass_clear.performClick();
			}
		});
		repass_clear_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				repass_clear.performClick();
			}
		});
		
		email_user.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// A blank address is skipped here, and only the next button reports it as empty. A
				// malformed address shows the format error on every focus change, whether gaining
				// or losing focus.
				if(!email_user.getText().toString().trim().equals("")){
					if(!UsualTools.isEmail(email_user.getText().toString())){
						email_errortext.setVisibility(View.VISIBLE);
						error_text.setText(R.string.emailaddr_error);
					}else{
						// once the address field loses focus, ask the server whether the address is still free
						if(!hasFocus){
							Map<String, String> params = new HashMap<String, String>();
							params.put("lang", SysConstants.LANG);
							params.put("email", email_user.getText().toString());	
							// The handler is passed with the request so the reply can be processed
							// in handleMessage below, where the banner and button state are
							// updated.
							VolleyJson.postJson("http://app.example:9999/marathon/users/checkEmail", handler,params, EmailRegister.this); 
						}
					}
					
				}
			}
		});
		
		email_pass.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On gaining focus, a repeat that no longer matches the password is wiped, so the
				// repeat must be typed again after the password is edited. For example, password
				// abc123 and repeat abc124 clear the repeat field.
				if(hasFocus){
					if(!email_pass.getText().toString().equals(email_repass.getText().toString())){
						email_repass.setText("");
					}
				}else{
					if(email_pass.getText().toString().trim().equals("")){
						email_errortext.setVisibility(View.VISIBLE);
						error_text.setText(R.string.emailpass_empty);
					}else if(email_pass.getText().toString().trim().length() < 6 || email_pass.getText().toString().trim().length() > 20){
						email_errortext.setVisibility(View.VISIBLE);
						error_text.setText(R.string.emailpass_error);
					}
				}
				
			}
		});
		
		email_repass.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					if(email_repass.getText().toString().trim().equals("")){
						email_errortext.setVisibility(View.VISIBLE);
						error_text.setText(R.string.emailpass_empty);
					}else{
						
						// The length test here is on the first password, not the repeat, so a
						// short password is reported before any mismatch.
						if(email_pass.getText().toString().trim().length() < 6 || email_pass.getText().toString().trim().length() > 20){
							email_errortext.setVisibility(View.VISIBLE);
							error_text.setText(R.string.emailpass_error);
						}else if(!email_pass.getText().toString().equals(email_repass.getText().toString())){
							email_errortext.setVisibility(View.VISIBLE);
							error_text.setText(R.string.emailrepass_error);
						}
					}		
				}
				
			}
		});
		
		email_user.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Both the clear button and its wrapper follow the text, so neither can be tapped
				// while the field is empty.
				if(s.toString().isEmpty()) {
					email_clear.setVisibility(View.GONE);
					email_clear_ll.setVisibility(View.GONE);
                } else {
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
				
				
			}
		});
		
		email_pass.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Only the button is toggled here, not pass_clear_ll.
				if(s.toString().isEmpty()) {
					pass_clear.setVisibility(View.GONE);
                } else {
                	pass_clear.setVisibility(View.VISIBLE);
                }
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		
		email_repass.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				if(s.toString().isEmpty()) {
					repass_clear.setVisibility(View.GONE);
                } else {
                	repass_clear.setVisibility(View.VISIBLE);
                }
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs only when the repeat field changes. The background turns gray when the
				// address is empty or either password has fewer than 6 trimmed characters. Only
				// the drawable changes, so clicks still reach onClick.
				if(email_user.getText().toString().equals("") || email_pass.getText().toString().trim().length() < 6 
						|| email_repass.getText().toString().trim().length() < 6){
					nextbtn_ll.setBackgroundResource(R.drawable.button_shape_cancel_gray);
				}else{
					nextbtn_ll.setBackgroundResource(R.drawable.button_shape_cancel);
				}
				
			}
		});

		LoginThirdParty.icon = "";
		LoginThirdParty.nick = "";
	}
	
	@Override
	protected void initData() {
		commontitle.setText(R.string.emailregister_title);
		commontitle.setTextColor(getResources().getColor(R.color.loginbtn_back));
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.returnll:
			finish();
			break;
		// Checks run in a fixed order (address, then password, then repeat) and stop at the first
		// failure, so only one message is shown. Unlike the focus handler, this chain reports an
		// empty address.
		case R.id.nextbtn_ll:
			if(email_user.getText().toString().trim().equals("")){
				email_errortext.setVisibility(View.VISIBLE);
				error_text.setText(R.string.email_empty);
			}else if(!UsualTools.isEmail(email_user.getText().toString())){
				email_errortext.setVisibility(View.VISIBLE);
				error_text.setText(R.string.emailaddr_error);
			}else{
				if(email_pass.getText().toString().trim().equals("")){
					email_errortext.setVisibility(View.VISIBLE);
					error_text.setText(R.string.emailpass_empty);
				}else if(email_pass.getText().toString().trim().length() < 6 || email_pass.getText().toString().trim().length() > 20){
					email_errortext.setVisibility(View.VISIBLE);
					error_text.setText(R.string.emailpass_error);
				}else{
					if(email_repass.getText().toString().trim().equals("")){
						email_errortext.setVisibility(View.VISIBLE);
						error_text.setText(R.string.emailrepass_hint);
					}else{
						// The repeat gets its own length test, so a repeat of 21 characters shows
						// emailpass_error rather than the mismatch message.
						if(email_repass.getText().toString().trim().length() < 6 || email_repass.getText().toString().trim().length() > 20){
							email_errortext.setVisibility(View.VISIBLE);
							error_text.setText(R.string.emailpass_error);
						}else if(!email_pass.getText().toString().equals(email_repass.getText().toString())){
							email_errortext.setVisibility(View.VISIBLE);
							error_text.setText(R.string.emailrepass_error);
						}else{
							// The address and password are passed as typed, without trimming.
							Intent intent=new Intent(this, EditPersonalData2.class);
							intent.putExtra("username", email_user.getText().toString());
							intent.putExtra("pwd", email_pass.getText().toString());
							startActivity(intent); 
							finish();
						}
					}
				}
			}
			break;
		case R.id.tv_email_use_info:
			startActivity(new Intent(this,AgreementWebViewActivity.class));
			break;
		}
	}
	
	@InjectHttpOk
	protected void dealSuccResponse(CommResponse response) {
		
		String soapMsg = response.getContentAsString();
		RegisterByEmail registerByEmail = JsonUtils.object(soapMsg, RegisterByEmail.class);
		if(registerByEmail.getOpResult().getRetCode() == 0){
		}
	}
	@InjectHttpErr
	protected void dealFailResponse(CommResponse response) {
		
		// The status picks a tip. 9002 and 1001 share the network-instability text, 1002 and 1003
		// each have their own, and any other status shows nothing.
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
	
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates the activity, which lets handleMessage change views directly.
	 */
	public Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {			

			// 100: answer of the e-mail availability check
			case 100:
				String result = (String)msg.obj;
				CommonResult cr = null;
				try {
					// If parsing throws, cr stays null and the message is dropped without touching
					// the banner or the button.
					cr = JsonUtils.getResult(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(cr == null){
					break;
				}
				// A code of 0 hides the banner, including any password error shown earlier, and
				// restores clicks. Any other code shows the server's message and blocks the next
				// button until a later check returns 0.
				if(cr.getRetCode() == 0){
					email_errortext.setVisibility(View.GONE);
					nextbtn_ll.setClickable(true);
				}else{
					email_errortext.setVisibility(View.VISIBLE);
					error_text.setText(cr.getMessage());
					nextbtn_ll.setClickable(false);
					
				}
				
				break;
			}
			
			
		}
		
	};
	
}
