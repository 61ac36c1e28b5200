/*
 * Shows the contestant page. onCreate sets the activity_jionreward layout, and the initControl
 * override looks up the header, name and progress views and registers this activity as click
 * listener for two of them. onClick then either closes the page or opens EverySessionActivity.
 * RewardPayActivity starts this page after its pay button is pressed.
 */
package com.peldanor.runderful.ui.PersonalCenter.rewardhunter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.selnora.client.app.UsualActivity;

/**
 * 参赛选手页
 */

public class JionRewardActivity extends UsualActivity implements View.OnClickListener{
    private TextView tv_jindu;
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_tian;
    private TextView tv_houqu;
    private TextView tv_total;
    private LinearLayout returnll;
    private RelativeLayout rl_jine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jionreward);
    }

    @Override
    protected void initControl() {
        // The view lookups only succeed once setContentView has run in onCreate, so this hook must
        // be called after the layout is set.
        rl_jine = (RelativeLayout) findViewById(R.id.rl_jine);
        returnll = (LinearLayout) findViewById(R.id.returnll);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_tian = (TextView) findViewById(R.id.tv_tian);
        tv_houqu = (TextView) findViewById(R.id.tv_houqu);
        tv_jindu = (TextView) findViewById(R.id.tv_jindu);
        tv_total = (TextView) findViewById(R.id.tv_total);


        // Only these two views get this listener, so onClick sees clicks from returnll and rl_jine
        // alone.
        returnll.setOnClickListener(this);
        rl_jine.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id: returnll closes the page, and rl_jine opens the per-period
        // screen on top of this one.
        switch (v.getId()){
            case R.id.returnll:
                finish();
                break;
            case R.id.rl_jine:
                startActivity(new Intent(this,EverySessionActivity.class));
                break;
        }
    }
}
