/*
 * Sub-screen for the half-marathon plan group: its two rows open MyMatchWebView with matchInfo "2"
 * and childInfo "1" or "2". It forwards the stored token and the race id it was launched with.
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

public class MyMatchPlanTypeHalf extends UsualActivity implements View.OnClickListener {
	
	private LinearLayout returnll,mymatch_one10km,mymatch_one15km;
	private TextView commontitle;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymatchplantypehalf);
	}

	@Override
	protected void initControl() {
		returnll = (LinearLayout) findViewById(R.id.returnll);
		mymatch_one10km = (LinearLayout) findViewById(R.id.mymatch_one10km);
		mymatch_one15km = (LinearLayout) findViewById(R.id.mymatch_one15km);
		commontitle = (TextView) findViewById(R.id.commontitle);
		
		returnll.setOnClickListener(this);
		mymatch_one10km.setOnClickListener(this);
		mymatch_one15km.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		commontitle.setText(getResources().getString(R.string.mymatch_youself));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnll:
			finish();
			break;
		case R.id.mymatch_one10km:
			// Extras match the other plan screens: type is always "4", and the matchInfo and
			// childInfo pair picks the plan.
			Intent intent = new Intent();
			intent.putExtra("token", PreferenceUtils.getToken(this));
			intent.putExtra("id", this.getIntent().getStringExtra("id"));
			intent.putExtra("type", "4");
			intent.putExtra("matchInfo", "2");
			intent.putExtra("childInfo", "1");
			intent.setClass(this, MyMatchWebView.class);
			startActivity(intent);
			break;
		case R.id.mymatch_one15km:
			// A local declared in one case is in scope for the whole switch block, so this case
			// needs a different variable name.
			Intent intent1 = new Intent();
			intent1.putExtra("token", PreferenceUtils.getToken(this));
			intent1.putExtra("id", this.getIntent().getStringExtra("id"));
			intent1.putExtra("type", "4");
			intent1.putExtra("matchInfo", "2");
			intent1.putExtra("childInfo", "2");
			intent1.setClass(this, MyMatchWebView.class);
			startActivity(intent1);
			break;
		}
	}
}
