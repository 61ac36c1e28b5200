/*
 * Shows the payment page for the bounty challenge. The static startActivity packs the anticipated
 * reward and the agreed amount into the Intent, and initData reads them back under the same keys
 * to show them with a 元 suffix. Pressing pay opens JionRewardActivity and closes this page, while
 * either back control only closes it.
 */
package com.peldanor.runderful.ui.PersonalCenter.rewardhunter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.selnora.client.app.UsualActivity;

/**
 * description : 赏金猎人支付页面
 */

public class RewardPayActivity extends UsualActivity implements View.OnClickListener{
    private ImageView iv_back;
    private TextView tv_rewardall;
    private TextView tv_yupay;
    private TextView tv_pay;

    /**
     * Callers should use this helper so the extra keys match those read in initData; a missing
     * extra reads as null and shows as "null元".
     */
    public static void startActivity(Context context, String anticipatedreward, String agreedamount) {
        Intent intent = new Intent(context, RewardPayActivity.class);
        intent.putExtra("anticipatedreward",anticipatedreward);
        intent.putExtra("agreedamount", agreedamount);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_pay);
    }

    @Override
    protected void initControl() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_rewardall = (TextView) findViewById(R.id.tv_rewardall);
        tv_yupay = (TextView) findViewById(R.id.tv_yupay);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        iv_back.setOnClickListener(this);
        findViewById(R.id.iv_back_ll).setOnClickListener(this);
        tv_pay.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Extras are read with getStringExtra, so they must have been put as strings, as
        // startActivity does.
        tv_rewardall.setText(getIntent().getStringExtra("anticipatedreward")+"元");
        tv_yupay.setText(getIntent().getStringExtra("agreedamount")+"元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_ll:
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_pay://点击支付跳转JionRewardActivity
                // Finishing right after starting the contestant page takes the payment page off
                // the back stack, so back from there skips it.
                startActivity(new Intent(this,JionRewardActivity.class));
                finish();
                break;
        }
    }
}
