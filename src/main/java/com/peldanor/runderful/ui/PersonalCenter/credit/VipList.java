/*
 * Shows the signed-in user's run teams in a list, reloading them from the server each time the
 * screen returns to the foreground. onResume posts the token and language, then the handler reads
 * the response's "status" field to decide whether to fill the list and whether to show the entry
 * for applying to join. The parsed response is kept in myRunList, and the list's item click
 * handler reads it by position. A tapped team opens either a member card screen or a group chat,
 * depending on its count field.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.MyRunListAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.MyRunList;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.chatuidemo.ui.FindPersonPlatform;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.wlf.filedownloader.util.NetworkUtil;

/*
 * vip跑团会员列表展示相关逻辑
 */
public class VipList extends UsualActivity{
	
	private LinearLayout toRunGroup, to_vip_run_group;
	private ListView listview;
	private TextView commontitle;
	private LinearLayout returnll;
	
	private String VipListFlag = "VipListFlag";
	
	/**
	 * Holds the last parsed server response; item clicks index into its data list by the clicked
	 * position, so it must hold the same list the adapter was built from.
	 */
	private MyRunList myRunList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viplist);
	}

	@Override
	protected void initControl() {
		toRunGroup = (LinearLayout) findViewById(R.id.toRunGroup);
		to_vip_run_group = (LinearLayout) findViewById(R.id.to_vip_run_group);
		listview = (ListView) findViewById(R.id.listview);
		commontitle = (TextView) findViewById(R.id.commontitle);
		returnll = (LinearLayout) findViewById(R.id.returnll);
		returnll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VipList.this.finish();
			}
		});
		
		commontitle.setText(R.string.my_run_team);
		
		toRunGroup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转到跑团页面
				startActivity(new Intent(VipList.this, FindPersonPlatform.class)
				.putExtra("flg", "0"));
			}
		});
		
		to_vip_run_group.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转到跑团创申请成为会员页面
				startActivity(new Intent(VipList.this, VipCommander.class));
			}
		});
		
		// Entries in myRunList.data map one-to-one to list rows because setData builds the adapter
		// straight from that list.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Only a count of exactly "1" goes to the member card screen; any other value,
				// including null, takes the chat branch below.
				if ("1".equals(myRunList.data.get(position).count)) {
					//count 等于1，跳转到会员名片展示页面
					//如果网络不可用，则提示用户没有网络
					if (!NetworkUtil.isNetworkAvailable(VipList.this)) {
						Toast.makeText(VipList.this, R.string.run_share_fail_no_net, Toast.LENGTH_SHORT).show();
					}else {
						// The team id goes out as "groupId", while "userId" carries IMgroupId;
						// GroupName is trimmed, so a row with a null GroupName throws here.
						VipList.this.startActivity(new Intent(VipList.this, VipCommanderCard.class)
						.putExtra("groupId", myRunList.data.get(position).id)
						.putExtra("userId", myRunList.data.get(position).IMgroupId)
						.putExtra("GroupName", myRunList.data.get(position).GroupName.trim()));
					}
				}else {
					//否则进入群聊
					if (myRunList.data.get(position).id != null && !myRunList.data.get(position).id.equals("")) {
						// Reached only when the team id is non-null and non-empty; the chat is
						// addressed by IMgroupId, not by id.
						Intent intent = new Intent(VipList.this, ChatActivity.class);
						intent.putExtra("chatType", 2);
						intent.putExtra("userId", myRunList.data.get(position).IMgroupId);
						startActivity(intent);
						// This screen is finished after the chat starts, so returning from the
						// chat does not come back here.
						VipList.this.finish();
					}
				}
			}
		});
		
	}

	@Override
	protected void initData() {
		
	}

	//返回页面能被动态掉用，以更新页面显示的内容
	@Override
	protected void onResume() {
		super.onResume();
		
		// The request runs on every resume, so the list and the join entry are refreshed after
		// returning from any screen this one opened.
		loadingPop.start();
		Map<String, String> param = new HashMap<String, String>();
		param.put("lang", SysConstants.LANG);
		param.put("token", PreferenceUtils.getToken(context));
		
		VolleyJson.postJson("http://app.example:9999/marathon/im/getUserRunTeam", new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				loadingPop.stop();
				// Case 100 carries the response body as a String in msg.obj; case 101 only hides
				// the loading popup.
				switch (msg.what) {
				case 101:
					loadingPop.stop();
					break;

				case 100:
					String result = (String) msg.obj;
					try {
						if (JsonUtils.getResult(result).getRetCode()==0) {
							//根据后台返回的status 的值来决定显示的界面
							
							String status = (new JSONObject(result)).optString("status");
							
							// Statuses "0" to "2" parse and show the list, with only "1" and "2"
							// hiding the join entry; "3" shows an empty list; "4" shows the entry
							// and leaves the list unchanged.
							if (status.equals("0")) {
								myRunList = JsonUtils.object(result, MyRunList.class);
								if (myRunList!=null) 
									setData(myRunList);
								to_vip_run_group.setVisibility(View.VISIBLE);
								
							}else if (status.equals("1")||status.equals("2")) {
								to_vip_run_group.setVisibility(View.GONE);
								myRunList = JsonUtils.object(result, MyRunList.class);
								if (myRunList!=null) 
									setData(myRunList);
								
							}else if (status.equals("3")) {
								//显示空列表
								setData(new MyRunList());
								to_vip_run_group.setVisibility(View.VISIBLE);
								
							}else if (status.equals("4")) {
								to_vip_run_group.setVisibility(View.VISIBLE);
								
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				}
			}, param, this);
	
	}

	//填充界面所需内容
	private void setData(MyRunList myRunListFlag){
		// A new adapter is built on every load instead of updating the old one, so the list always
		// matches the latest response.
		MyRunListAdapter myRunListAdapter = new MyRunListAdapter(this, myRunListFlag.data);
		listview.setAdapter(myRunListAdapter);
	}
	
}
