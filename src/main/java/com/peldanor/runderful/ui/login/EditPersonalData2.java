/*
 * Runs a step-by-step profile form shown after sign-up. It collects sex, birth date, height,
 * weight, nickname, place, invite code and an optional avatar, then registers them with the
 * server. The `step` counter picks which of the five `edit_personal_*` panels is visible:
 * `showStep` moves forward, `backSkip` moves back, and both first call `hideAll`. At step 4 the
 * nickname and invite code go to a server check; `handlerNick` then moves to step 5 or back to
 * step 1. A later press calls `nextOver`, which posts every field and the avatar file, and
 * `dealSuccResponse` branches on the request URL to open the home screen or the login screen. The
 * camera, gallery crop, Glide download and upload code all share one avatar file on external
 * storage.
 */
package com.peldanor.runderful.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.view.WheelTime;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.peldanor.runderful.R;
import com.peldanor.runderful.common.CustomDialog;
import com.peldanor.runderful.common.SimpleRulerView;
import com.peldanor.runderful.common.SimpleRulerView_height;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.RegisterByEmail;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.pop.AddressPop;
import com.peldanor.runderful.ui.pop.PhotoRegisterPop;
import com.peldanor.runderful.util.CommonUtil;
import com.peldanor.runderful.util.UIutils;
import com.peldanor.runderful.wxapi.WXEntryActivity;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.frame.comm.CommConfig;
import com.selnora.client.frame.comm.CommResponse;
import com.selnora.client.frame.comm.UsualCommTools;
import com.selnora.client.frame.inject.annotation.InjectHttpErr;
import com.selnora.client.frame.inject.annotation.InjectHttpOk;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.SysTools;
import com.selnora.client.util.UsualImageUtil;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** EditPersonalData2<br/>
 * 功能描述: 补充用户个人信息界面
 */
public class EditPersonalData2 extends UsualActivity implements View.OnClickListener,SimpleRulerView_height.OnValueChangeListener,SimpleRulerView.OnValueChangeListener{
	private LinearLayout edit_next_btn;
	private LinearLayout returnll;
	private TextView commontitle;
	private RelativeLayout edit_personal_1;
	private RelativeLayout edit_personal_2;
	private RelativeLayout edit_personal_3;
	private RelativeLayout edit_personal_4;
	private RelativeLayout edit_personal_5;
	private ImageView comiv;
	private ImageView myphoto;
	
	private ImageView edit_sex_boy_img;
	private ImageView edit_sex_girl_img;
	private ImageView edit_personal_3_head;
	private ImageView edit_personal_4_head;
	private ImageView edit_personal_5_head;
	private TextView edit_next_over;
	private TextView edit_toast;
	private TextView mTvUseInfo;
	private EditText edit_invite_code;
	private EditText personal_nick;
	private Button nickname_clear;
	private Button invite_code_clear;
	private TextView height_kg;
	private TextView edit_cm;
	private TextView edit_placeet;
	private LinearLayout edit_sex_boy;
	private LinearLayout edit_sex_girl;
	private LinearLayout edit_place;
	private LinearLayout takephoto1;
	private String mBirthDay;
	private PhotoRegisterPop photoRegisterPop;
	/**
	 * Stays false until the `istrue` click closes the photo prompt; until then, each time the
	 * window regains focus the prompt is shown again.
	 */
	private boolean isWindowPop = false;
	/**
	 * Wizard position: steps 1 to 4 show panels 2 to 5, and steps 5 and 6 both show panel 1. Step
	 * 6 is reached only by pressing next at step 5, and it triggers submission.
	 */
	private int step = 1;
	/**
	 * Set to "2" by the `edit_sex_boy` click and "1" by `edit_sex_girl`. `showStep` picks head
	 * images by testing for "1", and `nextOver` sends the value as "sex".
	 */
	private String sexid = "2";
	/**
	 * Upload switch for the avatar. Set when a third-party icon is loaded or a photo source is
	 * chosen; `nextOver` then attaches the cropped file only if it exists on disk, and otherwise
	 * attaches a File with an empty path.
	 */
	private boolean paiflag = false;
	/**
	 * Request codes that `onActivityResult` uses to tell the camera, gallery and crop results
	 * apart.
	 */
	private final int TAKE_PHOTO = 10;//拍照
	private final int FROM_PICS = 20;//从图片中选择
	private final int CUT_PHOTO = 30;//切图
	WheelTime  wheelTime;
	/**
	 * Submitted profile values kept as strings. `height` and `weight` are overwritten by the ruler
	 * callbacks. The date parts are always replaced by `getDate`, because every path to submission
	 * passes the step 2 to 3 transition.
	 */
	private String height = "170";
	private String weight = "65";
	private String year = "1990";
	private String month = "8";
	private String day = "18";
	/**
	 * Nickname length result from the focus listener: 0 means not checked yet, 1 means out of
	 * range and 2 means within range. `nextOver` refuses to submit while it is 1.
	 */
	int UpdateFlag = 0;
	private View popAddressView;
	private AddressPop popAddressSelect;
	/**
	 * Sent unchanged as the "zhuce" extra to the home screen in `loginChat`.
	 */
	private String zhuce = "zhuce";
	/**
	 * Filled from intent extras in `nextOver`. Read later by `dealSuccResponse` and by `loginChat`
	 * as the chat name.
	 */
	private String username;
	private String pwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only inflates the layout here; the views are looked up and wired in `initControl`.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editpersonaldata2);
	}
	@Override
	protected void initControl() {
		//身高
		SimpleRulerView_height height_ruler = (SimpleRulerView_height)findViewById(R.id.height_ruler);
		height_ruler.setOnValueChangeListener(this);
		//体重
		SimpleRulerView weight_ruler = (SimpleRulerView)findViewById(R.id.weight_ruler);
		weight_ruler.setOnValueChangeListener(this);
		height_kg = (TextView) findViewById(R.id.height_kg);
		weight_ruler.setSelectedIndex(30);
		height_kg.setText("50"+"  "+"kg");
		edit_cm = (TextView) findViewById(R.id.edit_cm);
		commontitle = (TextView) findViewById(R.id.commontitle);
		edit_next_btn = (LinearLayout) findViewById(R.id.edit_next_btn);
		returnll = (LinearLayout) findViewById(R.id.returnll);
		comiv = (ImageView) findViewById(R.id.comiv);
		myphoto = (ImageView) findViewById(R.id.myphoto);
		
		edit_sex_boy_img = (ImageView) findViewById(R.id.edit_sex_boy_img);
		edit_sex_girl_img = (ImageView) findViewById(R.id.edit_sex_girl_img);
		edit_personal_3_head = (ImageView) findViewById(R.id.edit_personal_3_head);
		edit_personal_4_head = (ImageView) findViewById(R.id.edit_personal_4_head);
		edit_personal_5_head = (ImageView) findViewById(R.id.edit_personal_5_head);
		edit_next_over = (TextView) findViewById(R.id.edit_next_over);
		edit_toast = (TextView) findViewById(R.id.edit_toast);
		personal_nick = (EditText) findViewById(R.id.edit_nickname);
		edit_placeet = (TextView) findViewById(R.id.edit_placeet);
		nickname_clear = (Button) findViewById(R.id.nickname_clear);
		edit_personal_1 = (RelativeLayout) findViewById(R.id.edit_personal_1);
		edit_personal_2 = (RelativeLayout) findViewById(R.id.edit_personal_2);
		edit_personal_3 = (RelativeLayout) findViewById(R.id.edit_personal_3);
		edit_personal_4 = (RelativeLayout) findViewById(R.id.edit_personal_4);
		edit_personal_5 = (RelativeLayout) findViewById(R.id.edit_personal_5);
		takephoto1 = (LinearLayout) findViewById(R.id.takephoto1);
		edit_sex_boy = (LinearLayout) findViewById(R.id.edit_sex_boy);
		edit_sex_girl = (LinearLayout) findViewById(R.id.edit_sex_girl);
		edit_place = (LinearLayout) findViewById(R.id.edit_place);
		// Inflated once here and reused each time `AddressPop` is created lazily in `onClick`.
		popAddressView = getLayoutInflater().inflate(R.layout.pop_address, null);
		//使用信息
		mTvUseInfo = (TextView) findViewById(R.id.tv_edit_use_info);
		invite_code_clear = (Button) findViewById(R.id.invite_code_clear);
		edit_invite_code = (EditText) findViewById(R.id.edit_invite_code);
		
		mTvUseInfo.setOnClickListener(this);
		edit_sex_boy.setOnClickListener(this);
		edit_sex_girl.setOnClickListener(this);
		edit_next_btn.setOnClickListener(this);
		nickname_clear.setOnClickListener(this);
		takephoto1.setOnClickListener(this);
		edit_place.setOnClickListener(this);
		returnll.setOnClickListener(this);
		
		// Runs last because `WheelTime` needs the `timepicker` view from the content layout.
		initDataPicker();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Depends on `photoRegisterPop`, which `initData` creates; each focus gain re-shows the
		// menu until `isWindowPop` is set.
		if(hasFocus) {
			if(!isWindowPop) {
				photoRegisterPop.showMenu();
			}
		}
	}
	
	@Override
	protected void initData() {
		// The activity is passed as the listener, so the popup's `istrue` click comes back to this
		// class's `onClick`.
		photoRegisterPop = new PhotoRegisterPop(EditPersonalData2.this, "",this);
		commontitle.setText(getResources().getString(R.string.edit_title));
		commontitle.setTextColor(getResources().getColor(R.color.loginbtn_back));
		edit_toast.setText(getResources().getString(R.string.use_data_info_13));
		personal_nick.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Acts only on the final panel, either at step 5 or once the button label has
				// become the finish text.
				if(step==5||getResources().getString(R.string.finish).equals(edit_next_over.getText().toString().trim())){
					mTvUseInfo.setText(getResources().getString(R.string.use_data_info_13));
					edit_personal_1.setVisibility(View.VISIBLE);
					comiv.setBackgroundResource(R.drawable.editpersonal5);
					String temp = personal_nick.getText().toString();
					try {
						// Counts length in GBK bytes, so an ASCII character counts 1 and a Chinese
						// character counts 2. Past 12 bytes the filter is fixed at the current
						// character count, so no more can be typed. For example, seven Chinese
						// characters make 14 bytes, which freezes the limit at 7 characters. At 12
						// bytes or fewer the filter goes back to 50.
						if(s.toString().getBytes("GBK").length>12){
							personal_nick.setFilters(new InputFilter[]{new InputFilter.LengthFilter(s.toString().length())});
						}else{
							personal_nick.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					if (temp.matches("[a-zA-Z0-9_\u4E00-\u9FA5]*")){
						if(personal_nick.getText().toString().trim().equals("")||edit_placeet.getText().toString().equals("")){
							edit_personal_1.setVisibility(View.VISIBLE);
							comiv.setBackgroundResource(R.drawable.editpersonal5);
							if(!personal_nick.getText().toString().trim().equals("")){
							}else{
							}
						}
					}
					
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
		personal_nick.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Checks only when focus leaves the field. The accepted range is 2 to 12 GBK
				// bytes: "ab" and one Chinese character (2 bytes) pass, while "a" (1 byte) shows
				// the limit toast and sets `UpdateFlag` to 1.
				if(!hasFocus) {
					try {
						if(personal_nick.getText().toString().trim().getBytes("GBK").length > 1&&personal_nick.getText().toString().trim().getBytes("GBK").length<13) {
							UpdateFlag = 2;
						}else {
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.nickname_length_limit), Toast.LENGTH_SHORT).show();
							UpdateFlag = 1;
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// Third-party sign-in data is read from static fields of `LoginThirdParty`. A non-empty
		// icon becomes the default avatar both on screen and in the upload file.
		if(!LoginThirdParty.icon.equals("")){
			Glide.with(context).load(LoginThirdParty.icon)
			.override(70, 70)
			.placeholder(R.drawable.match_default)
			.error(R.drawable.match_default)
			.into(myphoto);
			//头像缓存
			Glide.with(context).load(LoginThirdParty.icon)
					.asBitmap().fitCenter()
					.into(new SimpleTarget<Bitmap>(70, 70) {
				@Override
				public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
					// This is the same file that the crop step writes and `nextOver` uploads, so a
					// later photo choice replaces the downloaded icon.
					String pathurl = Environment.getExternalStorageDirectory()+"/irun_my_after.png";
					File file = new File(pathurl);
					// An existing file is deleted and recreated before the new PNG is written over
					// it.
					if(file.exists()){
						file.delete();
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					FileOutputStream out = null;
					try{
						out = new FileOutputStream(file);
						if(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)){   
							out.flush();
							out.close();
						}
					}catch(Exception e){
						e.printStackTrace();
					}finally{
						if(out != null){
							try{
								out.close();
							}catch(IOException e){
								e.printStackTrace();
							}
						}
					}
				}
			});
			// Set as soon as the download starts, not when the file is written. `nextOver` still
			// checks that the file exists before attaching it.
			paiflag = true;
		}
		if(!LoginThirdParty.nick.equals("")){
			personal_nick.setText(LoginThirdParty.nick);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnll:
			backSkip();
			break;
		case R.id.takephoto1:
			takePhoto();
			break;
		case R.id.edit_place:
			// Hides the keyboard first so the nickname or invite input does not cover the address
			// popup.
			InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(INPUT_METHOD_SERVICE);    
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			if(popAddressSelect != null && popAddressSelect.isShowing()) {
				popAddressSelect.dismiss();
			} else {
				// The popup is built once with the application's screen size and then only shown
				// or dismissed, so the chosen province and city persist between openings.
				if(popAddressSelect == null) 
					popAddressSelect = new AddressPop(popAddressView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH, 
							UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, this,EditPersonalData2.this);
	            popAddressSelect.show();
			}
			break;
		// Click from `PhotoRegisterPop`, which received this activity as its listener. Marking the
		// window as popped stops `onWindowFocusChanged` from showing it again.
		case R.id.istrue:
			isWindowPop = true;
			photoRegisterPop.pop.dismiss();
			break;
		// Choosing boy resets the weight ruler to index 30 and its label to 50 kg. Choosing girl
		// below uses index 45 and 65 kg.
		case R.id.edit_sex_boy:
			height_kg.setText("50"+" "+"kg");
			SimpleRulerView weight_ruler = (SimpleRulerView)findViewById(R.id.weight_ruler);
			weight_ruler.setSelectedIndex(30);
			sexid = "2";
			edit_sex_girl_img.setBackgroundResource(R.drawable.edit_boy);
			edit_sex_boy_img.setBackgroundResource(R.drawable.edit_girl_check);
			break;
		case R.id.edit_sex_girl:
			height_kg.setText("65"+" "+"kg");
			SimpleRulerView weight_ruler_1 = (SimpleRulerView)findViewById(R.id.weight_ruler);
			weight_ruler_1.setSelectedIndex(45);
			sexid = "1";
			edit_sex_girl_img.setBackgroundResource(R.drawable.edit_boy_check);
			edit_sex_boy_img.setBackgroundResource(R.drawable.edit_girl);
			break;
		case R.id.nickname_clear:
			personal_nick.setText("");
			break;
		case R.id.edit_next_btn:
			showStep();
			break;
		case R.id.tv_edit_use_info:
			startActivity(new Intent(this, AgreementWebViewActivity.class));
			break;
		// OK click from the address popup. The city is read from `AddressPop`'s static fields.
		// When province and city are equal only one is shown; otherwise they are joined with no
		// separator.
		case R.id.tvOk:
			if(AddressPop.mCurrentProviceName.equals(AddressPop.mCurrentCityName)){
				edit_placeet.setText(AddressPop.mCurrentProviceName);
			}else{
				edit_placeet.setText(AddressPop.mCurrentProviceName+AddressPop.mCurrentCityName);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Advances one step per press after hiding every panel. Steps 1 to 3 only change panels and
	 * images. Step 4 validates and calls the server, staying at 4 until `handlerNick` answers.
	 * Steps 5 and 6 submit through `nextOver`.
	 */
	private void showStep() {
		hideAll();
		if(step == 1){
			// The loading popup is started and stopped within the same synchronous block around
			// the panel switch.
			loadingPop.start();
			edit_personal_3.setVisibility(View.VISIBLE);
			comiv.setBackgroundResource(R.drawable.editpersonal2);
			edit_toast.setText("");
			step = 2;
				if(sexid.equals("1")){
					edit_personal_3_head.setBackgroundResource(R.drawable.edit_boy);
				}else{
					edit_personal_3_head.setBackgroundResource(R.drawable.edit_girl);
				}
			loadingPop.stop();
			Log.e("EditPersonData2", "step3->"+step);
		}else if(step == 2){
			edit_personal_4.setVisibility(View.VISIBLE);
			comiv.setBackgroundResource(R.drawable.editpersonal3);
			edit_toast.setText("");
			// Reads the wheel picker into `year`, `month` and `day` before its panel is left; this
			// is the only place the birth date is captured.
			getDate();
			step = 3;
			if(sexid.equals("1")){
				edit_personal_4_head.setBackgroundResource(R.drawable.edit_boy_h);
			}else{
				edit_personal_4_head.setBackgroundResource(R.drawable.edit_girl_h);
			}
			Log.e("EditPersonData2", "step4->"+step);
		}else if(step == 3){
			edit_personal_5.setVisibility(View.VISIBLE);
			comiv.setBackgroundResource(R.drawable.editpersonal4);
			edit_toast.setText(getResources().getString(R.string.use_data_info_45));
			step = 4;
			if(sexid.equals("1")){
				edit_personal_5_head.setBackgroundResource(R.drawable.edit_boy_h);
			}else{
				edit_personal_5_head.setBackgroundResource(R.drawable.edit_girl_h);
			}
			// Starts the head image slide on the newly shown panel.
			setAnimation();
			Log.e("EditPersonData2", "step5->"+step);
		}else if(step == 4){
			edit_toast.setText(R.string.use_data_info_13);
			edit_personal_1.setVisibility(View.VISIBLE);
			edit_next_over.setText(getResources().getString(R.string.finish));
			comiv.setBackgroundResource(R.drawable.editpersonal5);
			// Allows only ASCII letters, digits, underscore and CJK ideographs in U+4E00–U+9FA5.
			// Any other character shows the special-character toast and keeps step 4.
			if (personal_nick.getText().toString().matches("[a-zA-Z0-9_\u4E00-\u9FA5]*")){
				String personName = personal_nick.getText().toString().trim();
				// If the nickname or place is empty, the server check is skipped and the form
				// jumps to step 5. The address hint toast appears only when the nickname is filled
				// but the place is missing.
				if(personName.equals("") || edit_placeet.getText().toString().equals("")){
					step = 5;
					edit_toast.setText(R.string.use_data_info_13);
					edit_personal_1.setVisibility(View.VISIBLE);
					comiv.setBackgroundResource(R.drawable.editpersonal5);
					if(!personName.equals("")){
						Toast.makeText(this, getResources().getString(R.string.personal_address_hiht), Toast.LENGTH_SHORT).show();
					}
				}else{
					try {
						// The same 2 to 12 GBK byte range as the focus listener. Only a nickname
						// inside it is sent to the check endpoint together with the invite code.
						if(personName.getBytes("GBK").length>12|| personName.getBytes("GBK").length<2){
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.nickname_length_limit), Toast.LENGTH_SHORT).show();
						}else{
							Map<String, String> param = new HashMap<String, String>();
							param.put("lang", SysConstants.LANG);
							param.put("name", personal_nick.getText().toString().trim());
							param.put("code", edit_invite_code.getText().toString().trim());
							VolleyJson.postJson("http://app.example:9999/marathon/users/checkAlisNameAndInvite", handlerNick, param, this);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}else{
				Toast.makeText(this, getResources().getString(R.string.name_specail_char), Toast.LENGTH_SHORT).show();
			}
		}else if(step == 5 || step == 6){
			step = 6;
			edit_personal_1.setVisibility(View.VISIBLE);
			comiv.setBackgroundResource(R.drawable.editpersonal5);
			edit_next_over.setText(getResources().getString(R.string.finish));
			edit_toast.setText(getResources().getString(R.string.use_data_info_45));
			nextOver();
			Log.e("EditPersonData2", "step6->"+step);
		}
	}
	/**
	 * Receives the nickname/invite check result. Message `what` 100 carries the response body as a
	 * String, and 101 only stops the loading popup.
	 */
	public Handler handlerNick = new Handler() {
		@Override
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
				}
				JSONObject jsonObject;
				try {
					// The JSON "flag" decides the outcome: "true" opens the final panel at step 5.
					// Anything else sends the user back to step 1, with a toast chosen by
					// `retCode` (1 for a taken name, 2 for a bad invite code).
					jsonObject = new JSONObject(obj);
					String match = jsonObject.getString("flag");
					if(match.equals("true")){
						hideAll();
						edit_toast.setText("");
						edit_personal_1.setVisibility(View.VISIBLE);
						comiv.setBackgroundResource(R.drawable.editpersonal5);
						step = 5;
					}else{
						hideAll();
						step = 1;
						edit_personal_2.setVisibility(View.VISIBLE);
						comiv.setBackgroundResource(R.drawable.editpersonal2);
						if (cr.getRetCode() == 1) {
							Toast.makeText(EditPersonalData2.this, getResources().getString(R.string.personal_namerepeat), Toast.LENGTH_SHORT).show();
						} else if (cr.getRetCode() == 2) {
							Toast.makeText(EditPersonalData2.this, getResources().getString(R.string.register_invite_code_err), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 101:
				loadingPop.stop();
				break;
			}
		}
	};
	/**
	 * Called before every panel change so exactly one panel ends up visible after the caller shows
	 * its own.
	 */
	private void hideAll() {
		edit_personal_1.setVisibility(View.GONE);
		edit_personal_2.setVisibility(View.GONE);
		edit_personal_3.setVisibility(View.GONE);
		edit_personal_4.setVisibility(View.GONE);
		edit_personal_5.setVisibility(View.GONE);
	}

	/**
	 * Reverses `showStep` one step at a time; from step 1 it closes the activity. From step 5 or 6
	 * it returns to step 4.
	 */
	private void backSkip() {
		hideAll();
		if(step == 1){
			finish();
			Log.e("EditPersonData2", "step2->"+step);
		}else if(step == 2){
			step = 1;
			edit_toast.setText("");
			edit_personal_2.setVisibility(View.VISIBLE);
			comiv.setBackgroundResource(R.drawable.editpersonal1);
			Log.e("EditPersonData2", "step3->"+step);
		}else if(step == 3){
			step = 2;
			edit_toast.setText("");
			edit_personal_3.setVisibility(View.VISIBLE);
			comiv.setBackgroundResource(R.drawable.editpersonal2);
			Log.e("EditPersonData2", "step4->"+step);
		}else if(step == 4){
			step = 3;
			edit_toast.setText(R.string.use_data_info_45);
			edit_personal_4.setVisibility(View.VISIBLE);
			comiv.setBackgroundResource(R.drawable.editpersonal3);
			Log.e("EditPersonData2", "step5->"+step);
		}else if(step == 5 || step == 6){
			step = 4;
			edit_toast.setText(R.string.use_data_info_45);
			edit_personal_5.setVisibility(View.VISIBLE);
			comiv.setBackgroundResource(R.drawable.editpersonal4);
			Log.e("EditPersonData2", "step6->"+step);
		}
		// Always resets the button to the "next" text, because only steps 4 and later change it to
		// finish.
		edit_next_over.setText(getResources().getString(R.string.emailregister_next));
	}
	
	@Override
	public void onChange(SimpleRulerView_height view, int position, float value) {
        switch (view.getId()) {
        case R.id.height_ruler:
        	int kg = (int) value;
        	// Height is the ruler value minus 5: a value of 175.0 gives "170" and the label "170
        	// cm".
        	height = String.valueOf(kg-5);
			edit_cm.setText((kg-5)+" "+"cm");
            break;
        }
	}
	@Override
	public void onChange(SimpleRulerView view, int position, float value) {
		switch (view.getId()) {
        case R.id.weight_ruler:
        	// The float value is truncated, not rounded: 65.7 becomes weight "65".
        	int kg = (int) value;
			weight = String.valueOf(kg);
			height_kg.setText(kg+" "+"kg");
            break;
        }
	}
	
	// 照相或选取照片
	private void takePhoto() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String[] choices = {getResources().getString(R.string.take_photo), getResources().getString(R.string.from_pics)};
		builder.setTitle(getResources().getString(R.string.chocise));
		builder.setItems(choices, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Choice 0 opens the camera; any other choice opens the gallery picker. Both set
				// `paiflag` when chosen, before any image exists.
				if(which == 0) {
					setTakePhoto();
					//照片是否上传的标记：true ：上传照片 false： 不上传照片
					paiflag = true;
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				    startActivityForResult(intent, FROM_PICS);
				  //照片是否上传的标记：true ：上传照片 false： 不上传照片
				  paiflag = true;
				}
			}
		});
		builder.show();
	};
	// 拍照
	private void setTakePhoto() {
		try {
			Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		    // The camera writes its full image to this file through `EXTRA_OUTPUT`, and
		    // `onActivityResult` reads the same path for cropping.
		    File out = new File(Environment.getExternalStorageDirectory(),"irun_my.jpg");
	        Uri uri = Uri.fromFile(out);
	        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		    startActivityForResult(openCameraIntent, TAKE_PHOTO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//完成
	private void nextOver() {
		// A nickname that failed the focus-time length check blocks submission with a toast. An
		// empty nickname makes the method do nothing.
		if(UpdateFlag==1) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.nickname_length_limit), Toast.LENGTH_SHORT).show();
		}else if(!personal_nick.getText().toString().trim().equals("")) {
			// A true `intentFlag` means a third-party account is being completed, identified by
			// the "id" extra. Otherwise this is a new email or phone registration that needs
			// "username" and "pwd".
			if(WXEntryActivity.intentFlag){
				// LinkedHashMap keeps the fields in insertion order for the request.
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				HashMap<String, File> upFiles = new HashMap<String, File>();
				if(paiflag){
					File file = new File(Environment.getExternalStorageDirectory()+"/irun_my_after.png");
					if(file.exists()) {
						upFiles.put("file", file);
					}
				}else{
					upFiles.put("file", new File(""));
				}
				Intent myIntent = getIntent();
				String optId1 = myIntent.getStringExtra("id");
				username = optId1;
				pwd = myIntent.getStringExtra("pwd");
				params.put("id", optId1);
				params.put("deviceId", UIutils.getDeviceId(this));
				params.put("aliasName",personal_nick.getText().toString());
				// The birth date is built without zero padding: 1990, 8 and 18 become "1990-8-18".
				// Only this branch stores it in `mBirthDay`, which the `addTeamContent` success
				// branch saves.
				mBirthDay = year + "-" + month + 
						"-" + day;
				params.put("sex", sexid);
				params.put("lang",SysConstants.LANG);
				params.put("birthDate",mBirthDay);
				params.put("province", AddressPop.mCurrentProviceName);
				params.put("city", AddressPop.mCurrentCityName);
				params.put("height",height);
				params.put("weight",weight);
				params.put("code", edit_invite_code.getText().toString().trim());//邀请码
				CommConfig cfg = CommConfig.defaultConfig();
				cfg.setContentType("application/json;charset=utf-8");
				cfg.setRequestType(4);
				cfg.setKey(2);
				UsualCommTools.doAjax("http://app.example:9999/marathon/users/login/addTeamContent", params, upFiles, cfg, this);
				// The spinner started here is stopped by `dealSuccResponse`, `dealFailResponse` or
				// `loginChat`.
				loadingPop.start();
			}else{
				Intent myIntent = getIntent();
			    username = myIntent.getStringExtra("username");
			    pwd = myIntent.getStringExtra("pwd");
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				HashMap<String, File> upFiles = new HashMap<String, File>();
				if(paiflag){
					File file = new File(Environment.getExternalStorageDirectory()+"/irun_my_after.png");
					if(file.exists()) {
						upFiles.put("file",file);
					}
				}else{
					upFiles.put("file", new File(""));
				}
				params.put("lang",SysConstants.LANG);
				params.put("deviceId", UIutils.getDeviceId(this));
				params.put("username",username);
				// The password is sent as the MD5 hash from `UIutils.getMD5`, not as plain text.
				params.put("pwd",UIutils.getMD5(pwd));
				params.put("aliasName",personal_nick.getText().toString());
				params.put("sex", sexid);
				params.put("birthDate",year + "-" + month + 
						"-" + day);
				params.put("province", AddressPop.mCurrentProviceName);
				params.put("city", AddressPop.mCurrentCityName);
				params.put("height",height);
				params.put("weight",weight);
				params.put("code", edit_invite_code.getText().toString().trim());//邀请码
				CommConfig cfg = CommConfig.defaultConfig();
				cfg.setContentType("application/json;charset=utf-8");
				cfg.setRequestType(4);
				cfg.setKey(2);
				// A phone sign-up adds the number and re-reads the password from the extras,
				// overwriting the values above, then posts to the phone endpoint. Otherwise the
				// email endpoint is used.
				if (SysConstants.phoneRegister) {
					params.put("phonenumber", getIntent().getExtras().getString("phone"));
					params.put("deviceId", UIutils.getDeviceId(this));
					params.put("pwd",UIutils.getMD5(getIntent().getExtras().getString("pwd")));
					UsualCommTools.doAjax("http://app.example:9999/marathon/users/login/phoneTeamAddContent", params, upFiles, cfg, this);
				} else {
					UsualCommTools.doAjax("http://app.example:9999/marathon/users/login/registerNewByEmail", params, upFiles, cfg, this);
				}
				loadingPop.start();
			}
		}
	};
	@InjectHttpOk
	protected void dealSuccResponse(CommResponse response) {
		// Clears the "skipflag" preference first, for every success response.
		PreferenceUtils.setBoolean(this, "skipflag", false);
		String soapMsg = response.getContentAsString();
		CommonResult commonResult = null;
		String status = "";
		String money = "";
		String groupstatus = "";
		String groupId = "";
		String pwd = "";
		String imgroupId = "";
		Log.e("EditPersonData2", "step3->dealSuccResponse");
		// `CommonResult` and `RegisterByEmail` are parsed in one try block, so a failure in either
		// leaves the remaining local strings empty.
		try {
			commonResult = JsonUtils.getResult(soapMsg);
			RegisterByEmail registerByEmail = JsonUtils.object(soapMsg, RegisterByEmail.class);
			status = registerByEmail.status;
			money = registerByEmail.money;
			groupstatus = registerByEmail.getGroupstatus();
			groupId = registerByEmail.getGroupId();
			pwd = registerByEmail.getPwd();
			imgroupId = registerByEmail.getImgroupId();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		// Without a parsed result the spinner is stopped and nothing else happens.
		if(commonResult == null){
			loadingPop.stop();
			return;
		}
		
		// Branches on which request this response answers: an exact match for the third-party
		// endpoint, a substring match for the phone endpoint, and everything else is treated as
		// email registration.
		if(response.getUrl().equals("http://app.example:9999/marathon/users/login/addTeamContent")){
			if(!TextUtils.isEmpty(mBirthDay)){
				PreferenceUtils.setString(getApplicationContext(), "PERSON_INFO_BIRTHDAY", mBirthDay);
			}
			// Falls back to the "username" extra when the "id" extra gave an empty name.
			if(username.trim().equals("")){
				username = getIntent().getExtras().getString("username");
			}
			if (commonResult.getRetCode() == 0) {
				pwd = "CHAT_PASSWORD_PLACEHOLDER";
				loginChat(status,groupstatus,money,edit_invite_code.getText().toString().trim(), groupId, pwd,imgroupId);
			} else {
				Toast.makeText(this, commonResult.getMessage(), Toast.LENGTH_SHORT).show();
				loadingPop.stop();
			}
			Log.e("EditPersonData2", "loginChat->LoginActivity");
		}else if(response.getUrl().contains("users/login/phoneTeamAddContent")){
			if (commonResult.getRetCode() == 0) {
				// Resets the phone flag after a successful phone registration, so the next
				// registration defaults to the email endpoint.
				SysConstants.phoneRegister = false;
				RegisterByEmail registerByEmail = JsonUtils.object(soapMsg, RegisterByEmail.class);
				//自动登录，需要username和password
				username = registerByEmail.getUsername();
				pwd = "CHAT_PASSWORD_PLACEHOLDER";
				// Saves the chat credentials and login token before `loginChat` leaves this
				// screen.
				PreferenceUtils.setString(context, "imuser", username);
				PreferenceUtils.setString(context, "impass", pwd);
				PreferenceUtils.setString(getApplicationContext(), "logintoken", registerByEmail.getToken());
				loginChat(status,groupstatus,money,edit_invite_code.getText().toString().trim(), groupId, pwd,imgroupId);
			} else {
				Toast.makeText(this, commonResult.getMessage(), Toast.LENGTH_SHORT).show();
				loadingPop.stop();
			}
			Log.e("EditPersonData2", "phoneRegister->LoginActivity");
		}else {
			loadingPop.stop();
			// Email registration shows a success dialog whose OK button opens `LoginActivity` and
			// closes this screen, instead of going straight to the home screen.
			if (commonResult.getRetCode() == 0) {
				SysTools.closeDialog();
				RegisterByEmail registerByEmail = JsonUtils.object(
						soapMsg, RegisterByEmail.class);
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage(commonResult.getMessage());
				builder.setTitle(getResources().getString(R.string.Registered_successfully));
				builder.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								//跳转页面
								startActivity(new Intent(EditPersonalData2.this, LoginActivity.class));
								finish();
								Log.e("EditPersonData2", "registerByEmail->LoginActivity");
							}
						});
				builder.create().show();
				username = registerByEmail.getUsername();
				// Height, weight, email and token are saved while the dialog is still open.
				PreferenceUtils.setString(context, "user_height", height);
				PreferenceUtils.setString(context, "user_weight", weight);
				PreferenceUtils.setString(context, "user_email", username);
				PreferenceUtils.setString(getApplicationContext(), "logintoken", registerByEmail.getToken());
			} else if(commonResult.getRetCode() == 100) {
				Toast.makeText(this, commonResult.getMessage(),
						Toast.LENGTH_SHORT).show();
				SysTools.closeDialog();
			}else if(commonResult.getRetCode() == 1051) {
				Toast.makeText(this, commonResult.getMessage(),
						Toast.LENGTH_SHORT).show();
				SysTools.closeDialog();
			}else if(commonResult.getRetCode() == 107){
				Toast.makeText(this, commonResult.getMessage(),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, commonResult.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	@InjectHttpErr
	protected void dealFailResponse(CommResponse response) {
		// Stops the spinner and dialog for every failure. Only statuses 9002, 1001, 1002 and 1003
		// get a tips message; any other status fails silently.
		loadingPop.stop();
		SysTools.closeDialog();
		int responseResultCode = response.getStatus();
		if(responseResultCode == 9002 || responseResultCode == 1001) {
			UsualContainer.getInstance().getApplication().showTipsInfo(getApplicationContext(), getString(R.string.network_instability));
		} else if(responseResultCode == 1002) {
			UsualContainer.getInstance().getApplication().showTipsInfo(getApplicationContext(), getString(R.string.sys_busy));
		} else if(responseResultCode == 1003) {
			UsualContainer.getInstance().getApplication().showTipsInfo(getApplicationContext(), getString(R.string.error_params));
		}
	}

	//携带聊天账号进入首页
	private void loginChat(String status,String groupstatus,String money,
			String code,String groupId,String pwd, String id) {
		// Clears the third-party flag so a later visit to this screen is treated as a normal
		// registration.
		WXEntryActivity.intentFlag = false;
		// Passes the current `username` field as "chat_name" and `groupId` as "id", then finishes
		// this activity so back does not return to the form.
		Intent intent = new Intent(this,HomePageAct.class).putExtra("chat_name",username)
				.putExtra("chat_pwd", pwd).putExtra("groupstatus",groupstatus)
				.putExtra("status", status).putExtra("code", code).putExtra("money", money)
				.putExtra("chat_pwd", pwd).putExtra("id", groupId).putExtra("zhuce", zhuce);
		startActivity(intent);
		loadingPop.stop();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WXEntryActivity.intentFlag = false; // left unfinished, the third-party account is no longer being completed
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// The camera result starts a square crop that writes a 300x300 PNG into
			// `irun_my_after.png`, the file that is later uploaded.
			if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
				String pathurl = Environment.getExternalStorageDirectory()+"/irun_my.jpg";
				File file = new File(pathurl);
				if(file.exists()){
					  Uri uri = Uri.fromFile(file);
					  int dp = 300;
				    Intent cropIntent = new Intent("com.android.camera.action.CROP");
				      cropIntent.setDataAndType(uri, "image/*");
				      cropIntent.putExtra("crop", "true");
				      cropIntent.putExtra("scale", true);
				      cropIntent.putExtra("scaleUpIfNeeded", true);
				      cropIntent.putExtra("aspectX", 1);
				      cropIntent.putExtra("aspectY", 1);
				      cropIntent.putExtra("outputX", dp);
				    cropIntent.putExtra("outputY", dp);
				    cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
				    cropIntent.putExtra("noFaceDetection", true);
				    cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"irun_my_after.png")));
				    cropIntent.putExtra("return-data", true);
				      startActivityForResult(cropIntent, CUT_PHOTO);
		        }
			}else if(requestCode==FROM_PICS && resultCode == RESULT_OK){
				// Deletes any earlier crop output first, so a cancelled crop leaves no file and
				// neither the avatar nor the upload picks up an old image.
				File temp = new File(Environment.getExternalStorageDirectory(),"irun_my_after.png");
				if(temp.exists()) {
					temp.delete();
				}
				Uri picUri = data.getData();
				int dp = 300;
			    Intent cropIntent = new Intent("com.android.camera.action.CROP");
			    cropIntent.setDataAndType(picUri, "image/*");
			    cropIntent.putExtra("crop", "true");
			    cropIntent.putExtra("scale", true);
			    cropIntent.putExtra("scaleUpIfNeeded", true);
			    cropIntent.putExtra("aspectX", 1);
			    cropIntent.putExtra("aspectY", 1);
			    cropIntent.putExtra("outputX", dp);
			    cropIntent.putExtra("outputY", dp);
			    cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
			    cropIntent.putExtra("noFaceDetection", true);
			    cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"irun_my_after.png")));
			    cropIntent.putExtra("return-data", true);
			      startActivityForResult(cropIntent, CUT_PHOTO);
			}else if(requestCode==CUT_PHOTO){
				String uploadPathurl = Environment.getExternalStorageDirectory()+"/irun_my_after.png";
				File uploadFile = new File(uploadPathurl);
				if(uploadFile.exists()){
					Bitmap bitmap = UsualImageUtil.getLocalImage(uploadPathurl, 500, 400, UsualContainer.getInstance().getApplication().ALLOW_MAX_IMAGE_SIZE);
					myphoto.setImageBitmap(toRoundBitmap(bitmap));
				}
			}
		} catch (Exception e) {
			//忽略取消选择等异常
		}
	}
	/**
	 * Always draws onto a fixed 600x600 canvas whatever the input size, so `r` is 600 and corner
	 * radii of 300 equal r/2, which gives a full circle. SRC_IN then keeps the scaled photo only
	 * inside that circle.
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = 600;
        int height = 600;
        int r;
        if (width < height) {
            r = width;
        } else {
            r = height;
        }
        Bitmap backgroundBm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(backgroundBm);
        Paint p = new Paint();
        // 设置边缘光滑，去掉锯齿
        p.setAntiAlias(true);
        RectF rect = new RectF(0, 0, r, r);
        // 通过制定的rect画一个圆角矩形，当圆角X轴方向的半径等于Y轴方向的半径时，
        // 且都等于r/2时，画出来的圆角矩形就是圆形
        canvas.drawRoundRect(rect, 300, 300, p);
        // 设置相交模式
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //把图片画到矩形去
        canvas.drawBitmap(bitmap, null, rect, p);
		return backgroundBm;
    }
	/**
	 * 初始化&选择器
	 */
	private void initDataPicker() {
		View timepickerview=this.findViewById(R.id.timepicker);
		// The picker is bound to the `timepicker` view in year-month-day mode.
		wheelTime = new WheelTime(timepickerview, TimePickerView.Type.YEAR_MONTH_DAY);
		setTime();
		//不循环
		wheelTime.setCyclic(false);
	}
	/**
	 * 设置时间
	 */
	public void setTime() {
		// Presets the wheels with 1985, 5 and 15, and 0 for the two remaining fields.
		wheelTime.setPicker(1985,5,15, 0, 0);
	}
	/**
	 * 获取用户保存数据
	 */
	private void getDate() {
		Date date = null;;
		try {
			// Parses the wheel's own text with its own formatter, then splits it with Calendar.
			date = wheelTime.dateFormat.parse(wheelTime.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		year = String.valueOf(c.get(Calendar.YEAR));
		// Calendar months start at zero, so August is read as 7 and stored as "8".
		month = String.valueOf(c.get(Calendar.MONTH)+1);
		day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
	}
	/**
	 * 设置动画
	 */
	private void setAnimation() {
		int width = CommonUtil.getDeviceWidth(this);
		int height = CommonUtil.getDeviceHeight(this);
		// Slides the head image right by a fifth of the screen width and up by a twelfth of its
		// height, using integer division. On a 1080x1920 screen that is 216 px right and 160 px
		// up.
		TranslateAnimation animation = new TranslateAnimation(0.0f, width/5,
				0.0f, -height/12);
		animation.setDuration(1000);// 设置动画持续时间
		animation.setFillAfter(true); // 动画结束时停留在最后一帧
		edit_personal_5_head.setAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		animation.startNow();
	}

	public enum Type {
		ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
	}
}
