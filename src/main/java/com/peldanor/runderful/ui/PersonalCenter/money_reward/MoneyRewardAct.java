/*
 * Shows a static screen inflated from the reward layout; it loads no data and attaches no
 * listeners.
 */
package com.peldanor.runderful.ui.PersonalCenter.money_reward;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.peldanor.runderful.R;

public class MoneyRewardAct extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hunter_reward);


    }
}
