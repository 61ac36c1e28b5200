/*
 * Shows a single screen by setting the activity_every_session layout in onCreate;
 * JionRewardActivity opens it when its rl_jine view is clicked.
 */
package com.peldanor.runderful.ui.PersonalCenter.rewardhunter.activity;

import android.os.Bundle;

import com.peldanor.runderful.R;
import com.selnora.client.app.UsualActivity;

/**
 * 每期信息
 */

public class EverySessionActivity extends UsualActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_every_session);
    }

    @Override
    protected void initControl() {

    }

    @Override
    protected void initData() {

    }
}
