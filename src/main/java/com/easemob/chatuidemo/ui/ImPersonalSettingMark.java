/*
 * Lets the user edit the alias for one contact, whose id arrives in the launching intent. The text
 * watcher caps input length by GBK byte size, and a timer opens the soft keyboard shortly after
 * the views are set up. Saving posts the alias to the server; when the handler sees a success
 * code, setData stores it in the local contact database and preference cache, returns it under
 * remake_name with RESULT_OK and closes.
 */
package com.easemob.chatuidemo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.easeui.domain.EaseUser;
import com.selnora.client.util.ImageNickGet;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ImPersonalSettingMark extends UsualActivity implements View.OnClickListener{
	
	private LinearLayout returnll;
	private LinearLayout match_serchbtn;
	private EditText remake_name;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.impersonalsettingmark);
	}

	@Override
	protected void initControl() {
		returnll=(LinearLayout)findViewById(R.id.returnll);
		match_serchbtn=(LinearLayout)findViewById(R.id.match_serchbtn);
		remake_name=(EditText)findViewById(R.id.remake_name);
		remake_name.addTextChangedListener(new TextWatcher() {
		

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// Length is measured in GBK bytes, where a Chinese character takes 2: seven
					// Chinese characters give 14 bytes, above 13, so the filter freezes the limit
					// at the current 7 characters and no more can be typed; at 13 bytes or fewer
					// the limit is 50 characters.
					if(s.toString().getBytes("GBK").length>13){
						InputFilter[] filters=new InputFilter[1];
						filters[0]=new InputFilter.LengthFilter(s.toString().length());
						remake_name.setFilters(filters);
					}else{
						InputFilter[] filters=new InputFilter[1];
						filters[0]=new InputFilter.LengthFilter(50);
						remake_name.setFilters(filters);
					}
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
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
		match_serchbtn.setOnClickListener(this);
		returnll.setOnClickListener(this);
		Timer timer = new Timer();
		// After about one second the timer cancels itself and asks the input method to show the
		// keyboard for the alias field.
		timer.schedule(new TimerTask() {
	        public void run() {
	        	timer.cancel();
	        	InputMethodManager inputManager = (InputMethodManager)remake_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
	         		inputManager.showSoftInput(remake_name, 0); 
	        }
	    }, 998);
	}

	@Override
	protected void initData() {
		
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnll:
			finish();
			break;
		case R.id.match_serchbtn:
			// A blank or whitespace-only alias is refused with a toast and nothing is sent; a
			// non-blank one is sent untrimmed.
			if(!remake_name.getText().toString().trim().equals("")){
				Map<String, String> param = new HashMap<String, String>();
				param.put("id",getIntent().getStringExtra("id"));
				param.put("lang", SysConstants.LANG);
				param.put("token", PreferenceUtils.getToken(this));
				param.put("nickName", remake_name.getText().toString());
				VolleyJson.postJson("http://api.sportsapp.example:9999/marathon/im/setNickName", handler, param, this);
			}else{
				Toast.makeText(this, getResources().getString(R.string.aliases_not_empty), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	@SuppressWarnings("deprecation")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommonResult cr = null;
			switch (msg.what) {
				case 101:
					// Code 101 shows the failure toast and leaves the screen open so the user can
					// retry.
					Toast.makeText(ImPersonalSettingMark.this, getResources().getString(R.string.setting_failed_request_reset), Toast.LENGTH_SHORT).show();
					break;
				case 100:
					String str = (String) msg.obj;
					try {
						cr = JsonUtils.getResult(str);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (cr != null && cr.getRetCode() == 0) {
						setData();
					}
					break;
				default:
					break;
			}
		};
	};
	
	private void setData(){
		String nameid=getIntent().getStringExtra("id");
		String name=remake_name.getText().toString();
		UserDao userDao=new UserDao(this);
		Map<String, EaseUser> easemap=userDao.getContactList();
		// The local contact row is updated only if the contact is already stored; otherwise only
		// the preference cache below changes.
		if(easemap.containsKey(nameid)){
			EaseUser easeUser=easemap.get(nameid);
			easeUser.setNick(name);
			userDao.saveContact(easeUser);
		}
		String icon="";
		// When a cached entry under the id plus "n" exists, the icon cached under the id plus "i"
		// is kept; otherwise the icon passed on stays empty.
		if(PreferenceUtils.containStr(this, nameid+"n")){
			icon=PreferenceUtils.getString(this, nameid+"i");
		}
		ImageNickGet.saveIconAndNick(this, nameid, name, icon);
		Intent intent=new Intent();
		intent.putExtra("remake_name", name);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	 
	
}
