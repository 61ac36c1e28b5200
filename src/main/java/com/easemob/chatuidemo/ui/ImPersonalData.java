/*
 * Shows another user's profile and offers actions on it, such as chatting, adding them as a
 * friend, and viewing their matches, wishes and equipment. Each onResume posts the id from the
 * "name" or "uid" extra to the profile endpoint. The reply comes back to the handler, which parses
 * it and passes it to setData. setData fills the views and stores userId, nickname, creditScore
 * and otherPeople, which onClick later reads when it builds intents. Most actions that depend on
 * userId do nothing until a reply has set it, because it starts as an empty string. The friend
 * request is sent on a background thread, and a "wait" preference keyed by userId marks it as
 * pending.
 */
package com.easemob.chatuidemo.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.common.ImagePagerActivity;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.FindOtherPeople;
import com.peldanor.runderful.pojo.OtherPeople;
import com.peldanor.runderful.ui.PersonalCenter.credit.CreditLine;
import com.peldanor.runderful.ui.PersonalCenter.credit.MyEquipmentNew;
import com.peldanor.runderful.ui.PersonalCenter.credit.WishListActivity;
import com.peldanor.runderful.util.CommonUtil;
import com.peldanor.runderful.util.LogUtil;
import com.peldanor.runderful.util.UIutils;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.DemoModel;
import com.selnora.client.util.ImageNickGet;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.hyphenate.chat.EMClient;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.VolleyImageLoader;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as the click listener for every tappable view, so one onClick switch handles
 * all of this screen's actions.
 */
public class ImPersonalData extends UsualActivity implements View.OnClickListener {

	private LinearLayout returnll, match_serchbtn, impersonal_partin,
			impersonal_histo, impersonal_publish, personaldata_sendll;
	private LinearLayout impersondata_upvoten, personal_addfriend;
	private RelativeLayout rl_he_grame,rl_he_equipment;
	private View personal_addfriend11;
	private RelativeLayout mRl_he_wish;
	private TextView commontitle, impersondata_place,tv_impersondata_mala,
			impersondata_count, impersondata_id, impersondata_goodcount;
	private TextView impersondata_km, impersonal_ing, impersonal_speed,
			impersonal_alltime, impersonal_publishtv,
			impersonal_hisname, personal_sendmsg, impersondata_nick,impersondata_longkm,mTvCredit;
	private ImageView common_rightimg, impersondata_img, impersondata_sex,iv_plus;
	private TextView personal_addfriend_text,mTvShowWish,mTvShowEquip;
	private TextView mTvShowMatch;
	private TextView tv_content_dialog,tv_ok;
	private AlertDialog dialog;
	/**
	 * userId stays "" until setData runs, and the empty-string guards in onClick rely on that.
	 * creditScore and nickname stay null until then, and they are passed as extras as they stand.
	 */
	private String userId="",creditScore,nickname;
	/**
	 * Holds the last parsed reply; the avatar click reads its first Info entry's pic.
	 */
	private FindOtherPeople findOtherPeople;
	/**
	 * Set by each pass of the setData loop, so it ends up as the last Info entry; the
	 * friend-request dialog reads its aliasName.
	 */
	private OtherPeople otherPeople;
	/**
	 * Static, so its value is shared by all instances; it is set to 1 just before the chat screen
	 * is opened and passed along as an extra.
	 */
	private static int Flags = 0;
	/**
	 * Preference key for the upvote toggle. It does not include userId, so one stored state
	 * applies to every profile shown.
	 */
	private String impersonal_upvoteflag = "upvoteflag";
	private FrameLayout frag_gift;
	private ImageView iv_gift;

	/**
	 * Only sets the layout; the findViewById calls in initControl need this layout to have been
	 * set first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.impersonaldata);
		
	}

	/**
	 * Looks up the views and routes their clicks to onClick; the search button is made visible
	 * here.
	 */
	@Override
	protected void initControl() {
		returnll = (LinearLayout) findViewById(R.id.returnll);
		// Same id as personal_addfriend below, so both fields refer to the same view.
		personal_addfriend11 = findViewById(R.id.personal_addfriend);
		match_serchbtn = (LinearLayout) findViewById(R.id.match_serchbtn);
		impersonal_partin = (LinearLayout) findViewById(R.id.impersonal_partin);
		impersonal_histo = (LinearLayout) findViewById(R.id.impersonal_histo);
		impersonal_publish = (LinearLayout) findViewById(R.id.impersonal_publish);
		impersondata_upvoten = (LinearLayout) findViewById(R.id.impersondata_upvoten);
		personaldata_sendll = (LinearLayout) findViewById(R.id.personaldata_sendll);
		rl_he_grame = (RelativeLayout) findViewById(R.id.rl_he_grame);
		mRl_he_wish = (RelativeLayout) findViewById(R.id.rl_he_wish);
		rl_he_equipment = (RelativeLayout) findViewById(R.id.rl_he_equipment);
		
		commontitle = (TextView) findViewById(R.id.commontitle);
		iv_plus = (ImageView) findViewById(R.id.iv_plus);
		impersondata_place = (TextView) findViewById(R.id.impersondata_place);
		impersondata_count = (TextView) findViewById(R.id.impersondata_count);
		impersondata_id = (TextView) findViewById(R.id.impersondata_id);
		impersondata_nick = (TextView) findViewById(R.id.impersondata_nick);
		impersondata_goodcount = (TextView) findViewById(R.id.impersondata_goodcount);
		impersondata_km = (TextView) findViewById(R.id.impersondata_km);
		personal_addfriend_text = (TextView) findViewById(R.id.personal_addfriend_text);
		impersondata_longkm = (TextView) findViewById(R.id.impersondata_longkm);
		impersonal_ing = (TextView) findViewById(R.id.impersonal_ing);
		impersonal_hisname = (TextView) findViewById(R.id.impersonal_hisname);
		impersonal_speed = (TextView) findViewById(R.id.impersonal_speed);
		impersonal_alltime = (TextView) findViewById(R.id.impersonal_alltime);
		impersonal_publishtv = (TextView) findViewById(R.id.impersonal_publishtv);
		personal_addfriend = (LinearLayout) findViewById(R.id.personal_addfriend);
		personal_sendmsg = (TextView) findViewById(R.id.personal_sendmsg);
		common_rightimg = (ImageView) findViewById(R.id.common_rightimg);
		impersondata_img = (ImageView) findViewById(R.id.impersondata_img);
		impersondata_sex = (ImageView) findViewById(R.id.impersondata_sex);
		mTvCredit = (TextView) findViewById(R.id.tv_impersondata_credit);
		tv_impersondata_mala = (TextView) findViewById(R.id.tv_impersondata_mala);
		
		mTvShowMatch = (TextView) findViewById(R.id.tv_show_match);
		mTvShowWish = (TextView) findViewById(R.id.tv_show_wish);
		mTvShowEquip = (TextView) findViewById(R.id.tv_show_equip);
		frag_gift = (FrameLayout) findViewById(R.id.frag_gift);
		iv_gift = (ImageView) findViewById(R.id.iv_zengsong_gift);
		
		mTvCredit.setOnClickListener(this);
		tv_impersondata_mala.setOnClickListener(this);
		
		match_serchbtn.setVisibility(View.VISIBLE);
		returnll.setOnClickListener(this);
		match_serchbtn.setOnClickListener(this);
		impersonal_partin.setOnClickListener(this);
		impersonal_histo.setOnClickListener(this);
		rl_he_grame.setOnClickListener(this);
		mRl_he_wish.setOnClickListener(this);
		rl_he_equipment.setOnClickListener(this);
		impersonal_publish.setOnClickListener(this);
		personal_addfriend.setOnClickListener(this);
		personal_sendmsg.setOnClickListener(this);
		impersondata_upvoten.setOnClickListener(this);
		impersondata_img.setOnClickListener(this);
		iv_gift.setOnClickListener(this);
		frag_gift.setOnClickListener(this);
	}

	/**
	 * The nick variable is never filled, so the title and nickname views are cleared until the
	 * profile reply arrives. The upvote background comes from the stored flag, which defaults to
	 * false (personal_upvoten).
	 */
	@Override
	protected void initData() {
		String nick="";
		if(getIntent().getStringExtra("name")!=null){
		}
		commontitle.setText(nick);
		impersondata_nick.setText(nick);
		common_rightimg.setImageResource(R.drawable.bang_others_normal);
		boolean open = PreferenceUtils.getBoolean(this, impersonal_upvoteflag, false);
		if (open) {
			impersondata_upvoten
					.setBackgroundResource(R.drawable.personal_upvotey);
		} else {
			impersondata_upvoten
					.setBackgroundResource(R.drawable.personal_upvoten);
		}
	}

	/**
	 * Runs on every resume, so the profile is fetched again each time the screen comes back.
	 * "name" takes precedence over "uid", both send the same parameters, and with neither extra no
	 * request is made.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(getIntent().getStringExtra("name")!=null){
			Map<String, String> param = new HashMap<String, String>();
			param.put("lang", SysConstants.LANG);
			param.put("token", PreferenceUtils.getToken(ImPersonalData.this));
			param.put("id", getIntent().getStringExtra("name"));
			VolleyJson.postJson("http://api.runapp.example:9999/marathon/im/findDetailByOtherPeopleId",
					handler, param,ImPersonalData.this);
		}else if(getIntent().getStringExtra("uid")!=null){
			Map<String, String> param = new HashMap<String, String>();
			param.put("lang", SysConstants.LANG);
			param.put("token", PreferenceUtils.getToken(ImPersonalData.this));
			param.put("id", getIntent().getStringExtra("uid"));
			VolleyJson.postJson("http://api.runapp.example:9999/marathon/im/findDetailByOtherPeopleId",
					handler, param,ImPersonalData.this);
		}
		
		// On the first resume the label still holds its layout text. setData can switch it to the
		// waiting text later, after this check has already run.
		if(personal_addfriend_text.getText().toString().equals(getResources().getString(R.string.moments_waitfriends))){
			iv_plus.setVisibility(View.GONE);
		}else{
			iv_plus.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.returnll:
			finish();
			break;
		// Opens settings only once a reply has supplied userId.
		case R.id.match_serchbtn:
			if(!userId.equals("")){
				startActivity(new Intent(ImPersonalData.this,
						ImPersonalSetting.class).putExtra("userid", userId));	
			}
			break;
		// The viewer gets a single-URL list taken from the first Info entry, with image_index 1.
		case R.id.impersondata_img:
			if(!userId.equals("")){
				Intent intent = new Intent(this, ImagePagerActivity.class);
				ArrayList<String> urls = new ArrayList<String>();
				urls.add(findOtherPeople.Info.get(0).pic);
				intent.putExtra("image_urls", urls);
				intent.putExtra("image_index", 1);
				startActivity(intent);	
			}
			
			break;
		// Both the gift frame and its image open the equipment screen in other-user mode with the
		// gift extra. There is no userId guard here, so an empty id can be passed before the reply
		// arrives.
		case R.id.frag_gift:
		case R.id.iv_zengsong_gift:
			startActivity(new Intent(this,MyEquipmentNew.class)
			.putExtra("id", userId)
			.putExtra("creditscroe", creditScore)
			.putExtra("action", "from_other_equipment")
			.putExtra("He_equipment_Flag", He_equipment_Flag)
			.putExtra("nickname", nickname)
			.putExtra("clickgivegift", impersonaldata_equipment));
			
			break;
			
		// Flips the stored flag and keeps the background in step with it: true shows
		// personal_upvotey, false shows personal_upvoten.
		case R.id.impersondata_upvoten:
			boolean open = PreferenceUtils.getBoolean(ImPersonalData.this,
					impersonal_upvoteflag, false);
			if (open) {
				PreferenceUtils.setBoolean(ImPersonalData.this, impersonal_upvoteflag,
						false);
				impersondata_upvoten
						.setBackgroundResource(R.drawable.personal_upvoten);
			} else {
				PreferenceUtils.setBoolean(ImPersonalData.this, impersonal_upvoteflag,
						true);
				impersondata_upvoten
						.setBackgroundResource(R.drawable.personal_upvotey);
			}
			break;
		// The "skipflag" preference blocks this and several other actions; the credit screen opens
		// only when it is false.
		case R.id.tv_impersondata_credit:
			if (!PreferenceUtils.getBoolean(ImPersonalData.this, "skipflag")) {
				startActivity(new Intent(ImPersonalData.this, CreditLine.class));
			}
			
			break;
			
		case R.id.rl_he_grame://他的比赛
			if(!PreferenceUtils.getBoolean(getApplicationContext(), "skipflag") && !userId.equals("")){
				startActivity(new Intent(this,ImMatching.class)
				.putExtra("userId", userId));
			}
			break;
		// On your own profile the wish list opens with no extras; for anyone else it receives the
		// id and the "his_wish" action.
		case R.id.rl_he_wish://他的心愿
			if (!TextUtils.isEmpty(userId) && userId.equals(new DemoModel(ImPersonalData.this).getCurrentUsernName())) {
				startActivity(new Intent(getApplicationContext(),WishListActivity.class));

			}else{
				startActivity(new Intent(getApplicationContext(),WishListActivity.class)
				.putExtra("id", userId)
				.putExtra("action", "his_wish"));
			}
			
			break;
		// Same split as the wish list: the action is "from_my_equipment" for your own id and
		// "from_other_equipment" otherwise, and both carry credit score and nickname.
		case R.id.rl_he_equipment://他的装备
			if(getApplicationContext()!=null){
				if(!PreferenceUtils.getBoolean(getApplicationContext(), "skipflag")){
					if (!TextUtils.isEmpty(userId) && userId.equals(new DemoModel(ImPersonalData.this).getCurrentUsernName())) {
						startActivity(new Intent(getApplicationContext(),MyEquipmentNew.class)
						.putExtra("id", userId)
						.putExtra("creditscroe", creditScore)
						.putExtra("action", "from_my_equipment")
						.putExtra("He_equipment_Flag", He_equipment_Flag)
						.putExtra("nickname", nickname));

					}else{
						startActivity(new Intent(getApplicationContext(),MyEquipmentNew.class)
						.putExtra("id", userId)
						.putExtra("creditscroe", creditScore)
						.putExtra("action", "from_other_equipment")
						.putExtra("He_equipment_Flag", He_equipment_Flag)
						.putExtra("nickname", nickname));
					}
					
				}
			}
			
			break;
		case R.id.personal_addfriend:
			// With skipflag set, a popup is shown instead. Both language branches make the same
			// call.
			if(PreferenceUtils.getBoolean(ImPersonalData.this, "skipflag")){
				if(SysConstants.LANG.equals("zh-cn")){
					CommonUtil.setSkipPop(ImPersonalData.this,getResources().getString(R.string.login_paoyou),R.drawable.skip_paoyou00);
				}else {
					CommonUtil.setSkipPop(ImPersonalData.this,getResources().getString(R.string.login_paoyou),R.drawable.skip_paoyou00);
				}
				
			}else{
				if(!userId.equals("")){
					//未登录聊天服务器时先登录，否则提示已发送好友请求
					if (!DemoHelper.getInstance().isLoggedIn()) {
						UIutils.loginHX(this);
					}else{
						View view = View.inflate(ImPersonalData.this,
								R.layout.sigup_finish_tip, null);
						tv_content_dialog = (TextView) view.findViewById(R.id.tv_title);
						tv_ok = (TextView) view.findViewById(R.id.tv_ok);
						tv_ok.setVisibility(View.GONE);
						tv_content_dialog.setText("您已向"+otherPeople.aliasName+"发送了好友请求！请等待验证");
						Dialog alertDialog = new AlertDialog.Builder(ImPersonalData.this)
						.setView(view)
						.setPositiveButton("确定", new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
							}})
						.create();
						alertDialog.show();
					}
					addFrient(userId);
		
				}
					
			}
			break;
		case R.id.personal_sendmsg:
			if(PreferenceUtils.getBoolean(ImPersonalData.this, "skipflag")){
				if(SysConstants.LANG.equals("zh-cn")){
					CommonUtil.setSkipPop(ImPersonalData.this,getResources().getString(R.string.login_paoyou),R.drawable.skip_paoyou00);
				}else {
					CommonUtil.setSkipPop(ImPersonalData.this,getResources().getString(R.string.login_paoyou),R.drawable.skip_paoyou00);
				}
				
			}else{
				if(!userId.equals("")){
					// The static flag is set to 1 before the chat screen is opened.
					Flags = 1;
					startActivity(new Intent(ImPersonalData.this,
							ChatActivity.class)
							.putExtra("userId", userId)
							.putExtra("CreditScore", creditScore)
							.putExtra("Flags", Flags));
					// Finishing here means leaving the chat does not return to this profile.
					finish();
				}
	
			}
	
			break;
		}

	}

	/**
	 * Walks every Info entry, and each one overwrites the views and fields, so the last entry
	 * wins. For example, with two entries the views show the second one while the avatar click
	 * still opens the first one's pic. An empty list changes nothing.
	 */
	private void setData(FindOtherPeople findOtherPeople) {
		if (findOtherPeople.Info.size() > 0) {
			for (int i = 0; i < findOtherPeople.Info.size(); i++) {
				otherPeople = findOtherPeople.Info.get(i);
				// "1" selects the male icon and placeholder, and "2" selects the female ones. A
				// null or any other value leaves the sex icon and the avatar untouched.
				if (otherPeople.sex != null) {
					if (otherPeople.sex.equals("1")) {
						impersondata_sex.setBackgroundResource(R.drawable.freind_help_gender_male);
						// Skips the image load while the activity is finishing.
						if(!isFinishing()){
							VolleyImageLoader.setImage(impersondata_img, otherPeople.pic, ImPersonalData.this,
									R.drawable.person_center_man_big, R.drawable.person_center_man_big, false);	
						}
					} else if (otherPeople.sex.equals("2")) {
						impersondata_sex
								.setBackgroundResource(R.drawable.freind_help_gender_female);
						if(!isFinishing()){
							VolleyImageLoader.setImage(impersondata_img, otherPeople.pic, ImPersonalData.this,
									R.drawable.person_center_waman_big, R.drawable.person_center_waman_big, false);	
						}
					}
				}
				nickname = otherPeople.aliasName;
				creditScore = otherPeople.creditScore;
				mTvCredit.setText("信用值 "+otherPeople.creditScore);
				tv_impersondata_mala.setText(getResources().getString(R.string.marathon_coins)+" "+otherPeople.score);
				commontitle.setText(getResources().getString(R.string.user_detail));
				// The alias is trimmed for display only; nickname and the friend dialog use the
				// untrimmed value.
				impersondata_nick.setText(otherPeople.aliasName.trim());
				impersondata_place.setText(otherPeople.city);
				impersondata_count.setText(otherPeople.count+getResources().getString(R.string.moments_marathoncount));
				impersondata_id.setText("ID:" + otherPeople.uid);
				// From this point the userId guards in onClick let their actions through.
				userId = otherPeople.uid;
				
				impersondata_goodcount.setText(otherPeople.goodpoint);
				impersondata_km.setText(CommonUtil.get2Float(otherPeople.sumtotalKils)
						+ "km");
				impersondata_longkm.setText(CommonUtil.get2Float(otherPeople.maxtotalKils)
						+ "km");
				impersonal_ing.setText(otherPeople.matchName_cn);
				impersonal_hisname.setText(otherPeople.history_matchName_cn);
				impersonal_alltime.setText(otherPeople.timeconsum);
				// The contact check runs only when logged in; an existing contact hides both the
				// send row and the add-friend button.
				if (DemoHelper.getInstance().isLoggedIn() == true) {
					if (DemoHelper.getInstance().getContactList().containsKey(userId)){
						personaldata_sendll.setVisibility(View.GONE);
						personal_addfriend.setVisibility(View.GONE);
					}else{
						personaldata_sendll.setVisibility(View.VISIBLE);
						personal_addfriend.setVisibility(View.VISIBLE);	
					}
				}
				// Runs after the contact check, so on your own profile the send row is hidden
				// whatever the contact result. The labels also switch to the "my" strings and the
				// gift frame is hidden.
				if(otherPeople.uid!=null){
					if(otherPeople.uid.equals(new DemoModel(this).getCurrentUsernName())){
						mTvShowEquip.setText(getResources().getString(R.string.my_equipmentll));
						mTvShowWish.setText(getResources().getString(R.string.my_wish));
						mTvShowMatch.setText(getResources().getString(R.string.my_match));
						
						frag_gift.setVisibility(View.GONE);
						personaldata_sendll.setVisibility(View.GONE);
					}else{
						frag_gift.setVisibility(View.VISIBLE);
						personaldata_sendll.setVisibility(View.VISIBLE);
					}
				}
				
				
				// Stores this user's nickname and picture under their id.
				ImageNickGet.saveIconAndNick(ImPersonalData.this,userId,otherPeople.aliasName,otherPeople.pic);
				// Restores the pending label from the marker that addFrient writes. Only the text
				// is restored here, not the gray color.
				if(PreferenceUtils.getBoolean(ImPersonalData.this, userId+"wait")){
					personal_addfriend_text.setText(getResources().getString(R.string.moments_waitfriends));
				}
			}
		}
	}
	
	/**
	 * Constant values passed as intent extras to the equipment screen.
	 */
	private String impersonaldata_equipment = "he_go_myEquip_gift";
	private String He_equipment_Flag = "imPerDetail_To_MyEquipmentNew";
	private String OtherEquipMala = "OtherEquipMala";
	/**
	 * 添加好友
	 * 
	 * @param id
	 */
	private void addFrient(final String id) {

		if (EMClient.getInstance().getCurrentUser().equals(id)) {
			new EaseAlertDialog(this, com.easemob.easeui.R.string.not_add_myself).show();
			return;
		}

		if (DemoHelper.getInstance().getContactList().containsKey(id)) {
			// let the user know the contact already in your contact list
			if (EMClient.getInstance().contactManager().getBlackListUsernames()
					.contains(id)) {
				new EaseAlertDialog(this, R.string.user_already_in_contactlist)
						.show();
				return;
			}
			new EaseAlertDialog(this, com.easemob.easeui.R.string.This_user_is_already_your_friend)
					.show();
			return;
		}

		// The pending marker and the toast and label change happen only the first time for this
		// id. Later calls skip them but still send the request again.
		if (!PreferenceUtils.containStr(ImPersonalData.this, id + "wait")) {
			String s = getResources()
					.getString(R.string.moments_addfriendshiht);
			Toast.makeText(ImPersonalData.this, s, Toast.LENGTH_SHORT).show();
			iv_plus.setVisibility(View.GONE);
			personal_addfriend_text.setText(getResources().getString(
					R.string.moments_waitfriends));
			personal_addfriend_text.setTextColor(getResources().getColor(
					R.color.gray));

			PreferenceUtils.setBoolean(ImPersonalData.this, id + "wait", true);
		}

		// addContact runs on a new thread so the UI thread is not blocked. The results are posted
		// back with runOnUiThread because toasts must be shown from the UI thread.
		new Thread(new Runnable() {
			public void run() {

				try {

					// demo use a hardcode reason here, you can let user input
					// their
					// reason
					String s = getResources().getString(
							com.easemob.easeui.R.string.Add_a_friend);
					EMClient.getInstance().contactManager()
							.addContact(id, s);
					runOnUiThread(new Runnable() {
						public void run() {

							String s1 = getResources()
									.getString(
											com.easemob.easeui.R.string.send_successful);
							Toast.makeText(getApplicationContext(),
									s1, Toast.LENGTH_SHORT).show();
						}
					});
				} catch (final Exception e) {
					LogUtil.d(ImPersonalData.class.getSimpleName(), "添加好友失败");
					runOnUiThread(new Runnable() {
						public void run() {
							String s2 = getResources()
									.getString(
											com.easemob.easeui.R.string.Request_add_buddy_failure);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Receives the profile request's replies: what 100 carries the JSON text in obj, and other
	 * codes are ignored.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 100:
				String result = (String) msg.obj;
				CommonResult cr = null;
				// A parse failure leaves cr null, so nothing is shown. Only retCode 0 leads to
				// setData.
				try {
					cr = JsonUtils.getResult(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cr != null) {
					if (cr.getRetCode() == 0) {
						// The whole text is parsed a second time into FindOtherPeople and kept for
						// the avatar click.
						findOtherPeople = JsonUtils.object(result,
								FindOtherPeople.class);
						setData(findOtherPeople);
					
					}
				}
				break;
			default:
			}
		}

	};

        
}
