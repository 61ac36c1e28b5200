/*
 * Lists the races of the user whose id arrives in the "userId" extra. initData posts that id, the
 * language and the saved token to the otherRace endpoint with the handler as the reply target, and
 * the handler parses the reply into otherRace and fills the list. Tapping a row opens the match
 * detail for that race, unless the "skipflag" preference is set, in which case a popup is shown
 * instead. otherRace is shared by the handler and the click listener and stays null until a
 * successful reply arrives.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.ImMatchingAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.OtherRace;
import com.peldanor.runderful.ui.match.Match_Detail;
import com.peldanor.runderful.util.CommonUtil;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

public class ImMatching extends UsualActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private TextView commontitle,empty_data;
	private LinearLayout returnll,match_serchbtn;
	private ListView listview;
	/**
	 * Holds the last successful reply; onItemClick ignores taps while it is null or empty.
	 */
	private OtherRace otherRace;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.immatching);
	}

	@Override
	protected void initControl() {
		returnll = (LinearLayout) findViewById(R.id.returnll);
		match_serchbtn = (LinearLayout) findViewById(R.id.match_serchbtn);
		commontitle = (TextView) findViewById(R.id.commontitle);
		empty_data = (TextView) findViewById(R.id.empty_data);
		listview = (ListView) findViewById(R.id.findPersonConditionok_listview);
		
		returnll.setOnClickListener(this);
		match_serchbtn.setVisibility(View.INVISIBLE);
		listview.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		commontitle.setText(R.string.my_parting);
		Map<String,String>param = new HashMap<String, String>();
		param.put("id", getIntent().getStringExtra("userId"));
		param.put("lang",SysConstants.LANG);
		param.put("token", PreferenceUtils.getToken(ImMatching.this));
		// handler is a field initialized at construction, so it is already non-null when this
		// request is sent.
		VolleyJson.postJson("http://app.example-host.example:9999/marathon/run/log/otherRace", handler,param,ImMatching.this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.returnll:
			// back to the last view
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adap, View view, int i, long id) {
		if(!PreferenceUtils.getBoolean(ImMatching.this, "skipflag")){
			// Position i indexes otherRaces directly because the adapter is built from that same
			// list.
			if(otherRace!=null&&otherRace.otherRaces.size()>0){
				Intent intent = new Intent();
				intent.putExtra("id", otherRace.otherRaces.get(i).matchInfo_id);
				intent.setClass(ImMatching.this, Match_Detail.class);
				startActivity(intent);
			}
		}else{
			// Only the exact value "zh-cn" picks the first popup image; any other language uses
			// the alternate one.
			if(SysConstants.LANG.equals("zh-cn")){
				CommonUtil.setSkipPop(ImMatching.this, getResources().getString(R.string.notlogin_detail), R.drawable.skip_matchdetail);
			}else{
				CommonUtil.setSkipPop(ImMatching.this, getResources().getString(R.string.notlogin_detail), R.drawable.skip_matchdetail_hk);
			}
		}
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			// Only message code 100 is handled; any other code leaves the screen unchanged.
			case 100:
				String jsonStr = (String) msg.obj;
				CommonResult cr = null;
				try {
					cr = JsonUtils.getResult(jsonStr);
				} catch (Exception e) {
					e.printStackTrace();
					// On a parse failure cr stays null, so the list is skipped and only the empty
					// notice shows.
					empty_data.setVisibility(View.VISIBLE);
				}
				// A non-zero retCode is ignored: the empty notice is neither shown nor hidden and
				// the list stays as it was.
				if(cr!=null&&cr.getRetCode()==0){
					otherRace = JsonUtils.object(jsonStr, OtherRace.class);
					if(otherRace.otherRaces.size()>0){
						empty_data.setVisibility(View.GONE);
						listview.setAdapter(new ImMatchingAdapter(ImMatching.this, otherRace.otherRaces));
					}else{
						empty_data.setVisibility(View.VISIBLE);
					}
				}
				break;
			default:
				break;
			}
		}
	};

}
