/*
 * Lets the user pick a 2D or a satellite map and stores the pick as a long under the preference
 * key "maptype", with 1 for 2D and 2 for satellite. onCreate inflates the layout, initView binds
 * the views and shows the check mark for the saved pick, and initEvent then registers this
 * activity as the click listener. Tapping a row hides both check marks, shows the tapped one and
 * saves its code at once, so there is no separate save step. The return row just finishes the
 * activity.
 */
package com.peldanor.runderful.ui.RunningDetails.runningsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;

/**
 * @see 地图设置
 */
public class MapSettingActivity extends UsualActivity implements View.OnClickListener {

    private LinearLayout returnLinearLayout;
    private LinearLayout twodMapLinearLayout;
    private LinearLayout satelliteMapLinearLayout;
    private ImageView twodSelectedImageView;
    private ImageView satelliteSelectedImageView;
    private TextView titileTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running_setting_map);
        // initView must run first, because initEvent uses the layout fields it assigns.
        initView();
        initEvent();
    }

    private void initEvent() {
        twodMapLinearLayout.setOnClickListener(this);
        satelliteMapLinearLayout.setOnClickListener(this);
        returnLinearLayout.setOnClickListener(this);
    }

    /**
     * Hides both check marks so that only the one setClick shows next is visible.
     */
    private void setUnclick() {
        twodSelectedImageView.setVisibility(View.GONE);
        satelliteSelectedImageView.setVisibility(View.GONE);
    }

    /**
     * Flag 1 marks and saves 2D and flag 2 marks and saves satellite; any other value does
     * nothing.
     */
    private void setClick(int flag) {
        switch (flag) {
            case 1:
                twodSelectedImageView.setVisibility(View.VISIBLE);
                PreferenceUtils.setLong(getApplicationContext(), "maptype", 1);
                break;
            case 2:
                satelliteSelectedImageView.setVisibility(View.VISIBLE);
                PreferenceUtils.setLong(getApplicationContext(), "maptype", 2);
                break;
        }
    }

    private void initView() {
        twodSelectedImageView = (ImageView) findViewById(R.id.running_setting_map_twod_iv);
        satelliteSelectedImageView = (ImageView) findViewById(R.id.running_setting_map_satellite_iv);
        twodMapLinearLayout = (LinearLayout) findViewById(R.id.running_setting_map_twod_ll);
        satelliteMapLinearLayout = (LinearLayout) findViewById(R.id.running_setting_map_satellite_ll);
        returnLinearLayout = (LinearLayout) findViewById(R.id.returnll);
        titileTextView = (TextView) findViewById(R.id.commontitle);
        titileTextView.setText(getResources().getString(R.string.map_setting));

        // A missing preference reads as 0, which is shown as 2D.
        long flag = PreferenceUtils.getLong(getApplicationContext(), "maptype", 0);
        if (flag == 0) {
            twodSelectedImageView.setVisibility(View.VISIBLE);
        } else {
            // A stored value other than 0, 1 or 2 leaves both check marks as the layout set them.
            switch ((int) flag) {
                case 1:
                    twodSelectedImageView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    satelliteSelectedImageView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    protected void initControl() {

    }

    @Override
    protected void initData() {
        long flag = PreferenceUtils.getLong(getApplicationContext(), "maptype", 0);
    }

    /**
     * 事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                finish();
                break;
            case R.id.running_setting_map_twod_ll:
                setUnclick();
                setClick(1);
                break;
            case R.id.running_setting_map_satellite_ll:
                setUnclick();
                setClick(2);
                break;
        }
    }
}
