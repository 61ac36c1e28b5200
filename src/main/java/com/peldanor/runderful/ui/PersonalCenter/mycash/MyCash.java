/*
 * Shows a cash voucher's amount and code taken from the launching Intent, and offers sharing of a
 * promotional picture. initData fetches the picture's URL into path_url; the share button does
 * nothing until that field is non-empty. Opening the share panel builds a grid of platforms backed
 * by CashAndCodeRecyclerViewAdapter. The panel closes through the cancel row or through an
 * EventBus string that the adapter posts after a successful share. The screen registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.peldanor.runderful.ui.PersonalCenter.mycash;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.SpacesItemDecoration;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.match.EventForecast;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MyCash extends UsualActivity {

	private TextView commontitle;
	private ImageView returnll;
	private LinearLayout share_btn;
	private RelativeLayout sharerll;
	private LinearLayout cancel_ll;
	private TextView cash_tv;
	private TextView code_tv;
	private TextView mTvGoUse;

	/**
	 * The empty string means "not fetched yet". It stays empty when the request fails, the result
	 * code is non-zero or the reply has no path.
	 */
	private String path_url = "";
	/**
	 * Kept across openings of the share panel so the previous decoration can be removed before
	 * re-adding it. Without that, each opening would stack another 50-unit spacing.
	 */
	SpacesItemDecoration spacesItemDecoration = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycash);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initControl() {
		returnll = (ImageView) findViewById(R.id.returnll);
		share_btn = (LinearLayout) findViewById(R.id.share_btn);
		commontitle = (TextView) findViewById(R.id.commontitle);
		sharerll = (RelativeLayout) findViewById(R.id.sharerll);
		cancel_ll = (LinearLayout) findViewById(R.id.cancel_ll);
		cash_tv = (TextView) findViewById(R.id.cash);
		code_tv = (TextView) findViewById(R.id.code);
		mTvGoUse = (TextView) findViewById(R.id.tv_go_use);
		String cash = getIntent().getStringExtra("cash");
		String code = getIntent().getStringExtra("code");
		// The "cash" extra must be present or replace throws. The yuan sign is stripped, so "￥10"
		// displays as "10".
		cash_tv.setText(cash.replace("￥", ""));
		code_tv.setText(code);
		returnll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				MyCash.this.finish();
			}
		});
		View backWord = findViewById(R.id.returnll_ll);
		backWord.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				returnll.performClick();
			}
		});
		share_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Ignored until initData's reply has filled path_url.
				if (!"".equals(path_url)) {
					setLayoutVisible();
					sharerll.setVisibility(View.VISIBLE);
				}
			}
		});
		mTvGoUse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyCash.this, EventForecast.class));
			}
		});
		cancel_ll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				sharerll.setVisibility(View.GONE);
			}
		});

		TextView tvDes = (TextView) findViewById(R.id.tv_des);
		String str = tvDes.getText().toString();
		// The first "10元" spans 3 characters and the first "2元" spans 2, which sets the end
		// offsets below. Either highlight is skipped when its text is absent.
		int index01 = str.indexOf("10元");
		int index02 = str.indexOf("2元");
		SpannableStringBuilder s = new SpannableStringBuilder(str);
		ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#F5A827"));
		// A separate span object is needed per range, because setting one span object twice would
		// move it rather than copy it.
		ForegroundColorSpan yellowSpan02 = new ForegroundColorSpan(Color.parseColor("#F5A827"));
		if (index01 != -1) {
			s.setSpan(yellowSpan02, index01, index01 + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (index02 != -1) {
			s.setSpan(yellowSpan, index02, index02 + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tvDes.setText(s);

	}

	@Override
	protected void initData() {
		commontitle.setText(getResources().getString(R.string.match_money));
		loadingPop.start();
		Map<String, String> param = new HashMap<String, String>();
		param.put("lang", SysConstants.LANG);
		param.put("token", PreferenceUtils.getToken(context));
		VolleyJson.postJson("http://app.example:9999/marathon/users/getSharePicUrl", new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Stopped for any reply code, so the loading popup never stays up after a failure.
				loadingPop.stop();
				switch (msg.what) {
				case 100:
					String moneyRusult =(String) msg.obj;
					try {
						// The path is taken only when the result code is 0. optString yields ""
						// when "path" is missing, which keeps sharing disabled.
						if ((JsonUtils.getResult(moneyRusult).getRetCode() == 0)) {
							String path = new JSONObject(moneyRusult).optString("path");
							path_url=path;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}, param, this);
	}

	private void setLayoutVisible() {
		RecyclerView recyclerview = (RecyclerView) findViewById(R.id.share_recyclerView);
		if(spacesItemDecoration!=null){
			recyclerview.removeItemDecoration(spacesItemDecoration);
		}else{
			spacesItemDecoration=new SpacesItemDecoration(50);
		}
		recyclerview.addItemDecoration(spacesItemDecoration);
		// Three columns, so the five platforms fill two rows of 3 and 2.
		recyclerview.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
		String[] datasetTV = {"微信", "朋友圈", getResources().getString(R.string.tencent_qq), "新浪微博", "FaceBook"};
		int[] bitmap = {R.drawable.logo_wechat, R.drawable.logo_wechatmoments, R.drawable.logo_qq, R.drawable.logo_sinaweibo, R.drawable.logo_facebook};
		// Only path_url matters here, as the image URL; the empty strings fill constructor
		// parameters that the adapter does not store.
		CashAndCodeRecyclerViewAdapter adapter = new CashAndCodeRecyclerViewAdapter(datasetTV, bitmap, MyCash.this, "", "", path_url, "");
		recyclerview.setAdapter(adapter);
	}

	protected void onDestroy() {
		super.onDestroy();
		this.finish();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Subscriber for the adapter's success broadcast. The null check covers an event that arrives
	 * before initControl has looked up the panel.
	 */
	@Subscribe
	public void onEventMainThread(String event) {
		if("Invite_Share_Close_Dialog".equals(event)&&sharerll!=null){
			sharerll.setVisibility(View.GONE);
		}

	}

}
