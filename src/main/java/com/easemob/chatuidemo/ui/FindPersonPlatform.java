/*
 * Hosts a two-page ViewPager of find-person fragments and switches between a runner page (item 0)
 * and a run-group page (item 1). Tapping the runner or run_group layouts updates selectBtnFlag,
 * recolours the tab texts, shows the underline of the chosen tab and moves the pager to match. A
 * non-null "flg" intent extra opens the screen on the group page with the same styling. Other taps
 * close the screen, open the run chart, or open VipCommander and close this screen.
 */
package com.easemob.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.FindPersonAdapter;
import com.peldanor.runderful.adapter.MatchSexOrSignAdapter;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.MatchSexRet;
import com.peldanor.runderful.ui.PersonalCenter.credit.VipCommander;
import com.peldanor.runderful.ui.match.ListItemClickHelp;
import com.selnora.client.volley.JsonUtils;

public class FindPersonPlatform extends FragmentActivity implements
		View.OnClickListener, ListItemClickHelp{
	/**
	 * 顶部标题
	 */
	private TextView commontitle;
	private TextView charts;
	/**
	 * 返回按钮
	 */
	private LinearLayout returnll;
	/**
	 * 搜图查找
	 */
	private LinearLayout moments_findbackground;
	/**
	 * 人、群、全部的父布局
	 */
	private LinearLayout moments_findpersonll,moments_findgroupll;

	/**
	 * 选中人、群、全部的文本
	 */
	private TextView moments_findpersontxt,moments_findgrouptxt;
	/**
	 * 查找背景的搜索图
	 */
	private LinearLayout match_serchbtn;

	private LinearLayout run_group,runner;
	
	private View runner_line, run_group_line;
	private TextView runner_txt, run_group_txt;
	/**
	 * listview
	 */
	private ListView listview;
	private MatchSexRet matchSexRet;
	/**
	 * 标题文本
	 */
	private TextView moments_findtxt;
	private RelativeLayout rl_create, rl_create_liji;
	private TextView tv_create_run, tv_create_runteam;
	private ViewPager viewPager;
	private LinearLayout moments_findalltxt;
	/**
	 * Holds "1" while the runner page is selected and "2" while the group page is selected; every
	 * branch that moves the pager sets it to match.
	 */
	private String selectBtnFlag = "1";

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				String str = (String) msg.obj;
				CommonResult cr = null;
				try {
					cr = JsonUtils.getResult(str);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cr != null && cr.getRetCode() == 0) {
					matchSexRet = JsonUtils.object(str, MatchSexRet.class);
					listview.setAdapter(new MatchSexOrSignAdapter(FindPersonPlatform.this,matchSexRet.getPersonlist(),FindPersonPlatform.this));
				}
				break;
			case 101:
				Toast.makeText(
						FindPersonPlatform.this,
						FindPersonPlatform.this.getResources().getString(
								R.string.access_network_failed),
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; Android throws if the feature
		// is requested after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.findpersonplatform);
		// initControl must run first: initData writes to commontitle, which stays null until
		// initControl binds it.
		this.initControl();
		initData();
	}

	private void initControl() {
		returnll = (LinearLayout) findViewById(R.id.returnll);
		moments_findbackground = (LinearLayout) findViewById(R.id.moments_findbackground);
		moments_findpersonll = (LinearLayout) findViewById(R.id.moments_findpersonll);
		moments_findgroupll=(LinearLayout) findViewById(R.id.moments_findgroupll);
		match_serchbtn = (LinearLayout) findViewById(R.id.match_serchbtn);
		run_group = (LinearLayout) findViewById(R.id.run_group);
		runner = (LinearLayout) findViewById(R.id.runner);
		runner_line = findViewById(R.id.runner_line);
		run_group_line = findViewById(R.id.run_group_line);
		runner_txt = (TextView) findViewById(R.id.runner_txt);
		run_group_txt = (TextView) findViewById(R.id.run_group_txt);
		commontitle = (TextView) findViewById(R.id.commontitle);
		charts = (TextView) findViewById(R.id.charts);
		tv_create_run = (TextView) findViewById(R.id.tv_create_run);
		tv_create_runteam = (TextView) findViewById(R.id.tv_create_runteam);
		moments_findpersontxt=(TextView) findViewById(R.id.moments_findpersontxt);
		moments_findgrouptxt=(TextView) findViewById(R.id.moments_findgrouptxt);
		listview = (ListView) findViewById(R.id.listview);
		viewPager = (ViewPager) findViewById(R.id.findperson_viewpager);

		moments_findpersonll.setOnClickListener(this);
		moments_findgroupll.setOnClickListener(this);
		charts.setOnClickListener(this);
		runner.setOnClickListener(this);
		run_group.setOnClickListener(this);
		tv_create_runteam.setOnClickListener(this);

		// The adapter is built on the support fragment manager, so each page is a fragment owned
		// by this activity.
		FindPersonAdapter adapter = new FindPersonAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// Keeps up to two pages on either side of the current one alive, so switching between item
		// 0 and item 1 does not tear down and rebuild the other page's fragment.
		viewPager.setOffscreenPageLimit(2);
		returnll.setOnClickListener(this);
		// Only the presence of the extra matters: any non-null value, even an empty string,
		// selects the group page, and the value itself is never read.
		String flg = getIntent().getStringExtra("flg");
		if (flg!=null) {
			// moments_findtxt is never bound to a view
			if (moments_findtxt != null) {
				moments_findtxt.setText(R.string.moments_grouptxt);
			}
			// This block repeats the run_group branch of onClick step for step; both must change
			// together or the two ways of reaching the group page will look different.
			selectBtnFlag = "2";
			runner_txt.setTextColor(getResources().getColor(R.color.match_grey_line));
			runner_line.setVisibility(View.INVISIBLE);
			run_group_line.setVisibility(View.VISIBLE);
			run_group_txt.setTextColor(getResources().getColor(R.color.loginbtn_back));
			run_group_line.setBackgroundColor(getResources().getColor(R.color.loginbtn_back));
			viewPager.setCurrentItem(1);
		} else {
			// Without the extra, the runner tab keeps its layout-defined styling and selectBtnFlag
			// keeps its initial "1", which matches item 0.
			viewPager.setCurrentItem(0);
		}
	}

	private void initData() {
		commontitle.setText(getResources().getString(R.string.mymatch_add));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnll:
			finish();
			break;
		case R.id.tv_create_runteam:
			// Finishing after the launch removes this screen from the back stack, so pressing back
			// in VipCommander does not return here.
			startActivity(new Intent(FindPersonPlatform.this, VipCommander.class));
			finish();
			break;
		case R.id.moments_findalltxt:
			startActivity(new Intent(FindPersonPlatform.this, ImFindPersonSearch.class).
					putExtra("selectBtnFlag", selectBtnFlag));
			break;
		case R.id.runner:
			// Reverses the group styling: the runner text and underline take the highlight colour
			// while the group text greys out and its underline is hidden but keeps its space.
			selectBtnFlag = "1";
			runner_txt.setTextColor(getResources().getColor(R.color.loginbtn_back));
			runner_line.setVisibility(View.VISIBLE);
			runner_line.setBackgroundColor(getResources().getColor(R.color.loginbtn_back));
			run_group_txt.setTextColor(getResources().getColor(R.color.match_grey_line));
			run_group_line.setVisibility(View.INVISIBLE);
			viewPager.setCurrentItem(0);
			break;
		case R.id.run_group:
			selectBtnFlag = "2";
			runner_txt.setTextColor(getResources().getColor(R.color.match_grey_line));
			runner_line.setVisibility(View.INVISIBLE);
			run_group_line.setVisibility(View.VISIBLE);
			run_group_txt.setTextColor(getResources().getColor(R.color.loginbtn_back));
			run_group_line.setBackgroundColor(getResources().getColor(R.color.loginbtn_back));
			viewPager.setCurrentItem(1);
			break;
		case R.id.charts:
			startActivity(new Intent(FindPersonPlatform.this, RunChart.class));
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View item, View widget, int position, int which) {
		
	}
}
