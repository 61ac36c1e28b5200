/*
 * Completion screen for sharing to Sina Weibo during a lucky draw. initData sets the title to 完成,
 * and the back row, the only view given a click listener, just finishes the activity.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.selnora.client.app.UsualActivity;

/**
 * 抽奖时分享到新浪微博
 *
 */
public class Lucky_weibo extends UsualActivity implements View.OnClickListener{
	private LinearLayout returnll;
	private TextView commontitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lucky_weibo);
	}
	@Override
	protected void initControl() {
		returnll= (LinearLayout) findViewById(R.id.returnll);
		commontitle= (TextView) findViewById(R.id.commontitle);
		returnll.setOnClickListener(this);
	}
	@Override
	protected void initData() {
		commontitle.setText("完成");
	}
	@Override
	public void onClick(View v) {
		// Clicks from any id other than returnll are ignored.
		switch (v.getId()) {
		case R.id.returnll:
			this.finish();
			break;
		default:
			break;
		}
	}
	
}
