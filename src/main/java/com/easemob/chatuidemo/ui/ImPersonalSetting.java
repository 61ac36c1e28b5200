/*
 * Shows the chat settings for one other user: initData posts the user id from the launching intent
 * with the login token, the handler parses the reply, and setData fills the views and syncs the
 * blacklist toggle. The toggle's on/off state lives in a per-user boolean preference named by
 * impersonal_openflag, which setData, moveToBlacklist and moveOutBlacklist write and onClick reads
 * to pick a direction. Deleting a friend goes through a confirmation popup whose buttons also land
 * in onClick. The chat-server calls run on plain threads and post their view updates back with
 * runOnUiThread.
 */
package com.easemob.chatuidemo.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.OtherPeopleInfo;
import com.peldanor.runderful.pojo.PersonInfo;
import com.peldanor.runderful.ui.pop.CommonFullScreenPop;
import com.peldanor.runderful.util.UIutils;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.DemoModel;
import com.easemob.chatuidemo.db.UserDao;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.VolleyImageLoader;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

public class ImPersonalSetting extends UsualActivity implements View.OnClickListener{
	
	private ImageView impersonal_openiv;
	/**
	 * Preference key for the blacklist toggle; setData appends the user id, so each viewed user
	 * gets a separate stored state.
	 */
	private String impersonal_openflag="impersonal_open";
	private ImageView imsetting_img;
	private ImageView impersonal_sex;
	private TextView impersonal_id;
	private TextView impersonal_nick;
	private TextView deletefriend_tv;
	private LinearLayout returnll;
	private LinearLayout match_serchbtn;
	private LinearLayout impersonal_partin;
	private LinearLayout black_namell;
	private TextView commontitle;
	private OtherPeopleInfo otherPeopleInfo;
	
	/**
	 * Chat id of the viewed user, empty until setData runs; onClick skips the blacklist toggle
	 * while it is still empty.
	 */
	private String imID="";
	private CommonFullScreenPop commonFullScreenPop;
	private TextView remake_nametxt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.impersonalsetting);
		
	}

	@Override
	protected void initControl() {
		impersonal_openiv=(ImageView)findViewById(R.id.impersonal_openiv);
		imsetting_img=(ImageView)findViewById(R.id.imsetting_img);
		impersonal_sex=(ImageView)findViewById(R.id.impersonal_sex);
		commontitle=(TextView)findViewById(R.id.commontitle);
		impersonal_id=(TextView)findViewById(R.id.impersonal_id);
		deletefriend_tv=(TextView)findViewById(R.id.deletefriend_tv);
		impersonal_nick=(TextView)findViewById(R.id.impersonal_nick);
		returnll=(LinearLayout)findViewById(R.id.returnll);
		impersonal_partin=(LinearLayout)findViewById(R.id.impersonal_partin);
		match_serchbtn=(LinearLayout)findViewById(R.id.match_serchbtn);
		black_namell=(LinearLayout)findViewById(R.id.black_namell);
		match_serchbtn.setVisibility(View.INVISIBLE);
		remake_nametxt=(TextView)findViewById(R.id.remake_nametxt);
		impersonal_openiv.setOnClickListener(this);
		returnll.setOnClickListener(this);
		deletefriend_tv.setOnClickListener(this);
		impersonal_partin.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		commontitle.setText(getResources().getString(com.easemob.easeui.R.string.setting));
		// Passing this activity as the listener sends the popup's isfalse and istrue buttons into
		// onClick below.
		commonFullScreenPop=new CommonFullScreenPop(this,getResources().getString(R.string.moments_isdeletefriend),this);
		String userid=getIntent().getStringExtra("userid");
		Map<String, String> param = new HashMap<String, String>();
		param.put("lang",SysConstants.LANG);
		param.put("token", PreferenceUtils.getToken(this));
		param.put("id", userid);
		// The reply comes back through handler with what 100; nothing is shown until then.
		VolleyJson.postJson("http://api.sportsapp.example:9999/marathon/im/getInfoById", handler, param, this);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnll:
			finish();
			break;
		case R.id.isfalse:
			commonFullScreenPop.pop.dismiss();
			break;
		// Confirm button of the delete popup: removes the contact, then closes the popup.
		case R.id.istrue:
			deleteContact(otherPeopleInfo.PersonInfo.get(0).id);
			commonFullScreenPop.pop.dismiss();
			break;
		case R.id.impersonal_partin:
			if(otherPeopleInfo!=null){
				if(otherPeopleInfo.PersonInfo!=null){
					if(otherPeopleInfo.PersonInfo.size()>0){
						// Request code 1 is the one onActivityResult checks to show the edited
						// alias.
						startActivityForResult(new Intent(this, ImPersonalSettingMark.class)
						.putExtra("aliasName",otherPeopleInfo.PersonInfo.get(0).aliasName)
						.putExtra("id", otherPeopleInfo.PersonInfo.get(0).id)
						, 1);
					}
				}
			}
			break;
		case R.id.impersonal_openiv:
			// A stored true means the user is currently blacklisted, so a tap removes them; false
			// adds them.
			if(PreferenceUtils.getBoolean(ImPersonalSetting.this, impersonal_openflag, false)){
				if(!imID.equals(""))
				moveOutBlacklist(imID);
			}else{
				if(!imID.equals("")){
					moveToBlacklist(imID);
				}
			}
			break;
		case R.id.deletefriend_tv:
			commonFullScreenPop.showMenu();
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
				// Code 100 carries the reply body as a string; every other code is ignored.
				case 100:
					String str = (String) msg.obj;
					try {
						cr = JsonUtils.getResult(str);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (cr != null && cr.getRetCode() == 0){
						// The same string is parsed a second time, now into the full user object,
						// only after the return code is 0.
						otherPeopleInfo=JsonUtils.object(str, OtherPeopleInfo.class);
						setData(otherPeopleInfo);
					}
					break;
				default:
					break;
			}
		};
	};
	
	/**
	 *进行数据绑定
	 */
	private void setData(OtherPeopleInfo otherPeopleInfo){
		// Only the first entry is used; an empty list leaves every view as laid out.
		if(otherPeopleInfo.PersonInfo.size()>0){
			PersonInfo personInfo=otherPeopleInfo.PersonInfo.get(0);
			impersonal_openflag="impersonal_open"+personInfo.id;
			// When not logged in to chat, a login is started and the toggle falls back to whatever
			// was stored before for this user (false if never stored).
			if(!DemoHelper.getInstance().isLoggedIn()){
		 		 UIutils.loginHX(this);
		 	}else{
		 		// The server blacklist is the source of truth here: the stored flag is overwritten
		 		// to match it.
		 		if(EMClient.getInstance().contactManager().getBlackListUsernames().contains(personInfo.id)){
		 			  PreferenceUtils.setBoolean(ImPersonalSetting.this, impersonal_openflag, true);//将其设置为打开的状态
				}else{
					  PreferenceUtils.setBoolean(ImPersonalSetting.this, impersonal_openflag, false);
				}
		 	}
			boolean open=PreferenceUtils.getBoolean(ImPersonalSetting.this, impersonal_openflag, false);
			if(open){
				impersonal_openiv.setBackgroundResource(R.drawable.impersonal_open);
			}else{
				impersonal_openiv.setBackgroundResource(R.drawable.impersonal_close);
			}
			VolleyImageLoader.setImage(imsetting_img, personInfo.pic, this, R.drawable.match_default, R.drawable.match_default, false);
			/** 名字 */
			if (personInfo.aliasName != null) {
				impersonal_nick.setText(personInfo.aliasName);
			}
			/** 性别*/
			if (personInfo.sex != null) {
				// Sex "1" shows the male icon; any other non-null value shows the female icon, and
				// null leaves the view unchanged.
				if (personInfo.sex.equals("1")) {
					impersonal_sex.setBackgroundResource(R.drawable.freind_help_gender_male);
				} else {
					impersonal_sex.setBackgroundResource(R.drawable.freind_help_gender_female);
				}
			}
			/** id*/
			if (personInfo.id != null) {
				impersonal_id.setText("ID:"+personInfo.id);
			}
			/** 环信ID*/
			imID=personInfo.id;
			//remake_nametxt赋值
			remake_nametxt.setText(personInfo.friendUserAliasName);
			 if(!DemoHelper.getInstance().isLoggedIn()){
				 UIutils.loginHX(this);
			 }else{
				// The delete button appears only when the user is already in the cached contact
				// list.
				if(DemoHelper.getInstance().getContactList().containsKey(personInfo.id)){
					deletefriend_tv.setVisibility(View.VISIBLE);
				}else{
					deletefriend_tv.setVisibility(View.GONE);
				}
			 }
			  //判断打开按钮时候可见
			DemoModel demoModel=new DemoModel(this);
			String nameid=demoModel.getCurrentUsernName();
			// The blacklist row is hidden when the viewed id equals the logged-in user's own name.
			if(imID.equals(nameid)){
				black_namell.setVisibility(View.GONE);
			}else{
				black_namell.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The alias comes back under the remake_name extra, which ImPersonalSettingMark sets
		// before returning RESULT_OK.
		if(requestCode==1&&resultCode==RESULT_OK){
			String name=data.getStringExtra("remake_name");
			remake_nametxt.setText(name);
		}
	}
	 
	/**
	 * 删除当前环信联系人
	 * @param id
	 */
	public void deleteContact(final String id) {
		final String st1 = getResources().getString(com.easemob.easeui.R.string.deleting);
		final String st2 = getResources().getString(com.easemob.easeui.R.string.Delete_failed);
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage(st1);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The server deletion runs first; if it throws, the local database and memory
					// cache are left untouched.
					EMClient.getInstance().contactManager().deleteContact(id);
					// 删除db和内存中此用户的数据
					UserDao dao = new UserDao(ImPersonalSetting.this);
					dao.deleteContact(id);
					// Removing from the in-memory map as well keeps it in step with the database
					// copy just deleted.
					DemoHelper.getInstance().getContactList().remove(id);
					runOnUiThread(new Runnable() {
					    public void run() {
					    	pd.dismiss();
					    	deletefriend_tv.setVisibility(View.GONE);
					    }
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
					    public void run() {
					    	pd.dismiss();
					    	deletefriend_tv.setVisibility(View.VISIBLE);
					    	// The failure text is followed by the exception message so the toast
					    	// shows the cause.
					    	Toast.makeText(ImPersonalSetting.this, st2 + e.getMessage(), Toast.LENGTH_SHORT).show();
					    }
					});
				}
			}
		}).start();
		
	}
	
	/**
     * 移入黑名单
     * @param username
     */
    protected void moveToBlacklist(final String username){
        final ProgressDialog pd = new ProgressDialog(this);
        final String st1 = getResources().getString(R.string.Is_moved_into_blacklist);
        final String st2 = getResources().getString(R.string.Move_into_blacklist_success);
        final String st3 = getResources().getString(R.string.Move_into_blacklist_failure);
        pd.setMessage(st1);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    //移入黑名单
                	EMClient.getInstance().contactManager().addUserToBlackList(username, false);
                    runOnUiThread(new Runnable() {
                        public void run() {
                        	pd.dismiss();
                        	// On success the stored flag and icon switch to open, so the next tap
                        	// in onClick removes the user instead.
                        	PreferenceUtils.setBoolean(ImPersonalSetting.this, impersonal_openflag, true);//将其设置为打开的状态
                            impersonal_openiv.setBackgroundResource(R.drawable.impersonal_open);
                            Toast.makeText(ImPersonalSetting.this, st2, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                        	pd.dismiss();
                        	// On failure the flag is reset to false so the next tap tries to add
                        	// the user again.
                        	PreferenceUtils.setBoolean(ImPersonalSetting.this, impersonal_openflag, false);
                            impersonal_openiv.setBackgroundResource(R.drawable.impersonal_close);
                            Toast.makeText(ImPersonalSetting.this, st3, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
           }
        }).start();
       
    }
    /**
     * 移除黑名单
     * @param username 要移除的用户
     */
    protected void moveOutBlacklist(final String username) {
        final ProgressDialog pd = new ProgressDialog(this);
        final String st1 = getResources().getString(com.easemob.easeui.R.string.Are_removed);
        final String st2 = getResources().getString(R.string.Move_into_blacklist_success);
        final String st3 = getResources().getString(R.string.Move_into_blacklist_failure);
        pd.setMessage(st1);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 移除黑名单
                	EMClient.getInstance().contactManager().removeUserFromBlackList(username);
                    runOnUiThread(new Runnable() {
                        public void run() {
                        	pd.dismiss();
                            PreferenceUtils.setBoolean(ImPersonalSetting.this, impersonal_openflag, true);//将其设置为打开的状态
                            impersonal_openiv.setBackgroundResource(R.drawable.impersonal_open);
                            
                            // The second pair of writes wins: after a successful removal the flag
                            // ends false and the icon shows closed.
                            PreferenceUtils.setBoolean(ImPersonalSetting.this, impersonal_openflag, false);
                            impersonal_openiv.setBackgroundResource(R.drawable.impersonal_close);
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                        	pd.dismiss();
                        	PreferenceUtils.setBoolean(ImPersonalSetting.this, impersonal_openflag, false);
                        	impersonal_openiv.setBackgroundResource(R.drawable.impersonal_close);
                        	// Here the last writes win as well: after a failed removal the flag
                        	// ends true and the icon shows open, matching the user still being
                        	// blacklisted.
                        	PreferenceUtils.setBoolean(ImPersonalSetting.this, impersonal_openflag, true);//将其设置为打开的状态
                        	impersonal_openiv.setBackgroundResource(R.drawable.impersonal_open);
                        }
                    });
                }
            }
        }).start();
    }

}
