/*
 * Shows a chosen fun-run route's picture and required distance, and on confirmation launches
 * GaodeRunningActivity with fun-run state stored in SysConstants and in preferences. The route id,
 * picture url and distance text arrive as intent extras. onCreate copies the distance and id into
 * SysConstants before the views are bound, and initData later fills the views from the saved
 * fields. Each time the screen resumes, it marks the tracking as not running and posts a
 * stop_gaode_service event.
 */
package com.peldanor.runderful.ui.RunningDetails.funnyrunning;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.RunningDetails.GaodeRunningActivity;
import com.peldanor.runderful.ui.RunningDetails.runningsetting.SettingTargetActivity;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.util.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 比赛的路线展示 比赛路线的选择
 */
public class ConfirmPathActivity extends UsualActivity implements View.OnClickListener{

    private LinearLayout returnLinearLayout;
    private TextView confirmTextView, confirmDetailTextView;
    private ImageView backgroundImageView;

    private String id, picurl, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_path);
        Bundle bundle = this.getIntent().getExtras();
        id = bundle.getString("id");
        picurl = bundle.getString("picurl");
        type = bundle.getString("type");
        // type is expected in a form like "5km": removing "km" leaves "5", which is parsed to 5
        // and stored as the fun-run distance. Text that is still not a whole number after this
        // makes parseInt throw.
        SysConstants.funnyDistnace = Integer.parseInt(type.replace("km", ""));
        SysConstants.funnyPathID = id;
        initView();
    }

    private void initView() {
        TextView titleTextView = (TextView) findViewById(R.id.commontitle);
        titleTextView.setText(getString(R.string.confirm_path));
        returnLinearLayout = (LinearLayout) findViewById(R.id.returnll);
        confirmTextView = (TextView) findViewById(R.id.activity_confirm_button_tv);
        confirmDetailTextView = (TextView) findViewById(R.id.activity_confirm_tv);
        backgroundImageView = (ImageView) findViewById(R.id.activity_confirm_path_iv);
    }

    @Override
    protected void initControl() {
        returnLinearLayout.setOnClickListener(this);
        confirmTextView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(type)){
            // The hint text is built around the raw type string, so the unit shown is whatever the
            // extra carried.
            confirmDetailTextView.setText("必须跑完" + type + " 才能获得这张轨迹图哦！");
        }
        if (!TextUtils.isEmpty(picurl)) {
            Glide.with(this).load(picurl).into(backgroundImageView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                this.finish();
                break;
            case R.id.activity_confirm_button_tv:
                // re_run again is set to 5 before either launch, replacing the 3 written in
                // onResume.
                PreferenceUtils.setString(getApplicationContext(), "re_run again", "5");
                if (!com.peldanor.runderful.conf.SysConstants.isNewRunning){
                    Intent intent = new Intent(UsualApplication.mContext, GaodeRunningActivity.class);
                    startActivity(intent);
                }else {
                    // Only a new run resets the target selection to -1 and marks the run as a fun
                    // run. It also persists the distance and the flag as strings, so preferences
                    // hold them alongside the static fields.
                    SettingTargetActivity.lastPosition = -1;
                    com.peldanor.runderful.conf.SysConstants.isFunnyRunning = true;
                    PreferenceUtils.setString(getApplicationContext(), "funnyDistnace", com.peldanor.runderful.conf.SysConstants.funnyDistnace + "");
                    PreferenceUtils.setString(getApplicationContext(), "isFunnyRunning" , "true");
                    Intent intent = new Intent(UsualApplication.mContext, GaodeRunningActivity.class);
                    startActivity(intent);
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These writes and the stop event run on every resume, including the first display and any
        // return from the running screen.
        PreferenceUtils.setString(getApplicationContext(), "is service run", "no");
        PreferenceUtils.setString(getApplicationContext(), "re_run again", "3");
        EventBus.getDefault().post("stop_gaode_service");
    }
}
