/*
 * Shows an empty-state screen for same-match results. initControl binds the views, registers the
 * listeners and starts with the list hidden and the no-data panel shown, and initData sets the
 * title text and the right-hand icon. The return button closes the screen, and the button in the
 * no-data panel opens EventForecast and then closes it. Pull-to-refresh and load-more are enabled,
 * but their callbacks do nothing, so the list never receives data here.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.match.EventForecast;
import com.peldanor.runderful.util.xlistview.XListView;
import com.selnora.client.app.UsualActivity;

public class FindGroupSameMatchOK extends UsualActivity implements View.OnClickListener,XListView.IXListViewListener{
	private LinearLayout returnll,match_serchbtn;
	private XListView listview;
	private ImageView common_rightimg;
	private TextView  commontitle,match_sameperson;
	private Button btn;
	private LinearLayout ll_no_data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpersonsamematchok);
	}

	@Override
	protected void initControl() {
		ll_no_data = (LinearLayout)findViewById(R.id.ll_no_data);
		btn = (Button)findViewById(R.id.btn);
		returnll = (LinearLayout)findViewById(R.id.returnll);
		match_serchbtn = (LinearLayout)findViewById(R.id.match_serchbtn);
		commontitle = (TextView)findViewById(R.id.commontitle);
		match_sameperson = (TextView)findViewById(R.id.match_sameperson);
		listview = (XListView)findViewById(R.id.findPersonConditionok_listview);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);
		// Nothing in this class shows the list again, so the no-data panel is what the user sees.
		listview.setVisibility(View.GONE);
		ll_no_data.setVisibility(View.VISIBLE);
		common_rightimg = (ImageView)findViewById(R.id.common_rightimg);
		
		returnll.setOnClickListener(this);
		match_serchbtn.setOnClickListener(this);
		btn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		commontitle.setText(getResources().getString(R.string.moments_findmatchtxt));
		common_rightimg.setImageResource(R.drawable.samematch_search);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnll:
			finish();
			break;
		case R.id.btn:
			// Finishing after the launch means pressing back from EventForecast does not return to
			// this screen.
			startActivity(new Intent(this, EventForecast.class));
			finish();
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onLoadMore() {
		
	}
	@Override
	public void onRefresh() {
		
	}
}
