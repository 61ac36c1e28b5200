/*
 * Shows the invite code from the launching Intent and lets the user share a promotional picture.
 * initData fetches the picture URL into path_url, and the share button stays inert until that
 * value is non-empty. Opening the panel fills a platform grid through
 * CashAndCodeRecyclerViewAdapter2. The panel is hidden by the cancel row or by the
 * "Invite_Share_Close_Dialog" EventBus string. EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.peldanor.runderful.ui.PersonalCenter.mycash;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.SpacesItemDecoration;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.PersonalCenter.credit.CashAndCodeRecyclerViewAdapter2;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MyInviteCode extends UsualActivity {
	private TextView commontitle;
	private LinearLayout returnll;
	private LinearLayout share_btn;
	private RelativeLayout sharerll;
	private LinearLayout cancel_ll;
	private TextView code;

	/**
	 * An empty value means no picture URL is known yet, and the share button ignores taps while it
	 * stays empty.
	 */
	private String path_url = "";
	/**
	 * Reused on later openings so the old spacing is removed before being re-added, instead of
	 * accumulating.
	 */
	SpacesItemDecoration spacesItemDecoration = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinvitecode);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initControl() {
		returnll = (LinearLayout) findViewById(R.id.returnll);
		share_btn = (LinearLayout) findViewById(R.id.share_btn);
		commontitle = (TextView) findViewById(R.id.commontitle);
		sharerll = (RelativeLayout) findViewById(R.id.sharerll);
		cancel_ll = (LinearLayout) findViewById(R.id.cancel_ll);
		code = (TextView) findViewById(R.id.code);
		String codetxt = getIntent().getStringExtra("code");
		// Shows the extra as given; a missing extra leaves the text null.
		code.setText(codetxt);
		returnll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				MyInviteCode.this.finish();
			}
		});
		share_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Sharing needs the URL fetched by initData.
				if (!"".equals(path_url)) {
					setLayoutVisible();
					sharerll.setVisibility(View.VISIBLE);
				}

			}
		});
		cancel_ll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				sharerll.setVisibility(View.GONE);
			}
		});

	}

	@Override
	protected void initData() {
		commontitle.setText(R.string.register_invite_code);
		loadingPop.start();
		Map<String, String> param = new HashMap<String, String>();
		param.put("lang", SysConstants.LANG);
		param.put("token", PreferenceUtils.getToken(context));
		VolleyJson.postJson("http://app.example:9999/marathon/users/getSharePicUrl", new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The loading popup is dismissed for every reply, whether or not it succeeded.
				loadingPop.stop();
				switch (msg.what) {
				case 100:
					String moneyRusult =(String) msg.obj;
					try {
						// Only a result code of 0 stores the path. A missing "path" gives ""
						// through optString, so the button stays inert.
						if ((JsonUtils.getResult(moneyRusult).getRetCode() == 0)) {
							String path = new JSONObject(moneyRusult).optString("path");
							path_url=path;
						}
					} catch (Exception e) {
						// Parse errors are printed and leave path_url unchanged.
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
		// Three columns, so the five entries form rows of 3 and 2.
		recyclerview.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
		String[] datasetTV = {"微信", "朋友圈", getResources().getString(R.string.tencent_qq), "新浪微博", "FaceBook"};
		int[] bitmap = {R.drawable.logo_wechat, R.drawable.logo_wechatmoments, R.drawable.logo_qq, R.drawable.logo_sinaweibo, R.drawable.logo_facebook};
		// The label and icon arrays are in the same platform order as in MyCash, and path_url is
		// passed in the image URL position.
		CashAndCodeRecyclerViewAdapter2 adapter = new CashAndCodeRecyclerViewAdapter2(datasetTV, bitmap, MyInviteCode.this, "", "", path_url, "");
		recyclerview.setAdapter(adapter);
	}

	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Only "Invite_Share_Close_Dialog" hides the panel, and other strings are ignored. The null
	 * check guards against an event arriving before initControl.
	 */
	@Subscribe
	public void onEventMainThread(String event) {
		if("Invite_Share_Close_Dialog".equals(event)&&sharerll!=null){
			sharerll.setVisibility(View.GONE);
		}

	}


}
