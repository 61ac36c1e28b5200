/*
 * Lists exchangeable goods. Each time the screen resumes, it shows the loading popup and posts
 * lang, token and page 0 to the getMatterPage endpoint. VolleyJson reports back through handler,
 * with what 100 for a reply and 101 for a failed request. For a reply with retCode 0, handler
 * parses a GoodsExchangeBean and hands it to a new GoodsExchangeAdapter for the list. The adapter
 * also receives loadingPop.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.GoodsExchangeAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.GoodsExchangeBean;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

/**
 * 赛事商品兑换
 *
 */
public class GoodsExchange extends UsualActivity {
	private LinearLayout returnll,match_serchbtn;
	private ListView goodsexchange_listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodsexchange);
		
	}
	@Override
	protected void initControl() {
		returnll = (LinearLayout) findViewById(R.id.returnll);
		match_serchbtn= (LinearLayout) findViewById(R.id.match_serchbtn);
		goodsexchange_listView= (ListView) findViewById(R.id.goodsexchange_listView);
		returnll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoodsExchange.this.finish();
			}
		});
	}
	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Because the request runs in onResume rather than initData, the list is fetched again and
		// the adapter rebuilt every time the screen comes back to the foreground.
		super.loadingPop.start();
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("lang", SysConstants.LANG);
		param.put("token", PreferenceUtils.getToken(context));
		// Only page 0 is requested; nothing here asks for later pages.
		param.put("pageNo", "0");
		VolleyJson.postJson("http://api.example:9999/marathon/matter/log/getMatterPage", handler, param, this);
		
	}
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			loadingPop.stop();
			switch (msg.what) {
				// 请求成功
				case 100:
					String str = (String) msg.obj;
					try {
						// A reply whose retCode is not 0, or that fails to parse, leaves the list
						// as it was; any exception is only printed.
						if (JsonUtils.getResult(str).getRetCode() == 0) {
							GoodsExchangeBean goodsExchangeBean= JsonUtils.object(
									str, GoodsExchangeBean.class);
							if (goodsExchangeBean != null ) {
								setData(goodsExchangeBean);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// 请求失败
				case 101:
					loadingPop.stop();
					break;
			}
		}
	};
	private void setData(GoodsExchangeBean goodsExchangeBean) {
		// Every successful load replaces the old adapter with a new one instead of updating it in
		// place.
		GoodsExchangeAdapter goodsExchangeAdapter =new GoodsExchangeAdapter(this,goodsExchangeBean,loadingPop);
		goodsexchange_listView.setAdapter(goodsExchangeAdapter);
	}
}
