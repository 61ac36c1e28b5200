/*
 * Shows the signed-in user's past scores. initData posts the stored token and a fixed language to
 * a history-score endpoint and hands over historyHandler to receive the reply. The handler parses
 * the reply into HisAcheInfo and shows either an empty-state layout or a list backed by
 * MarathonHisAdapter. historyHandler is only assigned at the end of onCreate, so initData must run
 * after that point or the request is given a null handler.
 */
package com.peldanor.runderful.ui.PersonalCenter.hisachi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.MarathonHisAdapter;
import com.peldanor.runderful.pojo.HisAcheInfo;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.LinkedHashMap;

/**
 * 历史成绩
 *
 */
@SuppressLint("HandlerLeak")
public class HistoryAchActivity extends UsualActivity implements View.OnClickListener {
	/**
	 * Loading overlay; the handler hides it for every message it receives, whatever its code.
	 */
	private RelativeLayout progressRelativeLayout;
	private LinearLayout noMsgLinearLayout;
    private LinearLayout showDetailsLinearLayout;
	private ImageView addScoreImageView;
	private ListView listView;
	private Handler historyHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peronal_center_his_ache);
		initView();
		initEvent();
		historyHandler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// The overlay is hidden before the switch, so a failure code also clears the
				// spinner, but it leaves both content layouts as they were.
				progressRelativeLayout.setVisibility(View.GONE);
				switch(msg.what){
				// Only code 100 is handled; any other code just hides the spinner.
				case 100:
					System.out.println(msg.obj.toString());
					HisAcheInfo history = JsonUtils.object(msg.obj.toString(), HisAcheInfo.class);
					// A null or empty allScore list counts as "no records". For example, a reply
					// with an empty allScore array shows the no-message layout and hides the list.
					if(history.allScore == null || history.allScore.size() == 0){
						noMsgLinearLayout.setVisibility(View.VISIBLE);
						showDetailsLinearLayout.setVisibility(View.GONE);
					}else{
						noMsgLinearLayout.setVisibility(View.GONE);
						showDetailsLinearLayout.setVisibility(View.VISIBLE);
						// A fresh adapter is built on each successful reply, so a repeated load
						// replaces the list's contents rather than appending to them.
						listView.setAdapter(new MarathonHisAdapter(getApplicationContext(), history.allScore));
					}
					break;

				}
			}
    	};


	}

	private void initEvent() {
		addScoreImageView.setOnClickListener(this);
		// The row around the add-score image uses the same listener as the image itself, so both
		// lead to the same onClick.
		View addWord = findViewById(R.id.activity_personal_center_his_ache_add_score_ll);
		addWord.setOnClickListener(this);
		
	}

	private void initView() {
		noMsgLinearLayout = (LinearLayout) findViewById(R.id.activity_personal_center_his_ache_show_no_message);
		showDetailsLinearLayout = (LinearLayout) findViewById(R.id.activity_personal_center_his_ache_show_details);
		progressRelativeLayout = (RelativeLayout) findViewById(R.id.activity_personal_center_his_ache_loading);
		listView = (ListView) findViewById(R.id.activity_personal_center_his_ache_show_details_listview);
		addScoreImageView = (ImageView) findViewById(R.id.activity_personal_center_his_ache_add_score);
	}

	@Override
	protected void initControl() {

	}

	@Override
	protected void initData() {
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("token",PreferenceUtils.getToken(this));
        // The language is sent as a fixed value instead of the shared constant the other screens
        // use.
        param.put("lang", "zh-hk");
        VolleyJson.postJson("http://app.example:9999/marathon/run/log/historyScore", historyHandler, param, getApplicationContext());
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		}		
	}
}
