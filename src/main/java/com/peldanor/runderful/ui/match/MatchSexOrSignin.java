/*
 * Shows the list of users linked to one match, fetched from the server with the match ID taken
 * from the launching intent, with pull-to-refresh and no paging. initData and onRefresh post the
 * same request, and the shared handler turns a successful reply into matchSexRet and a fresh
 * adapter. Tapping a row opens that user's personal data screen. The row button sends a chat
 * contact request through addFrient. The adapter's yz collection and a per-user "wait" preference
 * record who has already been asked, so later taps on that row do nothing.
 */
package com.peldanor.runderful.ui.match;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.MatchSexOrSignAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.MatchSexRet;
import com.peldanor.runderful.util.UIutils;
import com.peldanor.runderful.util.xlistview.XListView;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.ui.ImPersonalData;
import com.easemob.easeui.widget.EaseAlertDialog;
import com.hyphenate.chat.EMClient;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

/**
 * 签到，找队友
 * 
 */
public class MatchSexOrSignin extends UsualActivity implements View.OnClickListener,AdapterView.OnItemClickListener,ListItemClickHelp,XListView.IXListViewListener{
	private XListView listview;

	private LinearLayout match_add;//挑战
	private TextView  match_add_txt;//挑战
	private LinearLayout returnll;//返回
	private TextView commontitle;
	MatchSexRet matchSexRet;
	MatchSexOrSignAdapter matchSexOrSignAdapter =null;
	private LinearLayout match_serchbtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_sexorsignin);
	}
	@Override
	protected void initControl() {
		listview = (XListView)findViewById(R.id.listview);
		listview.setXListViewListener(this);
		// Only pull-to-refresh is enabled, because onLoadMore does nothing and the whole list
		// arrives in one reply.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		commontitle = (TextView) findViewById(R.id.commontitle);
		returnll = (LinearLayout) findViewById(R.id.returnll);
		match_serchbtn = (LinearLayout) findViewById(R.id.match_serchbtn);
		
		listview.setOnItemClickListener(this);
		returnll.setOnClickListener(this);
		
	}
	@Override
	protected void initData() {
		// INVISIBLE hides the search button but keeps its space, so the title bar layout stays the
		// same.
		match_serchbtn.setVisibility(View.INVISIBLE);
		
		commontitle.setText(this.getResources().getString(R.string.match_item_count1));
	
		// Kept in a field so that onRefresh can repeat the request for the same match.
		id =this.getIntent().getStringExtra("matchInfoID");
		Map<String, String> param = new HashMap<String, String>();
		param.put("matchInfoId", id);
		param.put("lang", SysConstants.LANG);
		// When the skipflag preference is true, the request carries an empty token instead of the
		// stored one.
		if(!PreferenceUtils.getBoolean(this, "skipflag"))
		{
			param.put("token",PreferenceUtils.getToken(this));
		}else
		{
			param.put("token","");
		}
		VolleyJson.postJson("http://app.marathon.example:9999/marathon/matchInfo/log/findMatchInfoByUserId",
				handler, param, this);
		
	} 
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		//返回button
		case R.id.returnll:
			finish(); 
			break;
		}
	}
	
	/**
	 * 点击列表项跳转到该用户的个人信息
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		if(null !=matchSexRet ){
			Intent intent = new Intent();
			// Row positions from the list are one higher than listmap indices, so position 1 reads
			// listmap index 0. The user's id travels under the "name" extra.
			intent.putExtra("name", matchSexRet.listmap.get(position-1).getId());
			// A null id or the id "admin" leaves the user on this screen.
			if(matchSexRet.listmap.get(position -1).getId()!=null&&!"admin".equals(matchSexRet.listmap.get(position -1).getId())){//不是admin就跳转到对方信息界面
				intent.setClass(this, ImPersonalData.class);
				startActivity(intent);
			}
			
		}
	}


	String id;
	@Override
	public void onClick(View item, View widget, int position, int which) {
		switch (which) {
		//挑战默写通知tag
		case R.id.match_add:
			// This callback comes from the adapter, so position is already a listmap index and is
			// not shifted by one.
			String id = matchSexRet.listmap.get(position).getId();
			
			// Without a chat login, the login flow starts and no request is sent.
			if (!DemoHelper.getInstance().isLoggedIn()) {//先检查一圈　登录没有　没登陆
				UIutils.loginHX(this);
				return;
		    }else{
		    	// An existing contact, or an id already in the adapter's yz collection, makes the
		    	// tap a no-op, so a request is sent at most once per adapter.
		    	if (DemoHelper.getInstance().getContactList().containsKey(id) ||
		    			matchSexOrSignAdapter.yz.contains(id)) {   
		    				//已经是好友或已发送过请求
		    		return;
		    	}
		    	addFrient(id);
		    	String request = getResources().getString(R.string.send_successful);
		    	if(!PreferenceUtils.getBoolean(this, id+"wait"))
		    	{
		    		 Toast.makeText(this, request, Toast.LENGTH_LONG).show();;
		    	}
		    	
		    	matchSexOrSignAdapter.yz.add(id);
		    	 PreferenceUtils.setBoolean(this, id+"wait", true);
		    	 // Redraws the rows so the one just requested can show its new state from yz.
		    	 matchSexOrSignAdapter.notifyDataSetChanged();
		    }
		  	    
			break;
		}
	}
	// 添加好友
	private void addFrient(final String id) {
		// Asking oneself, or a user who is already a contact, ends in a dialog and no request.
		if (EMClient.getInstance().getCurrentUser().equals(id)) {
			new EaseAlertDialog(this, R.string.not_add_myself).show();
			return;
		}

		if (DemoHelper.getInstance().getContactList().containsKey(id)) {
			// let the user know the contact already in your contact list
			if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(id)) {
				new EaseAlertDialog(this, R.string.user_already_in_contactlist).show();
				return;
			}
			new EaseAlertDialog(this, R.string.This_user_is_already_your_friend).show();
			return;
		}
		
		getResources().getString(R.string.Is_sending_a_request);
	
		// addContact runs on a separate thread, off the main thread. Any exception it throws is
		// caught inside that thread.
		new Thread(new Runnable() {
			public void run() {

				try {
					// demo use a hardcode reason here, you can let user input
					// if you like
					String s = getResources().getString(R.string.Add_a_friend);
				
					EMClient.getInstance().contactManager().addContact(id, s);
				
					new Runnable() {
						public void run() {
						
						}
					};
				} catch (final Exception e) {
					new Runnable() {
						public void run() {
							getResources().getString(R.string.Request_add_buddy_failure);
						}
					};
				}
			}
		}).start();
	}
	
	
	
	

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 100 carries the reply JSON string in msg.obj, and code 101 means the request
			// failed.
			switch (msg.what) {
			case 100:
				String json = (String) msg.obj;
				CommonResult cr = null;
				try {
					cr = JsonUtils.getResult(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The list is rebuilt only for a parsed reply whose retCode is 0.
				if(cr != null && cr.getRetCode()==0){
					
					matchSexRet = JsonUtils.object(json, MatchSexRet.class);
					// Each successful load builds a new adapter, so the adapter state, including
					// yz, starts over from the new listmap.
					matchSexOrSignAdapter = new MatchSexOrSignAdapter(MatchSexOrSignin.this,matchSexRet.listmap,MatchSexOrSignin.this);
					listview.setAdapter(matchSexOrSignAdapter);
					listview.stopRefresh();
				}
				break;
				
			case 101:
				Toast.makeText(MatchSexOrSignin.this, MatchSexOrSignin.this.getResources()
						.getString(R.string.access_network_failed),
						Toast.LENGTH_SHORT).show();

				listview.stopRefresh();
				break;

			default:
				break;
			}
		}
	};
	@Override
	public void onRefresh() {
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("matchInfoId", id);
		param.put("lang", SysConstants.LANG);
		// Unlike initData, a refresh always sends the stored token, whatever skipflag holds.
		param.put("token",PreferenceUtils.getToken(this));
		VolleyJson.postJson("http://app.marathon.example:9999/marathon/matchInfo/log/findMatchInfoByUserId",
				handler, param, this);
	}
	@Override
	public void onLoadMore() {
	
		
	}
	
}
