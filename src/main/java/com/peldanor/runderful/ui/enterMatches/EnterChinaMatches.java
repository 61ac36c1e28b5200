/*
 * Collects a runner's entry form for a match, checks it, confirms the phone with an SMS code and
 * then hands every entered value to MatchesOrderForm. initData loads the price list and, when the
 * launching intent carries a bundle, refills the fields from it. onClick drives everything else:
 * the pop-ups for sex, birthday, clothes size, blood type, match kind and ID kind, the agreement
 * toggle, the send-code countdown and the final check. selectFlag records which pop-up was opened
 * last, so the shared tvOk click knows whose value to copy. Sending a code stores codeToken
 * through getVerifyHandler, and the later validate request sends it back. Only a zero retCode in
 * doVerifyHandler moves on to the next screen.
 */
package com.peldanor.runderful.ui.enterMatches;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.DoVerifyCodeBean;
import com.peldanor.runderful.pojo.GetVerifyBean;
import com.peldanor.runderful.pojo.MatchDetailPriceList;
import com.peldanor.runderful.ui.pop.BirthdayPop;
import com.peldanor.runderful.ui.pop.BloodTypePop;
import com.peldanor.runderful.ui.pop.ClothesSizePop;
import com.peldanor.runderful.ui.pop.IdKindPop;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.peldanor.runderful.ui.pop.MatchKindPop;
import com.peldanor.runderful.ui.pop.SexPop;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.UIUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.LinkedHashMap;

/**
 * 报名公共页面
 */
public class EnterChinaMatches extends UsualActivity implements View.OnClickListener{

	private EditText nameEditText;
	private EditText idEditText;	// 身份证号
	private EditText phoneEditText;
	private EditText emailEditText;
	private EditText addressEditText;
	private EditText emergencyName;	// 紧急联系人
	private EditText emergencyRelationshipEditText;	// 紧急联系人关系
	private EditText emergencyContactPhone;	// 紧急联系人电话
	private EditText verityEditText;	// 验证码
	private LinearLayout matchTypeLinearLayout;
	private TextView idKindTextView;	// 证件类型
	private TextView titleTextView;	// 头部标题
	private TextView runningTypeTextView;	// 跑步类型
	private TextView priceTextView;
	private TextView clothesSizeTextView;	// 衣服大小
	private LinearLayout returnLinearLayout;	// 返回
	private LinearLayout activity_enter_to_china_matches_sex_ll;	// 选择性别
	private TextView priceKindTextView;	// 报名和积分
	private TextView sexTextView;	// 性别
	private TextView birthdayTextView;	// 出生年月
	private TextView bloodType;	// 血型
	private View popSexView;	// 性别选择
	private View birthdayView;
	private View matchTypeView;
	private SexPop sexPopSelect;	// 性别选择
	private BirthdayPop birthdayPop;
	private MatchKindPop matchTypePop;
	private IdKindPop idKindPop;
	private ScrollView scrollView;
	private LinearLayout activity_enter_to_china_matches_birthday_ll;	// 选择生日
	private LinearLayout activity_enter_to_china_matches_clothes_ll;	// 衣服
	private LinearLayout activity_enter_to_china_matches_blood_ll;	// 血型
	private ClothesSizePop clothesSizePop;
	private BloodTypePop bloodTypePop;
	private LoadingPop loadingPop;
	private TextView sendVerifyTextView;	// 发送验证码
	private TextView countingVerifyTextView;	// 验证码计数
	/**
	 * Set from the send-code reply in getVerifyHandler and posted as codetoken when validating; it
	 * stays null until a send reply with retCode 0 arrives.
	 */
	private String codeToken;
	private ImageView agreeImageView;
	private TextView nextStepTextView;
	/**
	 * Parsed price list handed to MatchKindPop; null when neither the MatchInfoJson extra nor a
	 * jsondata bundle entry is present.
	 */
	private MatchDetailPriceList matchInfoDetail;
	/**
	 * Ids stored in selectFlag to tell the tvOk switch which pop-up was opened. Each is final with
	 * a constant initializer, which makes it a constant that onClick can use as a case label;
	 * dropping final would stop that switch compiling, and the six values must stay distinct.
	 */
	private final int sexFlag = 1;
	private final int matchTypeFlag = 2;
	private final int birthdayFlag = 5;
	private final int clothesFlag = 3;
	private final int booledTypeFlag = 4;
	private final int IDKIND = 6;	// 证件类型
	private LinearLayout idKindLinearLayout;
	/**
	 * Flipped by the agreement image; the next step is refused while it is false.
	 */
	private boolean agreement = false;
	/**
	 * Price JSON text exactly as it was parsed (already wrapped), forwarded as jsondata so it can
	 * be parsed again when a bundle of that shape comes back.
	 */
	private String jsonData;
	/**
	 * Stays 0 until a pop-up row is tapped; no case in the tvOk switch matches 0, so a tvOk click
	 * before that changes nothing.
	 */
	private int selectFlag = 0;
	private String img;
	/**
	 * Set from the chosen match kind or the bundle's usd entry and forwarded unchanged to the next
	 * screen.
	 */
	private String usdString;
	private String matchName;
	private String matchId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initView, or its findViewById calls would find nothing.
		setContentView(R.layout.activity_enter_to_china_matches);
		loadingPop = new LoadingPop(this);
		initView();
	}
	
	/**
	 * Binds every view field used later; initControl, initData and onClick dereference these
	 * fields, so this has to run before them.
	 */
	private void initView(){
		titleTextView = (TextView) findViewById(R.id.commontitle);
		titleTextView.setText(getResources().getString(R.string.enter_to_china_marathon));
		activity_enter_to_china_matches_sex_ll = (LinearLayout) findViewById(R.id.activity_enter_to_china_matches_sex_ll);
		returnLinearLayout = (LinearLayout) findViewById(R.id.returnll);
		activity_enter_to_china_matches_birthday_ll = (LinearLayout) findViewById(R.id.activity_enter_to_china_matches_birthday_ll);
		sexTextView = (TextView) findViewById(R.id.activity_enter_to_china_matches_sex_tv);
		birthdayTextView = (TextView) findViewById(R.id.activity_enter_to_china_matches_birthday_tv);
		activity_enter_to_china_matches_clothes_ll = (LinearLayout) findViewById(R.id.activity_enter_to_china_matches_clothes_ll);
		clothesSizeTextView = (TextView) findViewById(R.id.activity_enter_to_china_matches_clothes_tv);
		activity_enter_to_china_matches_blood_ll = (LinearLayout) findViewById(R.id.activity_enter_to_china_matches_blood_ll);
		bloodType = (TextView) findViewById(R.id.activity_enter_to_china_matches_blood_tv);
		agreeImageView = (ImageView) findViewById(R.id.activity_enter_to_china_matches_agree_iv);
		nextStepTextView = (TextView) findViewById(R.id.activity_enter_to_china_matches_next_tv);
		runningTypeTextView = (TextView) findViewById(R.id.activity_enter_to_china_matches_running_type_tv);
		matchTypeLinearLayout = (LinearLayout) findViewById(R.id.activity_enter_to_china_matches_running_type_ll);
		idKindLinearLayout = (LinearLayout) findViewById(R.id.activity_enter_to_china_matches_id_kind_ll);
		idKindTextView = (TextView) findViewById(R.id.activity_enter_to_china_matches_id_kind_tv);
		nameEditText = (EditText) findViewById(R.id.activity_enter_to_china_matches_name_et);
		idEditText = (EditText) findViewById(R.id.activity_enter_to_china_matches_id_et);
		phoneEditText = (EditText) findViewById(R.id.activity_enter_to_china_matches_phone_et);
		verityEditText = (EditText) findViewById(R.id.activity_enter_to_china_matches_verity_et);
		emailEditText = (EditText) findViewById(R.id.activity_enter_to_china_matches_email_et);
		addressEditText = (EditText) findViewById(R.id.activity_enter_to_china_matches_address_et);
		emergencyName = (EditText) findViewById(R.id.activity_enter_to_china_matches_emergency_et);
		emergencyRelationshipEditText = (EditText) findViewById(R.id.activity_enter_to_china_matches_emergency_relationship_et);
		emergencyContactPhone = (EditText) findViewById(R.id.activity_enter_to_china_matches_emergency_contact_phone_et);
		priceTextView = (TextView) findViewById(R.id.activity_enter_to_china_matches_price_tv);
		scrollView = (ScrollView) findViewById(R.id.activity_enter_to_china_marches_sv);
		priceKindTextView = (TextView) findViewById(R.id.activity_enter_to_china_matches_price_kind_tv);
		sendVerifyTextView = (TextView) findViewById(R.id.activity_enter_to_china_matches_send_verify_tv);
		countingVerifyTextView = (TextView) findViewById(R.id.activity_enter_to_china_matches_verify_counting_tv);
		
		// Pop-up content views are inflated once with no parent. popSexView is passed as the
		// content of the sex, ID-kind, clothes, blood and match-kind pop-ups, and birthdayView
		// only to BirthdayPop.
		popSexView = getLayoutInflater().inflate(R.layout.pop_sex, null);
		birthdayView = getLayoutInflater().inflate(R.layout.pop_birthday, null);
		matchTypeView = getLayoutInflater().inflate(R.layout.pop_sex, null);
	}

	/**
	 * Routes every tappable row and button to onClick. tvOk is not registered here; its click
	 * comes from inside the pop-ups, which receive this activity when they are built.
	 */
	@Override
	protected void initControl() {
		returnLinearLayout.setOnClickListener(this);
		activity_enter_to_china_matches_sex_ll.setOnClickListener(this);
		activity_enter_to_china_matches_birthday_ll.setOnClickListener(this);
		activity_enter_to_china_matches_clothes_ll.setOnClickListener(this);
		activity_enter_to_china_matches_blood_ll.setOnClickListener(this);
		matchTypeLinearLayout.setOnClickListener(this);
		agreeImageView.setOnClickListener(this);
		nextStepTextView.setOnClickListener(this);
		sendVerifyTextView.setOnClickListener(this);
		idKindLinearLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		String priceJson = getIntent().getStringExtra("MatchInfoJson");
		img = getIntent().getStringExtra("img");
		matchName = getIntent().getStringExtra("title");
		matchId = getIntent().getStringExtra("id");
		// The price extra is wrapped into an object before parsing. An extra of [a,b] becomes
		// {priceJson : [a,b]}, and the wrapped text, not the raw extra, is kept in jsonData.
		if(!TextUtils.isEmpty(priceJson)){
			priceJson = priceJson + "}";
			priceJson = "{priceJson" + " : " + priceJson;
			jsonData = priceJson;
			matchInfoDetail = JsonUtils.object(priceJson,
					MatchDetailPriceList.class);
		}
		// getExtras also holds the extras read above. The keys read below are the ones
		// doVerifyHandler packs for MatchesOrderForm, so a bundle of that shape refills the whole
		// form.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			nameEditText.setText(bundle.getString("name"));
			sexTextView.setText(bundle.getString("sex"));
			birthdayTextView.setText(bundle.getString("birthday"));
			idEditText.setText(bundle.getString("idcard"));
			phoneEditText.setText(bundle.getString("phone"));
			emailEditText.setText(bundle.getString("email"));
			addressEditText.setText(bundle.getString("address"));
			emergencyName.setText(bundle.getString("emergency"));
			emergencyRelationshipEditText.setText(bundle.getString("emergency_relationship"));
			emergencyContactPhone.setText(bundle.getString("emergency_phone"));
			clothesSizeTextView.setText(bundle.getString("clothes_size"));
			bloodType.setText(bundle.getString("blood_type"));
			runningTypeTextView.setText(bundle.getString("running_type"));
			priceTextView.setText(bundle.getString("price"));
			usdString = bundle.getString("usd");
			// Overwrites the id read from the extra above; Bundle.getString gives null when the
			// key is absent.
			matchId = bundle.getString("id");
			
			String tempPrice = bundle.getString("price");
			// A stored price means a match kind was already picked, so the price-kind label is
			// shown just as after a tvOk pick.
			if(!TextUtils.isEmpty(tempPrice)){
				priceKindTextView.setVisibility(View.VISIBLE);
			}
			String tempImg = bundle.getString("img");
			if(!TextUtils.isEmpty(tempImg)){
				img = tempImg;
			}
			String tempID = bundle.getString("id");
			if(TextUtils.isEmpty(tempID)){
				matchId = tempID;
			}
			String tempTitle = bundle.getString("title");
			if(!TextUtils.isEmpty(tempTitle)){
				matchName = tempTitle;
			}
			String tempJSON = bundle.getString("jsondata");
			// A bundled jsondata replaces the list parsed from MatchInfoJson; it is already
			// wrapped, so it is parsed as it is.
			if(!TextUtils.isEmpty(tempJSON)){
				jsonData = tempJSON;
				matchInfoDetail = JsonUtils.object(tempJSON,
						MatchDetailPriceList.class);
			}
			String location = bundle.getString("location");
			// "1" scrolls to the top and any other non-empty value to the bottom. The scroll is
			// posted, so it runs after this method returns and the refilled views have been laid
			// out.
			if(!TextUtils.isEmpty(location)){
				if(location.equals("1")){
					UIUtils.postTaskSafely(new Runnable() {
						
						@Override
						public void run() {
							scrollView.fullScroll(ScrollView.FOCUS_UP);
						}
					});
				}else{
					UIUtils.postTaskSafely(new Runnable() {
						
						@Override
						public void run() {
							scrollView.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				}
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// Each click first hides the soft keyboard, so it does not cover the pop-up or toast that
		// follows.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
        	imm.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);

		switch(v.getId()){
		case R.id.activity_enter_to_china_matches_next_tv:
			// 下一步
			if(!checkViewEmpty(nameEditText)){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pls_input_namr), Toast.LENGTH_SHORT).show();
				return;
			}else if(!checkViewEmpty(idEditText)){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pls_input_id_card), Toast.LENGTH_SHORT).show();
				return;
			}else if(!checkViewEmpty(phoneEditText)){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pls_input_phone), Toast.LENGTH_SHORT).show();
				return;
			}else if(!checkViewEmpty(emailEditText)){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pls_input_email_for_msg), Toast.LENGTH_SHORT).show();
				return;
			}else if(!emailEditText.getText().toString().contains("@")){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.emailaddr_error), Toast.LENGTH_SHORT).show();
				return;
			}else if(!checkViewEmpty(addressEditText)){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pls_input_address), Toast.LENGTH_SHORT).show();
				return;
			}else if(!checkViewEmpty(emergencyName)){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pls_input_emergency_contact), Toast.LENGTH_SHORT).show();
				return;
			}else if(!checkViewEmpty(verityEditText)){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pls_input_verify_num), Toast.LENGTH_SHORT).show();
				return;
			}else if(!checkViewEmpty(emergencyContactPhone)){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pls_input_emergency_contact_phone), Toast.LENGTH_SHORT).show();
				return;
				
			}
			else if(TextUtils.isEmpty(priceTextView.getText().toString())){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pls_intput_match_kind), Toast.LENGTH_SHORT).show();
				return;
			}else if(TextUtils.isEmpty(sexTextView.getText().toString())){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pls_intput_sex), Toast.LENGTH_SHORT).show();
				return;
			}else if(TextUtils.isEmpty(birthdayTextView.getText().toString())){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pls_input_birthday), Toast.LENGTH_SHORT).show();
				return;
			}else if(TextUtils.isEmpty(clothesSizeTextView.getText().toString())){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pls_input_clothes_size), Toast.LENGTH_SHORT).show();
				return;
			}else if(TextUtils.isEmpty(bloodType.getText().toString())){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pls_input_blood_type), Toast.LENGTH_SHORT).show();
				return;
			}else if(!agreement){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.agree_sign_info), Toast.LENGTH_SHORT).show();
				return;
			}
			// 校验验证码
			loadingPop.start();
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("token", PreferenceUtils.getToken(context));
			params.put("lang", SysConstants.LANG);
			params.put("phonenum", phoneEditText.getText().toString());
			params.put("codetoken", codeToken);
			params.put("code", verityEditText.getText().toString());
			VolleyJson.postJson("http://api.example:9999/marathon//run/log/validateCode", doVerifyHandler, params, this);
			

			break;
		case R.id.activity_enter_to_china_matches_agree_iv:
			// 同意规则
			if(!agreement){
				// The image is chosen from the old value before the flip, so a false value shows
				// the chosen image and then becomes true.
				agreeImageView.setBackgroundResource(R.drawable.service_chose);
			}else{
				agreeImageView.setBackgroundResource(R.drawable.service_not_chose);
			}
			agreement = agreement ? false : true;
			break;
		case R.id.activity_enter_to_china_matches_send_verify_tv:	// 发送验证码
			// The countdown starts when a request has been posted, not when it succeeds. A failed
			// reply sets the text to 0, so the next tick ends the countdown early.
			if(sendVerifyCodeSuccess(phoneEditText)){
				// 显示验证码倒计时
				countingVerifyTextView.setText("180");
				countingVerifyTextView.setVisibility(View.VISIBLE);
				sendVerifyTextView.setVisibility(View.GONE);
				UIUtils.postTaskDelay(new Runnable() {
					
					@Override
					public void run() {
						// Each tick reads the number on screen, so the text view is the counter's
						// only state and must stay numeric. From 180 the text reaches 0 after 180
						// ticks, and one more tick swaps the send button back: about 181 seconds
						// in all.
						int count = Integer.parseInt(countingVerifyTextView.getText().toString());
						if(count <= 0){
							// 验证码倒计时结束
							countingVerifyTextView.setVisibility(View.GONE);
							sendVerifyTextView.setVisibility(View.VISIBLE);
						}else{
							count--;
							countingVerifyTextView.setText("" + count);
							UIUtils.postTaskDelay(this, 1000L);
						}
					}
				}, 1000L);
				
			}
			break;
		case R.id.activity_enter_to_china_matches_id_kind_ll:
			// selectFlag is set before the pop-up opens, so a later tvOk copies from this pop-up.
			// If it is already showing, it is dismissed and then shown again below; otherwise a
			// new one is built.
			selectFlag = IDKIND;
			if(idKindPop != null && idKindPop.isShowing()){
				idKindPop.dismiss();
			}else{
				idKindPop = new IdKindPop(popSexView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH, 
						UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, this, this);
			}
			idKindPop.show();
			break;
		case R.id.activity_enter_to_china_matches_sex_ll:	// 选择性别
			// Same pattern as the ID-kind row; SexPop publishes its pick through the static
			// SexPop.strSex.
			selectFlag = sexFlag;
			if(sexPopSelect != null && sexPopSelect.isShowing()){
				sexPopSelect.dismiss();
			}else{
				sexPopSelect = new SexPop(popSexView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH, 
						UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, this, this);
			}
			sexPopSelect.show();
				
			
			break;
		case R.id.activity_enter_to_china_matches_birthday_ll:	// 选择生日
			// Unlike the other rows, one BirthdayPop is built on the first tap and the same object
			// is reused on every later tap.
			selectFlag = birthdayFlag;
			if(birthdayPop != null && birthdayPop.isShowing()){
				birthdayPop.dismiss();
			}
			
			if(birthdayPop == null){
				birthdayPop = new BirthdayPop(birthdayView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH, 
						UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, this, this);
			}
			
			birthdayPop.show();
			break;
		case R.id.activity_enter_to_china_matches_clothes_ll:	// 选择衣服
			// Clothes and blood rows follow the ID-kind pattern, building a fresh pop-up whenever
			// none is showing.
			selectFlag = clothesFlag;
			if(clothesSizePop != null && clothesSizePop.isShowing()){
				clothesSizePop.dismiss();
			}else{
				clothesSizePop = new ClothesSizePop(popSexView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH, 
						UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, this, this);
			}
			clothesSizePop.show();
			break;
		case R.id.activity_enter_to_china_matches_blood_ll:	// 选择血型
			selectFlag = booledTypeFlag;
			if(bloodTypePop != null && bloodTypePop.isShowing()){
				bloodTypePop.dismiss();
			}else{
				bloodTypePop = new BloodTypePop(popSexView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH, 
						UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, this, this);
			}
			bloodTypePop.show();
			break;
		case R.id.activity_enter_to_china_matches_running_type_ll:
			selectFlag = matchTypeFlag;
			if(matchTypePop != null && matchTypePop.isShowing()){
				matchTypePop.dismiss();
			}else{
				// matchInfoDetail is null here when no price JSON arrived through the intent.
				matchTypePop = new MatchKindPop(popSexView, matchInfoDetail, UsualContainer.getInstance().getApplication().SCREEN_WIDTH,
						UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, this, this);
			}
			matchTypePop.show();
			break;
		case R.id.tvOk: // 完成
			// tvOk is shared by all pop-ups, and selectFlag picks which one's value is copied.
			// Each case reads the pop field that was assigned in the same click branch that set
			// the flag, so that field is non-null here.
			switch (selectFlag) {
			case sexFlag:

				// Sex is read from a static field on SexPop, not from the sexPopSelect instance.
				sexTextView.setText(SexPop.strSex);
				break;
			case matchTypeFlag:
				// A match kind sets the kind name, price and USD string together and shows the
				// price-kind label. The next-step check looks only at the price text, so this pick
				// is what satisfies it.
				runningTypeTextView.setText(matchTypePop.getString());
				priceTextView.setText(matchTypePop.getPrice());
				usdString = matchTypePop.getUSD();
				priceKindTextView.setVisibility(View.VISIBLE);
				break;
			case clothesFlag:
				clothesSizeTextView.setText(clothesSizePop.getString());
				break;
			case booledTypeFlag:
				bloodType.setText(bloodTypePop.getString());
				break;
			case birthdayFlag:
				birthdayTextView.setText(birthdayPop.getData());
				break;
			case IDKIND:
				idKindTextView.setText(idKindPop.getString());
				break;
			}
			break;
		case R.id.returnll:	// 返回
			finish();
			break;
		default : 
			break;
		}
		
		
	}
	
	/**
	 * Returns true when a send request was posted, not when a code was delivered; the reply
	 * arrives later in getVerifyHandler. An empty field, or a length other than 8 or 11, only
	 * shows a toast and returns false.
	 */
	private boolean sendVerifyCodeSuccess(EditText phone){
		boolean success = false;
		if(TextUtils.isEmpty(phone.getText().toString())){
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.pls_input_phone), Toast.LENGTH_SHORT).show();
		}else{
			int len = phone.getText().toString().length();
			if(len == 8 || len ==11){
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("token", PreferenceUtils.getToken(context));
			params.put("lang", SysConstants.LANG);
			// Length picks the country code: 12345678 (8 digits) is sent as 85212345678, and an
			// 11-digit number gets 86 in front.
			if(len == 8){	// 香港
				params.put("phonenum", "852" + phone.getText().toString());
			}else{	// 中国大陆
				params.put("phonenum", "86" + phone.getText().toString());
			}
			VolleyJson.postJson("http://api.example:9999/marathon/run/log/sendCode", getVerifyHandler, params, this);
			success = true;
			}else{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.phone_error), Toast.LENGTH_SHORT).show();
			}
		}
		return success;
	}
	
	/**
	 * Returns true when the field has text, so callers negate it to find empty fields. Text made
	 * only of spaces counts as filled, because TextUtils.isEmpty only checks for zero length.
	 */
	private boolean checkViewEmpty(EditText view){
		boolean success = false;
		if(!TextUtils.isEmpty(view.getText().toString())){
			success = true;
		}
		return success;
	}
	
	/**
	 * Receives the send-code result. what 100 carries the reply JSON in obj, and 101 is shown as a
	 * network error. loadingPop.stop() runs for every message.
	 */
	Handler getVerifyHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingPop.stop();
			switch (msg.what) {
			case 100:
				
				GetVerifyBean verifyBean = JsonUtils.object(msg.obj.toString(), GetVerifyBean.class);
				// retCode 0 keeps codetoken for the validate request. Any other code sets the
				// counter text to 0, so the countdown runnable brings the send button back on its
				// next tick.
				if(verifyBean.opResult.getRetCode() == 0){
					
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.verify_number_sended), Toast.LENGTH_SHORT).show();
					codeToken = verifyBean.Info.codetoken;
				}else{
					countingVerifyTextView.setText("0");	// 验证码发送失败，结束倒计时
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.verify_number_send_fail) + ":" + verifyBean.opResult.getMessage()
							, Toast.LENGTH_SHORT).show();
				}
				break;
			case 101:
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.Network_error), Toast.LENGTH_SHORT).show();
				break;

			default:
			}
		}
	};
	
	/**
	 * Receives the validate-code result, with the same 100 and 101 meanings as getVerifyHandler.
	 */
	Handler doVerifyHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadingPop.stop();
			switch (msg.what) {
			case 100:
				
				DoVerifyCodeBean verifyCodeBean = JsonUtils.object(msg.obj.toString(), DoVerifyCodeBean.class);
				// On retCode 0, every form value plus title, img, usd, jsondata and id goes into
				// one bundle, under the keys initData reads back. This screen then finishes, so
				// pressing back from MatchesOrderForm does not return to it.
				if(verifyCodeBean.opResult.getRetCode() == 0){
					// 验证成功
					Bundle bundle = new Bundle();
					bundle.putString("name", nameEditText.getText().toString());
					bundle.putString("sex", sexTextView.getText().toString());
					bundle.putString("birthday", birthdayTextView.getText().toString());
					bundle.putString("idcard", idEditText.getText().toString());
					bundle.putString("phone", phoneEditText.getText().toString());
					bundle.putString("email", emailEditText.getText().toString());
					bundle.putString("address", addressEditText.getText().toString());
					bundle.putString("emergency", emergencyName.getText().toString());
					bundle.putString("emergency_relationship", emergencyRelationshipEditText.getText().toString());
					bundle.putString("emergency_phone", emergencyContactPhone.getText().toString());
					bundle.putString("clothes_size", clothesSizeTextView.getText().toString());
					bundle.putString("blood_type", bloodType.getText().toString());
					bundle.putString("running_type", runningTypeTextView.getText().toString());
					bundle.putString("title", matchName);
					bundle.putString("price", priceTextView.getText().toString());
					bundle.putString("img", img);
					bundle.putString("usd", usdString);
					bundle.putString("jsondata", jsonData);
					bundle.putString("id", matchId);
					Intent intent = new Intent(EnterChinaMatches.this, MatchesOrderForm.class);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}else{
					// Any nonzero retCode keeps the user on this form with all fields intact, so a
					// new code can be sent and entered.
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.verify_fail), Toast.LENGTH_SHORT).show();
				}
				break;
			case 101:
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.Network_error), Toast.LENGTH_SHORT).show();
				break;

			default:
			}
			
		}
	};
	

}
