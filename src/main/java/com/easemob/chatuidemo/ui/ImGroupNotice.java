/*
 * Shows a group notice screen: the title is set to a fixed label, the body text comes from the
 * "notice" string extra of the starting intent, and tapping the return area closes the activity.
 */
package com.easemob.chatuidemo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.selnora.client.app.UsualActivity;

/**群公告*/
public class ImGroupNotice extends UsualActivity{

	private TextView commontitle,group_noticetxt;
	private LinearLayout returnll,match_serchbtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imgroupnotice);
	}

	@Override
	protected void initControl() {
		group_noticetxt = (TextView) findViewById(R.id.group_noticetxt);
		commontitle = (TextView) findViewById(R.id.commontitle);
		returnll = (LinearLayout) findViewById(R.id.returnll);
		match_serchbtn = (LinearLayout) findViewById(R.id.match_serchbtn);
		// INVISIBLE rather than GONE, so the hidden search button still keeps its layout space.
		match_serchbtn.setVisibility(View.INVISIBLE);
		commontitle.setText("公告");
		// If the extra is absent, getStringExtra returns null and the text view shows empty text.
		group_noticetxt.setText(getIntent().getStringExtra("notice"));
		returnll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {

	}

}
