/*
 * Lists the run groups tied to the same race, taken from the "samegame" extra, under the title
 * passed in "title". initControl finds the views and sets up the row and back-button handlers, and
 * initData fills them in, so initControl must run first. Tapping a row opens ImGroupDetial for
 * that group.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.GroupFindAdapter;
import com.peldanor.runderful.pojo.SendGroupInfo;
import com.selnora.client.app.UsualActivity;

import java.util.List;

/**
 * 同赛事跑群
 */
public class GroupSameGameMore extends UsualActivity {

	private ListView runchart_runner_lv;

	private LinearLayout returnll;

	private TextView commontitle;

	/**
	 * The adapter shows this same list, so the click handler can index it by row position.
	 */
	private List<SendGroupInfo> sameMatch;

	private TextView tv_nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rungroupmore);
	}

	@Override
	protected void initControl() {

		tv_nodata = (TextView) findViewById(R.id.tv_nodata);

		returnll = (LinearLayout) findViewById(R.id.returnll);

		commontitle = (TextView) findViewById(R.id.commontitle);

		runchart_runner_lv = (ListView) findViewById(R.id.runchart_runner_lv);

		runchart_runner_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only rows with a non-empty groupId open the detail screen, which receives both
				// the groupId and IMGroupID extras.
				if (!sameMatch.get(position).groupId.equals("")) {
					startActivity(new Intent(GroupSameGameMore.this, ImGroupDetial.class).putExtra("groupId", sameMatch.get(position).groupId).putExtra("imgroupId", sameMatch.get(position).IMGroupID));

				}

			}
		});

		returnll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		String title = getIntent().getStringExtra("title");
		commontitle.setText(title);

		// Unchecked cast; getSerializable returns null if the caller did not put a "samegame"
		// extra.
		sameMatch = (List<SendGroupInfo>) getIntent().getExtras().getSerializable("samegame");

		// A missing or empty list shows the no-data text.
		if (sameMatch != null && !sameMatch.isEmpty()) {
			tv_nodata.setVisibility(View.GONE);
			GroupFindAdapter groupFindAdapter = new GroupFindAdapter(this, sameMatch, false);
			runchart_runner_lv.setAdapter(groupFindAdapter);
		} else {
			tv_nodata.setVisibility(View.VISIBLE);
		}

	}

}
