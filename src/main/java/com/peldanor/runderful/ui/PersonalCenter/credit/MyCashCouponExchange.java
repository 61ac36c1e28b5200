/*
 * Shows one cash coupon from the list MyCashCoupon loaded, picked by the row index in the id
 * extra, with its name, exchange code, password and description. When the coupon has a non-empty
 * url, the exchange button is shown and opens that url in MyCashWebView.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.pojo.MyCashCouponBeanInfo;
import com.selnora.client.app.UsualActivity;

/**
 * 现金券兑换
 */
public class MyCashCouponExchange extends UsualActivity implements View.OnClickListener{
	private LinearLayout returnll,exchange_btn;
	private TextView name,exchangeCode,exchangePwd,des,des1;
	private int id;
	private String url="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycashcouponexchange);
	}
	@Override
	protected void initControl() {
		returnll= (LinearLayout) findViewById(R.id.returnll);
		name= (TextView) findViewById(R.id.name);
		exchangeCode= (TextView) findViewById(R.id.exchangeCode);
		exchangePwd= (TextView) findViewById(R.id.exchangePwd);
		des= (TextView) findViewById(R.id.des);
		des1= (TextView) findViewById(R.id.des1);
		exchange_btn= (LinearLayout) findViewById(R.id.exchange_btn);
		returnll.setOnClickListener(this);
		exchange_btn.setOnClickListener(this);
	}
	@Override
	protected void initData() {
		// Falls back to 0, the first coupon, when the extra is missing.
		id=getIntent().getIntExtra("id", 0);
		// When no list has been loaded, the text views keep their layout contents, url stays empty
		// and the button keeps its layout visibility.
		if(MyCashCoupon.myCashCouponBean!=null){
			MyCashCouponBeanInfo mCashCouponBeanInfo= MyCashCoupon.myCashCouponBean.data.get(id);
			name.setText(mCashCouponBeanInfo.name);
			exchangeCode.setText("兑换码："+mCashCouponBeanInfo.exchangeCode);
			exchangePwd.setText("兑换密码："+mCashCouponBeanInfo.exchangePwd);
			des.setText("商品信息："+mCashCouponBeanInfo.des);
			des1.setText("使用规则："+mCashCouponBeanInfo.des);
			url=mCashCouponBeanInfo.url;
			// Once a coupon is found, a null or empty url hides the button; otherwise it is shown
			// and its click passes this url on.
			if(url!=null&&!"".equals(url)){
				exchange_btn.setVisibility(View.VISIBLE);
			}else{
				exchange_btn.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if(i == R.id.returnll){
			MyCashCouponExchange.this.finish();
		}else if(i == R.id.exchange_btn){
			startActivity(new Intent(MyCashCouponExchange.this, MyCashWebView.class).putExtra("url", this.url));
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
