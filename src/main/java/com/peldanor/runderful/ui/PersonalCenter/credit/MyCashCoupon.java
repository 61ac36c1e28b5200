/*
 * Shows the user's cash coupons. initData posts lang, token and page 0 to getOneselfCoupons once
 * per creation, and handler parses a reply with retCode 0 into a MyCashCouponBean for the list.
 * The parsed bean is also kept in the static myCashCouponBean. MyCashCouponExchange reads that
 * field to show the tapped row, and the row position is the only value passed in the intent.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.MyCashCouponAdapter;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.MyCashCouponBean;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的现金券
 */
public class MyCashCoupon extends UsualActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private LinearLayout returnll;
	private TextView commontitle;
	private ListView listView;
	/**
	 * Shared with MyCashCouponExchange. It is null until the first successful load and replaced by
	 * each later one, so positions sent from this list index into the bean currently stored here.
	 */
	public static MyCashCouponBean myCashCouponBean=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycashcoupon);
	}
	@Override
	protected void initControl() {
		returnll= (LinearLayout) findViewById(R.id.returnll);
		commontitle= (TextView) findViewById(R.id.commontitle);
		listView= (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		returnll.setOnClickListener(this);
	}
	@Override
	protected void initData() {
		commontitle.setText("我的现金券");
		super.loadingPop.start();
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("lang", SysConstants.LANG);
		param.put("token", PreferenceUtils.getToken(context));
		param.put("pageNo", "0");
		VolleyJson.postJson("http://api.example:9999/marathon/matter/log/getOneselfCoupons", handler, param, this);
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
						if (JsonUtils.getResult(str).getRetCode() == 0) {
							// This local shadows the static field of the same name; the static is
							// written only in setData.
							MyCashCouponBean myCashCouponBean = JsonUtils.object(
									str, MyCashCouponBean.class);
							if (myCashCouponBean != null ) {
								setData(myCashCouponBean);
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
	
	private void setData(MyCashCouponBean myCashCouponBean) {
		// The bean is stored before the adapter is set, so any row that can be tapped already has
		// its data available to the detail screen.
		MyCashCoupon.myCashCouponBean=myCashCouponBean;
		MyCashCouponAdapter myCashCouponAdapter =new MyCashCouponAdapter(this,myCashCouponBean);
		listView.setAdapter(myCashCouponAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnll:
			this.finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Sends the row position, not a coupon id, under the key id. For example, tapping the
		// third row sends 2, which the detail screen uses as an index into myCashCouponBean.data.
		startActivity(new Intent(MyCashCoupon.this, MyCashCouponExchange.class).putExtra("id", position));
	}
}
