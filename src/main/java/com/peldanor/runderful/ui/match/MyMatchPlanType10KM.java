/*
 * Sub-screen for the 10 km plan group: each of its three rows opens MyMatchWebView with matchInfo
 * "3". The first, second and third rows send childInfo "1", "2" and "3". The race id comes from
 * this screen's own launching intent.
 */
package com.peldanor.runderful.ui.match;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;

public class MyMatchPlanType10KM extends UsualActivity implements
		View.OnClickListener {

	private LinearLayout returnll, mymatch_allmarathon, mymatch_halfmarathon,
			mymatch_10km;

	private TextView commontitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymatchplantype10km);
	}

	@Override
	protected void initControl() {
		returnll = (LinearLayout) findViewById(R.id.returnll);
		mymatch_allmarathon = (LinearLayout) findViewById(R.id.mymatch_allmarathon);
		mymatch_halfmarathon = (LinearLayout) findViewById(R.id.mymatch_halfmarathon);
		mymatch_10km = (LinearLayout) findViewById(R.id.mymatch_10km);
		commontitle = (TextView) findViewById(R.id.commontitle);

		returnll.setOnClickListener(this);
		mymatch_allmarathon.setOnClickListener(this);
		mymatch_halfmarathon.setOnClickListener(this);
		mymatch_10km.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		commontitle
				.setText(getResources().getString(R.string.mymatch_youself));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnll:
			finish();
			break;
		case R.id.mymatch_allmarathon:
			setAct("3", "1");
			break;
		case R.id.mymatch_halfmarathon:
			setAct("3", "2");
			break;
		case R.id.mymatch_10km:
			setAct("3", "3");
			break;
		}
	}

	/**
	 * Builds the same extras as the other plan screens: the stored token, the forwarded id, and
	 * type fixed at "4". Only matchInfo and childInfo vary, so every row here differs in childInfo
	 * alone.
	 */
	private void setAct(String matchInfo, String childInfo) {
		Intent intent = new Intent();
		intent.putExtra("token", PreferenceUtils.getToken(this));
		intent.putExtra("id", this.getIntent().getStringExtra("id"));
		intent.putExtra("type", "4");
		intent.putExtra("matchInfo", matchInfo);
		intent.putExtra("childInfo", childInfo);
		intent.setClass(this, MyMatchWebView.class);
		startActivity(intent);
	}
}
