package com.peldanor.runderful.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.peldanor.runderful.R;
import com.selnora.client.util.PreferenceUtils;

/**
 * Welcome page of the first start (Splash sends a start with pref "isfirst" here). Start marks the
 * first start as done and goes on to log in.
 */
public class WelcomeUI extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcomeui);
        findViewById(R.id.welcome_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        PreferenceUtils.setBoolean(this, "isfirst", false);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
