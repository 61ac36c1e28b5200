/*
 * Lets the user choose how often voice announcements come during a run: either after a fixed
 * distance or after a fixed number of minutes. The choice is kept in three public static fields,
 * so it outlives this screen and other classes in the same process can read it. onCreate inflates
 * the layout, looks up the views and then registers this activity as the click listener. Each
 * option click writes its value, sets the mode flag and closes the screen.
 */
package com.peldanor.runderful.ui.RunningDetails.runningsetting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.selnora.client.app.UsualActivity;

public class RunningSettingVoiceHzActivity extends UsualActivity implements View.OnClickListener {

    //距离与时间播音之间的setting

    public static float kiloMetersGap = 1;
    /**
     * Minutes between time announcements. It starts at 1 until one of the 5, 10, 15 or 20 minute
     * options is clicked.
     */
    public static int minutesGap = 1;
    /**
     * Selects which gap is in force: false uses kiloMetersGap, which starts at 1 km, and true uses
     * minutesGap. An option of one kind rewrites only its own gap, so the other gap keeps its last
     * value.
     */
    public static boolean isVoiceTime = false;

    private TextView titleTextView;
    private LinearLayout returnLinearLayout;

    private RelativeLayout targetHalf1KmRelativeLayout;
    private RelativeLayout target1KmRelativeLayout;
    private RelativeLayout target2KmRelativeLayout;
    private RelativeLayout target3KmRelativeLayout;

    private RelativeLayout target5minRelativeLayout;
    private RelativeLayout target10minRelativeLayout;
    private RelativeLayout target15minRelativeLayout;
    private RelativeLayout target20minRelativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running_setting_voice_hz);
        // initView must run before initEvent, because initEvent calls setOnClickListener on the
        // fields that initView fills. In the reverse order those fields would still be null.
        initView();
        initEvent();
    }

    private void initEvent() {
        returnLinearLayout.setOnClickListener(this);

        targetHalf1KmRelativeLayout.setOnClickListener(this);
        target1KmRelativeLayout.setOnClickListener(this);
        target2KmRelativeLayout.setOnClickListener(this);
        target3KmRelativeLayout.setOnClickListener(this);

        target5minRelativeLayout.setOnClickListener(this);
        target10minRelativeLayout.setOnClickListener(this);
        target15minRelativeLayout.setOnClickListener(this);
        target20minRelativeLayout.setOnClickListener(this);
    }

    private void initView() {
        titleTextView = (TextView) findViewById(R.id.commontitle);
        returnLinearLayout = (LinearLayout) findViewById(R.id.returnll);


        titleTextView.setText(getResources().getString(R.string.voice_hz));

        titleTextView.setTextColor(Color.rgb(131, 188, 32));

        targetHalf1KmRelativeLayout = (RelativeLayout) findViewById(R.id.setting_voice_hz_0_5k);
        target1KmRelativeLayout = (RelativeLayout) findViewById(R.id.setting_voice_hz_1k);
        target2KmRelativeLayout = (RelativeLayout) findViewById(R.id.setting_voice_hz_2k);
        target3KmRelativeLayout = (RelativeLayout) findViewById(R.id.setting_voice_hz_3k);

        target5minRelativeLayout = (RelativeLayout) findViewById(R.id.setting_voice_hz_5min);
        target10minRelativeLayout = (RelativeLayout) findViewById(R.id.setting_voice_hz_10min);
        target15minRelativeLayout = (RelativeLayout) findViewById(R.id.setting_voice_hz_15min);
        target20minRelativeLayout = (RelativeLayout) findViewById(R.id.setting_voice_hz_20min);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initControl() {

    }

    @Override
    public void onClick(View view) {
        // Routes every registered view by its id. The back row closes without changing anything.
        // Each option row sets its gap, sets isVoiceTime to match its kind and then finishes, so
        // the setting takes effect with no confirm step.
        switch (view.getId()) {
            case R.id.returnll:
                finish();
                break;
            case R.id.setting_voice_hz_0_5k:
                // The float literal is needed here: kiloMetersGap is a float so that
                // half-kilometre steps are possible, unlike the int minutesGap.
                kiloMetersGap = 0.5f;
                isVoiceTime = false;
                finish();
                break;

            case R.id.setting_voice_hz_1k:
                kiloMetersGap = 1f;
                isVoiceTime = false;
                finish();
                break;
            case R.id.setting_voice_hz_2k:
                kiloMetersGap = 2;
                isVoiceTime = false;
                finish();
                break;
            case R.id.setting_voice_hz_3k:
                kiloMetersGap = 3;
                isVoiceTime = false;
                finish();
                break;

            case R.id.setting_voice_hz_5min:
                minutesGap = 5;
                isVoiceTime = true;
                finish();
                break;
            case R.id.setting_voice_hz_10min:
                minutesGap = 10;
                isVoiceTime = true;
                finish();
                break;
            case R.id.setting_voice_hz_15min:
                minutesGap = 15;
                isVoiceTime = true;
                finish();
                break;
            case R.id.setting_voice_hz_20min:
                minutesGap = 20;
                isVoiceTime = true;
                finish();
                break;


        }
    }
}
