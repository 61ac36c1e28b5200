/*
 * A form screen for publishing a new running-help entry or editing an existing one that is tied to
 * a match. On creation it binds the views, builds three Handlers, and requests the full match and
 * service list. That list fills the province and match arrays for the place picker and the
 * service-name array for the kind picker. When the launching intent carries extras, initData
 * fetches that entry's detail and prefills the form. It also sets the action button's text to the
 * finish string, which later sends the submit to the update endpoint instead of the add endpoint.
 * Pickers record themselves in selectFlag so the shared OK button knows which picker's static
 * result to copy, and mPublishHandler closes the screen once a submit succeeds.
 */
package com.peldanor.runderful.ui.match;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.BangbangInfoDetail;
import com.peldanor.runderful.pojo.BangbangMatch;
import com.peldanor.runderful.ui.pop.BangbangKindPop;
import com.peldanor.runderful.ui.pop.BangbangMatchPlacePop;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.peldanor.runderful.ui.pop.MatchKindPop;
import com.peldanor.runderful.ui.pop.SexBangbangPop;
import com.peldanor.runderful.ui.pop.SpeedPop;
import com.peldanor.runderful.util.UIutils;
import com.hyphenate.util.NetUtils;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.SysTools;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Clicks on the activity's own views and on the pickers' buttons all arrive in onClick, because
 * each picker is given this as its listener. Row taps in the match place picker arrive in
 * onItemClick.
 */
public class DoPublishActivity extends UsualActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private LinearLayout publishLinearLayout,publishKindLinearLayout,askLinearLayout,matchKindLinearLayout,speedLinearLayout;
	private EditText titleEditText,paymentEditText,contentEditText;
	private TextView  bangbangKindTextview,speedTextview,matchKindTextView;
	private ImageView gobackImageView,doServiceImageView,askServiceImageView;
	
	private TextView publishTextView,askTextView;
	/**
	 * Parsed match-list response. It stays null until mHandler receives a success, and onItemClick
	 * and setlistViewpopright read it without a null check.
	 */
	private BangbangMatch info;
	private BangbangInfoDetail detailInfo;
	private BangbangMatchPlacePop matchPlacePop;
	/**
	 * Index-aligned with info.matchInfo: entry i is the name of province i.
	 */
	private String[] provinceNameStr=null;
	private String[] serviceStr=null;
	/**
	 * Match names for the province currently shown in the right-hand list of the place picker. It
	 * is never empty once built, because a placeholder string stands in for a province with no
	 * matches.
	 */
	private String[] matchNamesStr=null;
	private Handler mHandler;
	/**
	 * Index of the last province row tapped, defaulting to 0. onItemClick uses it to look up the
	 * match chosen in the right-hand list.
	 */
	private int provinveSelect;
	private LoadingPop loadingPop;
	private View popBangbangKindView,popSpeedView,popSexView,popAgeView; 
	private InputMethodManager mImm;
	/**
	 * 1 when the service option is chosen, 2 for the ask option. It is sent as serviceType on
	 * submit.
	 */
	private int serviceType = 1;
	/**
	 * Records which picker opened last (1 kind, 2 speed, 4 match kind), so the tvOk branch in
	 * onClick copies only that picker's result.
	 */
	private int selectFlag=0;
	private final int BangbangFlag=1;
	private final int speedFlag=2;
	private final int matchKindFlag=4;
	/**
	 * Id of the entry being edited, taken from the intent extras. It is sent as id only on the
	 * update request.
	 */
	private String publishID;
	private TextView changTextView,matchTextView,actionTextView;
	/**
	 * Parsed mid of the chosen match, sent as matchInfo_id. It stays 0 until a match row is
	 * picked.
	 */
	private int matchMid;
	private ImageView maleImageView,femaleImageView,noLimitImageView;
	SpeedPop speedPop;
	SexBangbangPop sexBangbangPop;
	BangbangKindPop bangbangKindPop;
	MatchKindPop matchKindPop;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_do_publish);
		initView();
		myinitData();
		initEvent();
	}
	
	
 	private void myinitData() {
		// Handles the detail response in edit mode: parses it, takes the first detail entry and
		// copies its values into the form and the state fields.
		detailHandler = new Handler(){
    		@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 100:
					detailInfo = JsonUtils.object(msg.obj + "",
							BangbangInfoDetail.class);
					// A null or empty detail list leaves the form unchanged.
					if (detailInfo.detail!=null&&detailInfo.detail.size()>0) {
						BangbangInfoDetail.DetailInfo infos = detailInfo.detail.get(0);
						// Both service images are reset first so that only one ends up marked. A
						// serviceType of "1" selects the service option; any other value selects
						// ask.
						doServiceImageView.setImageResource(R.drawable.service_not_chose);
						askServiceImageView.setImageResource(R.drawable.service_not_chose);
						if ("1".equals(infos.serviceType) ) {
							doServiceImageView.setImageResource(R.drawable.service_chose);
						}else{
							askServiceImageView.setImageResource(R.drawable.service_chose);
						}
						serviceType = "1".equals(infos.serviceType) ? 1 : 2;
						titleEditText.setText(infos.title);
						matchTextView.setText(infos.matchName_cn);
						bangbangKindTextview.setText(infos.serviceTypeName_cn);
						
						maleImageView.setBackgroundResource(R.drawable.service_not_chose);
						femaleImageView.setBackgroundResource(R.drawable.service_not_chose);
						noLimitImageView.setBackgroundResource(R.drawable.service_not_chose);
						// "1" maps to male (sexFlag 1), "2" to female (2), and anything else to no
						// limit (3). Prefilled data therefore always passes the sexFlag check on
						// submit.
						if (infos.sex.equals("1")) {
							maleImageView.setBackgroundResource(R.drawable.service_chose);
							sexFlag = 1;
						}else if (infos.sex.equals("2")) {
							femaleImageView.setBackgroundResource(R.drawable.service_chose);
							sexFlag = 2;
						}else{
							noLimitImageView.setBackgroundResource(R.drawable.service_chose);
							sexFlag = 3;
						}
						
						// The speed row is shown, with paceScore filled in, only when the service
						// type name equals this fixed literal. Otherwise it is hidden, which also
						// skips the speed check on submit.
						if ("全程陪跑".equals(infos.serviceTypeName_cn)) {
							speedLinearLayout.setVisibility(View.VISIBLE);
							speedTextview.setText(infos.paceScore);
						}else{
							speedLinearLayout.setVisibility(View.GONE);
						}
						paymentEditText.setText(infos.payment);
						contentEditText.setText(infos.content);
					}
					break;

				default:
					break;
				}
			}
    	};
		// Result of the match-list request: what 100 is a success carrying the JSON text, 101 a
		// failure.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 100:
					SysTools.closeDialog();
					String getResult = (String) msg.obj;
					info = JsonUtils.object(getResult, BangbangMatch.class);
					
					// The right-hand list defaults to province 0's matches. When province 0 has
					// none, a single no-matches placeholder is shown instead.
					if (info.matchInfo != null) {
						// 给左侧listview添加内容
						provinceNameStr = new String[info.matchInfo.size()];

						for (int i = 0; i < info.matchInfo.size(); i++) {
							provinceNameStr[i] = info.matchInfo.get(i).provinceName;
						}

						// 默认显示的右侧listpop的条目
						if (info.matchInfo.get(0).Info.size() != 0) {
							matchNamesStr = new String[info.matchInfo.get(0).Info
									.size()];
							for (int j = 0; j < info.matchInfo.get(0).Info
									.size(); j++) {
								matchNamesStr[j] = info.matchInfo.get(0).Info
										.get(j).matchName;
							}
						} else {
							matchNamesStr = new String[] { getResources().getString(R.string.no_matches)};
						}
						matchPlacePop.addItems(provinceNameStr, matchNamesStr);

						// Service names are taken from the _zh fields when SysConstants.LANG
						// equals LANG_HK, otherwise from the _cn fields. Positions in serviceStr
						// match runerServiceInfo, which matters because submit sends picker
						// position + 1 as the type id.
						if (info.runerServiceInfo != null
								&& info.runerServiceInfo.size() >= 1) {
							serviceStr = new String[info.runerServiceInfo.size()];
							if (SysConstants.LANG.equals(SysConstants.LANG_HK)){
								for (int j = 0; j <info.runerServiceInfo.size(); j++) {
									serviceStr[j] = info.runerServiceInfo.get(j).serviceTypeName_zh;
								}
							}else{
								for (int j = 0; j <info.runerServiceInfo.size(); j++) {
									serviceStr[j] = info.runerServiceInfo.get(j).serviceTypeName_cn;
								}
							}
						}

					}

					break;
				// Without a network connection the user is told so; otherwise the failure is
				// reported as a failed match fetch.
				case 101:
					SysTools.closeDialog();
					if (!NetUtils
							.hasNetwork(getApplicationContext())) {
						Toast.makeText(DoPublishActivity.this, getString(R.string.network_unavailable),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.get_matches_fail),
								Toast.LENGTH_LONG).show();
					}
					break;
				default:
					break;
				}
			}

			
		};
		
		// The progress dialog opened here is closed in both branches of mHandler.
		SysTools.createProgressDialog2(DoPublishActivity.this, getResources().getString(R.string.pls_wait), getResources().getString(R.string.loading));
		LinkedHashMap<String, String> params;
		params = new LinkedHashMap<String, String>();
		params.put("lang", SysConstants.LANG);
		params.put("token", PreferenceUtils.getToken(this));
		VolleyJson.postJson(
				"http://server.example:9999/marathon/run/log/showAllMatchInfo",
				mHandler, params, DoPublishActivity.this);
		
		// The loading pop is stopped first for every outcome. On success the toast text depends on
		// whether the action text equals the finish string (edit mode). The screen then closes and
		// the static FriendsHelpingTwo.isRefresh flag is raised.
		mPublishHandler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				loadingPop.stop();
				switch (msg.what) {
				case 100:
			      if (getResources().getString(R.string.finish).equals(actionTextView.getText().toString())) {
					Toast.makeText(getApplicationContext(), "修改成功",
							Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.published_successfully),
							Toast.LENGTH_SHORT).show();
				}
					DoPublishActivity.this.finish();
					
					FriendsHelpingTwo.isRefresh = true;
					break;
				case 101:
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	}
	
	private Handler mPublishHandler;
	Handler detailHandler;

	private void initEvent() {
		publishLinearLayout.setOnClickListener(this);
		askLinearLayout.setOnClickListener(this);
		actionTextView.setOnClickListener(this);
		gobackImageView.setOnClickListener(this);
		findViewById(R.id.go_backgo_back_ll).setOnClickListener(this);
		bangbangKindTextview.setOnClickListener(this);
		speedTextview.setOnClickListener(this);
		matchTextView.setOnClickListener(this);
		matchKindTextView.setOnClickListener(this);
		matchPlacePop.setOnItemClickListener(this);
		maleImageView.setOnClickListener(this);
		femaleImageView.setOnClickListener(this);
		noLimitImageView.setOnClickListener(this);
		
		// The line height is read once and captured for the watcher below.
		final int lineHeight = contentEditText.getLineHeight();  

		contentEditText.addTextChangedListener(new TextWatcher() {   
                     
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
                  // 根据行数计算高度，多留两行
                 int measuredHeight = contentEditText.getLineCount()*lineHeight + 2 * lineHeight;
                 
                 Log.e("lcy1009", "measuredHeight:"+measuredHeight);
                 // 重新设置View大小
                 ViewGroup.LayoutParams layoutParams = contentEditText.getLayoutParams();  
                 layoutParams.height = measuredHeight;  
                 contentEditText.setLayoutParams(layoutParams);  
                 contentEditText.setHeight(measuredHeight);
             }
		});
		
	}

	private void initView() {
		// popAgeView is inflated from the pop_sex layout and is the view that MatchKindPop is
		// built on.
		popBangbangKindView = getLayoutInflater().inflate(R.layout.pop_bangbang_kind,null);
		popSpeedView = getLayoutInflater().inflate(R.layout.pop_speed, null);
    	popSexView = getLayoutInflater().inflate(R.layout.pop_sex, null);
		popAgeView = getLayoutInflater().inflate(R.layout.pop_sex, null);
		
		publishLinearLayout = (LinearLayout) findViewById(R.id.do_publish_service);
		askLinearLayout = (LinearLayout) findViewById(R.id.do_publish_ask_service);
		gobackImageView = (ImageView) findViewById(R.id.go_backgo_back);
		publishKindLinearLayout = (LinearLayout) findViewById(R.id.publish_kind);
		publishTextView = (TextView) findViewById(R.id.service_tv);
		askTextView = (TextView) findViewById(R.id.ask_service_tv);
		changTextView = (TextView) findViewById(R.id.do_publish_pay_get);
		titleEditText = (EditText) findViewById(R.id.do_publish_title);
		paymentEditText = (EditText) findViewById(R.id.do_publish_payment);
		contentEditText = (EditText) findViewById(R.id.do_publish_content);
		UIutils.closeSoftKeyboard(contentEditText);
		contentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return false;
			}
		});
		matchTextView = (TextView) findViewById(R.id.do_publish_match_name);
		bangbangKindTextview = (TextView) findViewById(R.id.do_publish_bangbang_kind);
		matchKindTextView=(TextView) findViewById(R.id.do_publish_match_kind);
		speedTextview = (TextView) findViewById(R.id.do_publish_speed);
		matchKindLinearLayout = (LinearLayout) findViewById(R.id.match_kind_ll);
		actionTextView = (TextView) findViewById(R.id.do_publish_action);
		speedLinearLayout=(LinearLayout) findViewById(R.id.do_publish_speed_ll);
		doServiceImageView = (ImageView) findViewById(R.id.do_publish_service_iv);
		askServiceImageView = (ImageView) findViewById(R.id.do_publish_ask_service_iv);
		// Row taps in this picker reach onItemClick only after initEvent registers the listener.
		matchPlacePop = new BangbangMatchPlacePop(this);//创建PopWindow对象
		loadingPop = new LoadingPop(DoPublishActivity.this);
		
		maleImageView = (ImageView) findViewById(R.id.do_publish_bangbang_male_iv);
		femaleImageView = (ImageView) findViewById(R.id.do_publish_bangbang_female_iv);
		noLimitImageView = (ImageView) findViewById(R.id.do_publish_bangbang_no_limit_iv);
	}

	
	
	/**
	 * 显示帮帮类型选择框
	 */
	public void showBangbangKindPop(View view,String[] s) {
		// selectFlag is set before the picker is shown so the OK branch copies the kind result. A
		// fresh picker is built on each call from the given names, and any one still showing is
		// dismissed first.
		selectFlag = BangbangFlag;
		
		if (bangbangKindPop != null && bangbangKindPop.isShowing()) {
			bangbangKindPop.dismiss();
		}
		
		bangbangKindPop = new BangbangKindPop(popBangbangKindView,
				UsualContainer
				.getInstance()
				.getApplication().SCREEN_WIDTH,
		UsualContainer
				.getInstance()
				.getApplication().SCREEN_HEIGHT,
				s,this,this);
		bangbangKindPop.show();
		if (view != null) {
			// mImm is assigned in initData.
			mImm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	
	
	/**
	 * Clears all three sex images and marks only the tapped one. The caller sets sexFlag
	 * separately.
	 */
	private void selectSex(View v ){
		maleImageView.setBackgroundResource(R.drawable.service_not_chose);
		femaleImageView.setBackgroundResource(R.drawable.service_not_chose);
		noLimitImageView.setBackgroundResource(R.drawable.service_not_chose);
		v.setBackgroundResource(R.drawable.service_chose);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_backgo_back_ll:
		case R.id.go_backgo_back:
			finish();
			
			break;
        // Switching between the service and ask options also changes the label on the payment row.
        case R.id.do_publish_service:
			serviceType = 1;
			changTextView.setText(getResources().getString(R.string.payment_required));
			doServiceImageView.setImageResource(R.drawable.service_chose);
			askServiceImageView.setImageResource(R.drawable.service_not_chose);
			break;
		case R.id.do_publish_ask_service:
			serviceType = 2;
			changTextView.setText(getResources().getString(R.string.will_to_pay));
			askServiceImageView.setImageResource(R.drawable.service_chose);
			doServiceImageView.setImageResource(R.drawable.service_not_chose);
			
			break;
		case R.id.do_publish_bangbang_kind:
			// serviceStr stays null until the match-list request has returned service info, so a
			// toast is shown instead of an empty picker.
			if (serviceStr == null) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
			}else{
				showBangbangKindPop(v,serviceStr);
		    }
			break;
		case R.id.do_publish_match_name:
			
			// Each time the match picker opens, the current arrays are reloaded and the highlight
			// is reset to the first province row.
			matchPlacePop.addItems(provinceNameStr, matchNamesStr);
			matchPlacePop.popAdapter.selectIndex = 0;
			matchPlacePop.popAdapter.notifyDataSetChanged();
			matchPlacePop.showAsDropDown(v);
			mImm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.do_publish_match_kind:
    		selectFlag = matchKindFlag;
    		if (matchKindPop != null && matchKindPop.isShowing()) {
    			matchKindPop.dismiss();
    		}
    		// Unlike the kind and speed pickers, the match kind picker is built only once and then
    		// reused.
    		if (matchKindPop == null) {
    			matchKindPop = new MatchKindPop(popAgeView,
					UsualContainer
					.getInstance()
					.getApplication().SCREEN_WIDTH,
			UsualContainer
					.getInstance()
					.getApplication().SCREEN_HEIGHT,this,this);
			}
    		matchKindPop.show();
    		mImm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    		break;
		case R.id.do_publish_speed:
			
			selectFlag = speedFlag;
			if (speedPop != null && speedPop.isShowing()) {
				speedPop.dismiss();
			}
			speedPop = new SpeedPop(popSpeedView,
					UsualContainer
					.getInstance()
					.getApplication().SCREEN_WIDTH,
			UsualContainer
					.getInstance()
					.getApplication().SCREEN_HEIGHT,this,this);
			speedPop.show();
			break;
		case R.id.do_publish_bangbang_male_iv:
			sexFlag = 1;
			selectSex(v);
			break;
		case R.id.do_publish_bangbang_female_iv:
			sexFlag = 2;
			selectSex(v);
			break;
		case R.id.do_publish_bangbang_no_limit_iv:
			sexFlag = 3;
			selectSex(v);
			break;
		// Checks run in order: title non-empty, numeric payment, speed when its row is visible,
		// kind, match, sex, then title length. The first failure shows a toast and returns without
		// sending anything.
		case R.id.do_publish_action:
			String title = titleEditText.getText().toString();
			String payment = paymentEditText.getText().toString();

			if (title == null || "".equals(title)) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.intput_bangbang_title),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!isNumeric(payment)) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.intput_bangbang_payment_fail),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (speedLinearLayout.getVisibility()==View.VISIBLE 
					&& speedTextview.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.input_bangbang_speed),
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (bangbangKindTextview.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.input_bangbang_kind),
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (matchTextView.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.input_bangbang_match), Toast.LENGTH_SHORT).show();
				return;
			}
			
			if (sexFlag == 0) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.pls_intput_sex),Toast.LENGTH_SHORT).show();
				return;
			}
			String s = titleEditText.getText().toString(); 
			try {
				// The title's GBK byte count must not exceed 26: each Chinese character takes 2
				// bytes and each ASCII character 1. So 13 Chinese characters (26 bytes) pass and
				// 14 fail, while 26 ASCII letters pass. If GBK is unsupported, the stack trace is
				// printed and the length check is skipped.
				if (s.getBytes("GBK").length>26) {
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.title_too_long),Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			LinkedHashMap<String, String> params;
			params  = new LinkedHashMap<String, String>();
			params.put("lang", "zh-hk");
			params.put("token", PreferenceUtils.getToken(DoPublishActivity.this));
			// matchInfo_id is added only when the match list has loaded.
			if (info != null && info.matchInfo!=null) {
				params.put("matchInfo_id", matchMid+"");
			}else{
				Toast.makeText(getApplicationContext(), "null", Toast.LENGTH_SHORT).show();
			}
			// Both ids are static picker positions plus one, so position 0 is sent as "1".
			params.put("runerServiceType_id", BangbangKindPop.bangbangKindCurrentPosition+1+"");
			params.put("matchType", MatchKindPop.matchKindPosition+1+"");
			params.put("title", titleEditText.getText().toString());
			params.put("paceScore", speedTextview.getText().toString());
			params.put("sex", sexFlag+"");
			params.put("payment", paymentEditText.getText().toString());
			params.put("content", contentEditText.getText().toString()+" ");
			params.put("serviceType", serviceType+"");
			// The action text equals the finish string only when initData saw extras. In that case
			// the request goes to the update endpoint with the entry id; otherwise it goes to the
			// add endpoint.
			if (getResources().getString(R.string.finish).equals(actionTextView.getText().toString())){//修改
				params.put("id", publishID+"");
				VolleyJson.postJson(
						"http://server.example:9999/marathon/service/update/sendService",
						mPublishHandler, params, DoPublishActivity.this);
			}else{//发布
				VolleyJson.postJson(
						"http://server.example:9999/marathon/service/add/service",
						mPublishHandler, params, DoPublishActivity.this);
			}
			
			// Stopped again in mPublishHandler whatever the outcome.
			loadingPop.start();
			break;
		// Shared OK button of the pickers: selectFlag decides which static result is copied into
		// the form.
		case R.id.tvOk:
			if (selectFlag == BangbangFlag) {
				bangbangKindTextview.setText(BangbangKindPop.strBangbangKind);
				
				// Kind positions 0 and 2 show the speed and match-kind rows; every other kind
				// hides them. A hidden speed row also lifts the speed check on submit.
				if (bangbangKindPop.bangbangKindCurrentPosition == 0||bangbangKindPop.bangbangKindCurrentPosition == 2) {
					speedLinearLayout.setVisibility(View.VISIBLE);
					matchKindLinearLayout.setVisibility(View.VISIBLE);
				}else{
					speedLinearLayout.setVisibility(View.GONE);
					matchKindLinearLayout.setVisibility(View.GONE);
				}
			}
			if (selectFlag == speedFlag) {
				speedTextview.setText(SpeedPop.strSpeed);
			}
			if (selectFlag != sexFlag && selectFlag == matchKindFlag) {
				matchKindTextView.setText(MatchKindPop.strMatchKind);
			}
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap in the left list (listViewpop) highlights that province and reloads the right-hand
		// list. A tap in any other list counts as a match choice.
		if(parent.getId() == R.id.listViewpop){
			matchPlacePop.popAdapter.selectIndex = position;
			matchPlacePop.popAdapter.notifyDataSetChanged();
			setlistViewpopright(position);
			provinveSelect = position;
		}else{
			matchPlacePop.dismiss();
			// A province with no matches only shows the placeholder row, so tapping it sets
			// nothing.
			if (info.matchInfo.get(provinveSelect).Info != null && info.matchInfo.get(provinveSelect).Info.size()!=0) {
				matchTextView.setText(info.matchInfo.get(provinveSelect).Info.get(position).matchName);
				matchMid = Integer.parseInt(info.matchInfo.get(provinveSelect).Info.get(position).mid);
			}
		}
	}


	/**
	 * 按所选省份刷新右侧赛事列表
	 */
	private void setlistViewpopright(int position) {
		// Rebuilds matchNamesStr for the given province index and pushes it to the picker, using
		// the no-matches placeholder when the province is empty.
		if (info.matchInfo.get(position).Info.size()!=0) {
			matchNamesStr = null;
			matchNamesStr = new String[info.matchInfo.get(position).Info.size()];
			
			for (int j = 0; j < matchNamesStr.length; j++) {
				matchNamesStr[j] = info.matchInfo.get(position).Info.get(j).matchName;
			}
			matchPlacePop.addItemsChange(matchNamesStr);
		}else{
			matchNamesStr = null;
			matchNamesStr = new String[]{getResources().getString(R.string.no_matches)};
			matchPlacePop.addItemsChange(matchNamesStr);
		}
	}
	
	
	/**
	 * 0 means no sex chosen yet and blocks submit; 1 is male, 2 female, 3 no limit. The value is
	 * sent as sex.
	 */
	private int sexFlag=0;

	@Override
	protected void initControl() {
		
		
		
	}


	@Override
	protected void initData() {
		// Fetches the InputMethodManager used by the pickers to hide the keyboard. Extras in the
		// intent switch the screen into edit mode and trigger the detail request.
		mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle!=null) {
			publishID = bundle.getString("publishID");
			LinkedHashMap<String, String> params = null;
			params = new LinkedHashMap<String, String>();
			params.put("lang", SysConstants.LANG);
			params.put("token", PreferenceUtils.getToken(this));
			params.put("publishID", publishID);
			VolleyJson.postJson(
					"http://server.example:9999/marathon/service/show/serviceInfoDetail", detailHandler,
					params, this);
			actionTextView.setText(getResources().getString(R.string.finish));
		}
	}
	
	/**
	 * Accepts digits with at most one dot and optional digits after it, or a dot followed by
	 * digits. "12", "12.", "12.5" and ".5" pass; "", "-3", "1,000" and "1.2.3" fail, so an empty
	 * payment is rejected.
	 */
	public boolean isNumeric(String str){
	    Pattern pattern = Pattern.compile("[0-9]+\\.?[0-9]*|\\.[0-9]+");
	    Matcher isNum = pattern.matcher(str);
	    return isNum.matches();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key opens a confirm dialog whose positive button finishes the screen, and true
		// is returned to consume the key. Every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 创建退出对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.attention));
			builder.setMessage(getResources().getString(R.string.make_sure_exit));
			builder.setIcon(R.drawable.ic_launcher);
			// 设置正面按钮
			builder.setPositiveButton(getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
			// 设置反面按钮
			builder.setNegativeButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
