/*
 * Lets the user confirm or change a birthday through year, month and day pickers before a
 * heart-rate run starts. initData loads the stored birthday into mYear, mMonth, mDay and the three
 * labels. Each picker writes its choice straight into its label. On confirm, the labels are
 * compared with the loaded values, and only a changed birthday is sent to the server and saved
 * locally before startAct opens the running screen. initControl must run before initData, because
 * initData writes to views that initView looks up.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.pop.CommonPop;
import com.peldanor.runderful.util.DateUtils;
import com.peldanor.runderful.util.ToastUtils;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RateVerifyAgeActivity extends UsualActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_year, tv_month, tv_day, tv_sure;
    private LinearLayout llyt_year, llyt_month, llyt_day;

    private View mYearPopView, mMonthPopView, mDayPopView;
    /**
     * All three pickers share this field. Each selection callback reads myCurrentProviceName from
     * it at tap time, so it refers to the most recently created popup.
     */
    private CommonPop mTimePop;

    /**
     * The birthday as loaded at start, used only to detect whether the user changed it.
     */
    private int mYear, mMonth, mDay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rateverifyage);
    }

    @Override
    protected void initControl() {
        initView();
        setListener();
    }

    @Override
    protected void initData() {
        // Each picker gets its own inflated copy of the same popup layout.
        mYearPopView = View.inflate(this, R.layout.pop_address,  null);
        mMonthPopView = View.inflate(this, R.layout.pop_address, null);
        mDayPopView = View.inflate(this, R.layout.pop_address,  null);

        // The birthday is stored as year, month and day joined by hyphens, with a fixed default
        // when none is saved. parseInt drops leading zeros, so a stored 08 is shown as 8.
        String birthday = PreferenceUtils.getString(this, "HeartRate_Birthday", "1993-08-04");
        String[] split = birthday.split("-");
        tv_year.setText(((mYear = Integer.parseInt(split[0])) + ""));
        tv_month.setText(((mMonth = Integer.parseInt(split[1])) + ""));
        tv_day.setText(((mDay = Integer.parseInt(split[2])) + ""));
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_year = (TextView) findViewById(R.id.tv_year);
        llyt_year = (LinearLayout) findViewById(R.id.llyt_year);
        tv_month = (TextView) findViewById(R.id.tv_month);
        llyt_month = (LinearLayout) findViewById(R.id.llyt_month);
        tv_day = (TextView) findViewById(R.id.tv_day);
        llyt_day = (LinearLayout) findViewById(R.id.llyt_day);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        findViewById(R.id.iv_back_ll).setOnClickListener(this);
        llyt_year.setOnClickListener(this);
        llyt_month.setOnClickListener(this);
        llyt_day.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_ll:
            case R.id.iv_back:
                finish();
                break;
            case R.id.llyt_year:
                List<String> yearList = new ArrayList<>();
                for(int i=1950;i<=2016;i++){
                    yearList.add(i+"");
                }
                mTimePop = new CommonPop(mYearPopView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH,
                        UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_year.setText(mTimePop.myCurrentProviceName);
                    }
                }, this, yearList);
                mTimePop.show();
                break;
            case R.id.llyt_month:
                List<String> monthList = new ArrayList<>();
                for(int i=1;i<=12;i++){
                    monthList.add(i+"");
                }
                mTimePop = new CommonPop(mMonthPopView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH,
                        UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After a month is picked, a day larger than DateUtils.getDayNum for the
                        // shown year and month is lowered to that count, so the day stays within
                        // the new month.
                        tv_month.setText(mTimePop.myCurrentProviceName);
                        int y = Integer.parseInt(tv_year.getText().toString().trim());
                        int m = Integer.parseInt(tv_month.getText().toString().trim());
                        if (Integer.parseInt(tv_day.getText().toString().trim()) > DateUtils.getDayNum(y, m)) {
                            tv_day.setText(DateUtils.getDayNum(y, m) + "");
                        }
                    }
                }, this, monthList);
                mTimePop.show();
                break;
            case R.id.llyt_day:
                try {
                    // The day list is built from the currently shown year and month, so its length
                    // follows DateUtils.getDayNum for them.
                    int y = Integer.parseInt(tv_year.getText().toString().trim());
                    int m = Integer.parseInt(tv_month.getText().toString().trim());
                    List<String> dayList = new ArrayList<>();
                    for (int i = 1; i <= DateUtils.getDayNum(y, m); i++) {
                        dayList.add(i + "");
                    }
                    mTimePop = new CommonPop(mDayPopView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH,
                            UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tv_day.setText(mTimePop.myCurrentProviceName);
                        }
                    }, this, dayList);
                    mTimePop.show();
                } catch (Exception e) {
                    // Year or month not selectable yet; no day list is shown
                }
                break;
            case R.id.tv_sure:
                // Unchanged birthday needs no server update
                if (mYear == Integer.parseInt(tv_year.getText().toString())
                        && mMonth == Integer.parseInt(tv_month.getText().toString())
                        && mDay == Integer.parseInt(tv_day.getText().toString())) {
                    startAct();
                } else {
                    LinkedHashMap<String, String> params = new LinkedHashMap<>();
                    params.put("lang", SysConstants.LANG);
                    params.put("token", PreferenceUtils.getToken(this));
                    // The request key is spelled brithday; its value joins the labels with hyphens
                    // and no zero padding.
                    params.put("brithday", tv_year.getText().toString()+"-"+tv_month.getText().toString()+"-"+tv_day.getText().toString());

                    VolleyJson.postJson("http://api.heartapp.example:9999/marathon/fifteen/user/log/modifyUserBrithday", new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case 100:
                                    ToastUtils.showMessage("设置成功");
                                    // The same unpadded string is saved locally, and initData can
                                    // split and parse it back on the next visit.
                                    PreferenceUtils.setString(RateVerifyAgeActivity.this, "HeartRate_Birthday", tv_year.getText().toString()+"-"+tv_month.getText().toString()+"-"+tv_day.getText().toString());
                                    startAct();
                                    break;
                                // On failure the user stays on this screen and the stored birthday
                                // is not changed.
                                case 101:
                                    ToastUtils.showMessage("修改失败");
                                    break;
                            }
                        }
                    }, params, this);
                }
                break;
        }
    }

    /**
     * Sets two preference values, then opens GaodeRunningActivity with isHeartRate true; this
     * activity is not finished, so it stays beneath the running screen.
     */
    private void startAct() {
        PreferenceUtils.setBoolean(RateVerifyAgeActivity.this, "heartrate_in_first", true);
        PreferenceUtils.setString(RateVerifyAgeActivity.this, "re_run again", "5");
        Intent intent = new Intent(RateVerifyAgeActivity.this, GaodeRunningActivity.class);
        intent.putExtra("isHeartRate", true);
        startActivity(intent);
    }
}
