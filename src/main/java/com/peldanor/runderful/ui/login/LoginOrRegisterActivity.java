/*
 * Entry screen that offers login, phone registration, or skipping straight to HomePageAct.
 * onCreate resets the "skipflag" preference; initView then binds views, picks the localized
 * background and wires the skip text, and initEvent wires the two buttons to onClick.
 */
package com.peldanor.runderful.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.HomePageAct;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;

public class LoginOrRegisterActivity extends UsualActivity implements View.OnClickListener {
	private Button loginButton;
	private Button registerButton;
	private ImageView login_or_register_background_iv;
	private TextView login_skiptxt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_or_register);
		// Reset on every creation, so "skipflag" stays true only after a skip tap on this screen,
		// until the screen is created again.
		PreferenceUtils.setBoolean(this,"skipflag",false);
		initView();
		initEvent();
	}

	private void initEvent() {
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	private void initView() {
		loginButton = (Button) findViewById(R.id.login_btn);
		registerButton = (Button) findViewById(R.id.register_btn);
		login_or_register_background_iv = (ImageView) findViewById(R.id.login_or_register_background_iv);
		login_skiptxt = (TextView) findViewById(R.id.login_skiptxt);
		// equals is case-sensitive: only exactly "zh-cn" loads the cn image, and every other LANG
		// value loads the hk one.
		if(SysConstants.LANG.equals("zh-cn")){
			Glide.with(this)
			.load(R.drawable.login_or_register_background_cn)
			.centerCrop()
			.into(login_or_register_background_iv);
		}else{
			Glide.with(this)
			.load(R.drawable.login_or_register_background_hk)
			.centerCrop()
			.into(login_or_register_background_iv);
		}
		login_skiptxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Skip opens HomePageAct without finishing this screen, sets "skipflag" true and
				// empties SysConstants.TOKEN, so the home page starts with no token.
				startActivity(new Intent(LoginOrRegisterActivity.this, HomePageAct.class));
				PreferenceUtils.setBoolean(context,"skipflag",true);
				SysConstants.TOKEN="";
			}
		});
	}

	@Override
	protected void initControl() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		// Only the two buttons reach this switch; the skip text has its own listener.
		switch (v.getId()) {
		case R.id.login_btn:// 跳转登陆
			startActivity(new Intent(this, LoginActivity.class));
			break;

		case R.id.register_btn:// 跳转注册
			startActivity(new Intent(this, PhoneRegisterActivity.class));
			break;
		}
	}

}
