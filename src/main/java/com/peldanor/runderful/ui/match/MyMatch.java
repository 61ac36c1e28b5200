/*
 * Shows the user's races in a list and routes taps on row buttons to other screens. onResume posts
 * the token, language and the "position" extra as "id". The handler parses a MyRaces reply and,
 * when it holds at least one race, sets a MyMatchAdapter. That adapter reports button taps back
 * through the ListItemClickHelp onClick. Those taps open MyMatchPlanType, or MyMatchWebView with
 * either a path or a type code plus the match id. The search button opens EventForecast.
 */
package com.peldanor.runderful.ui.match;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.MyMatchAdapter;
import com.peldanor.runderful.common.CustomDialog;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.MyMatchRaces;
import com.peldanor.runderful.pojo.MyRaces;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

// 我的赛事界面

public class MyMatch extends UsualActivity implements View.OnClickListener, ListItemClickHelp {
	private LinearLayout returnll, match_serchbtn;
	private TextView commontitle;
	private ImageView common_rightimg;
	private ListView listView;
	private MyRaces myRaces;
	/**
	 * The "-1" default is overwritten in onCreate by the intent extra; if that extra is absent,
	 * String.valueOf sends the text "null".
	 */
	private String position = "-1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mymatch);
		position = getIntent().getStringExtra("position");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Map<String, String> param = new HashMap<String, String>();
		param.put("token", PreferenceUtils.getToken(MyMatch.this));
		param.put("lang", SysConstants.LANG);
		param.put("id", String.valueOf(position));
		// Posted on every resume, so the list reloads each time the screen returns to the front.
		VolleyJson.postJson("http://api.sportsclub.example:9999/marathon/run/log/OnlyMyraces", handler, param, MyMatch.this);
	}

	/**
	 * Builds a dialog from mymatch_tost with part of the text coloured. Its OK button dismisses
	 * the dialog, opens EventForecast and finishes this screen.
	 */
	private void setBack() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources()
				.getColor(R.color.loginbtn_back));
		SpannableStringBuilder builds = new SpannableStringBuilder(
				getResources().getString(R.string.mymatch_tost));
		// The end index is exclusive, so characters 16 to 19 (four characters) are coloured; the
		// string must be at least 20 characters long, or setSpan throws.
		builds.setSpan(greenSpan, 16, 20, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setMessage(builds);
		builder.setTitle("");
		builder.setPositiveButton(getResources().getString(R.string.email_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startActivity(new Intent(MyMatch.this, EventForecast.class));
						finish();
					}
				});
		builder.create().show();
	}

	@Override
	protected void initControl() {
		listView = (ListView) findViewById(R.id.listView);
		returnll = (LinearLayout) findViewById(R.id.returnll);
		match_serchbtn = (LinearLayout) findViewById(R.id.match_serchbtn);
		commontitle = (TextView) findViewById(R.id.commontitle);
		common_rightimg = (ImageView) findViewById(R.id.common_rightimg);

		returnll.setOnClickListener(this);
		// Only the icon is set; no click listener is attached to common_rightimg here.
		common_rightimg.setImageResource(R.drawable.moments_add);
		commontitle.setText(getResources().getText(R.string.mymatch_txt));
		match_serchbtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.returnll:
				finish();
				break;
			case R.id.match_serchbtn:
				startActivity(new Intent(MyMatch.this, EventForecast.class));
				break;
		}
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 100:
					String dataStr = (String) msg.obj;
					CommonResult cr = null;
					try {
						cr = JsonUtils.getResult(dataStr);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					if (cr != null && cr.getRetCode() == 0) {
						myRaces = JsonUtils.object(dataStr, MyRaces.class);
						// An empty race list sets no adapter, so whatever the list already showed
						// stays.
						if (myRaces.getMyRaces().size() > 0) {
							listView.setAdapter(new MyMatchAdapter(MyMatch.this,
									myRaces, MyMatch.this));
						}
					}
					break;
			}
		}
	};

	@Override
	public void onClick(View item, View widget, int position, int which) {

		// The row's match id is read before the switch, since every button case needs it.
		String id = myRaces.getMyRaces().get(position).getMatchInfo_id();
		switch (which) {
			case R.id.mymatch_planll:
				String path = myRaces.getMyRaces().get(position).getPath();
				// An empty path opens the plan-type screen with the match id; otherwise the web
				// view loads the given path.
				if (path.equals("")) {
					startActivity(new Intent(MyMatch.this, MyMatchPlanType.class).putExtra("id", id));
				} else {
					startActivity(new Intent(MyMatch.this, MyMatchWebView.class).putExtra("path", path));
				}
				break;
			case R.id.mymatch_renewll:
				// Each row button maps to a fixed type code ("1", "2", "3" or "5"), which is
				// passed to the web view with the match id.
				setActivity("1", id);
				break;
			case R.id.mymatch_foodll:
				setActivity("2", id);
				break;
			case R.id.mymatch_easyll:
				setActivity("3", id);
				break;
			case R.id.mymatch_allcityll:
				setActivity("5", id);
				break;
		}
	}
	
	/**
	 * Opens MyMatchWebView with the current token, the match id and the type code as extras.
	 */
	private void setActivity(String type, String id) {
		Intent intent = new Intent();
		intent.putExtra("token", PreferenceUtils.getToken(MyMatch.this));
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		intent.setClass(MyMatch.this, MyMatchWebView.class);
		startActivity(intent);
	}

}
