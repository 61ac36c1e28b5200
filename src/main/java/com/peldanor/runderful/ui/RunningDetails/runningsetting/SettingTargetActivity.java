/*
 * Lets the user set a running target by distance, duration or calories. Three tabs each show a
 * list of six presets followed by a custom entry. The chosen tab, the last picked row and the
 * results are kept in public static fields, so they outlive this activity and are read back on the
 * next onCreate to restore the tab and the highlighted row. A preset row click stores its value
 * from the matching array and finishes. A row past the presets opens a pop for custom input, and
 * onClick's tvOk case parses the value from static strings on the pop classes.
 */
package com.peldanor.runderful.ui.RunningDetails.runningsetting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.SetTargetAdapter;
import com.peldanor.runderful.ui.pop.SetTargetCalPop;
import com.peldanor.runderful.ui.pop.SetTargetDistancePop;
import com.peldanor.runderful.ui.pop.SetTargetTimePop;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.frame.UsualContainer;

/*
 * 设定目标
 */
public class SettingTargetActivity extends UsualActivity implements View.OnClickListener {
    private TextView titleTextView;
    private LinearLayout returnLinearLayout;

    private RelativeLayout disRelativeLayout;
    private RelativeLayout timeRelativeLayout;
    private RelativeLayout calRelativeLayout;
    private TextView disTextView;
    private TextView timeTextView;
    private TextView calTextView;

    private View disView;
    private View timeView;
    private View calView;

    private ListView listView;

    private View setTargetDistanceView;
    private View setTargetTimeView;
    SetTargetDistancePop setTargetDistancePop;
    SetTargetTimePop setTargetTimePop;
    SetTargetCalPop setTargetCalPop;

    private BaseAdapter adapter;

    //tab流程
    public static final int DISTANCE = 1;
    public static final int CAL = 2;
    public static final int TIME = 3;
    /**
     * Current tab: DISTANCE, CAL or TIME. The value 0 means no tab has been chosen yet, and
     * onCreate and setData treat it as distance. Because it is static, it carries over to the next
     * time this screen opens.
     */
    public static int setTargetFlag = 0;

    //标记用户最近一次点击目标是第几个
    public static int lastPosition = -1;


    /**
     * The tab that was active when this instance was created, copied from setTargetFlag only when
     * that value was nonzero. setData(int) uses it to decide whether the remembered lastPosition
     * belongs to the tab being shown.
     */
    private int mSelFlag;

    //用于存储结果
    public static float resDIS;
    public static int resHour;
    public static int resMinute;
    public static int resSecs;
    public static int resCAL;

    /**
     * The three preset arrays each hold six values, one per list position from 0 to 5. This is why
     * the item click treats position 5 as the last preset.
     */
    private int[] calNumber = {300, 600, 900, 1200, 1500, 1800};
    /**
     * Time presets are in minutes. The item click splits them, so 120 becomes resHour 2 and
     * resMinute 0, and 30 becomes resHour 0 and resMinute 30.
     */
    private int[] timeNumber = {10, 12, 30, 60, 120, 180};
    private float[] disNumber = {1.0f, 3.0f, 5.0f, 10.0f, 21.0975f, 42.195f};

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to come before setContentView, because Android throws if a window
        // feature is requested after the content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting_target);
        initView();
        initEvent();
        initData();
        // Clears all three tab highlights before the switch below highlights the tab saved in
        // setTargetFlag, with 0 falling back to the distance tab.
        setIndicatorDefault();
        if (setTargetFlag != 0) {
            mSelFlag = setTargetFlag;
        }
        switch (setTargetFlag) {
            case 0:
                setSelectedIndicator(disTextView, disView);
                break;
            case DISTANCE:
                setSelectedIndicator(disTextView, disView);
                break;
            case TIME:
                setSelectedIndicator(timeTextView, timeView);
                break;
            case CAL:
                setSelectedIndicator(calTextView, calView);
                break;
        }
        // Uses the two-argument setData so that the row picked on a previous visit is handed to
        // the adapter, whichever tab it belongs to.
        setData(setTargetFlag, lastPosition);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initControl() {
    }

    private void setData(int targetFlag, int lastPosition) {
        // Maps 0 to DISTANCE so that the adapter is always given a real tab id.
        if (targetFlag == 0) {
            targetFlag = 1;
        }
        //使用带有选中记录的构造函数
        adapter = new SetTargetAdapter(this, targetFlag, lastPosition);
        listView.setAdapter(adapter);
    }

    private void setData(int targetFlag) {
        if (targetFlag == 0) {
            targetFlag = 1;
        }
        // The remembered row is passed only when the tab being shown is the one active at creation
        // and a row has been picked. Example: opened on TIME with lastPosition 2, tapping the
        // distance tab builds a plain adapter, and tapping time again gets the adapter with row 2.
        if (targetFlag == mSelFlag && mSelFlag != 0 && lastPosition != -1) {
            adapter = new SetTargetAdapter(this, targetFlag, lastPosition);
            listView.setAdapter(adapter);
        } else {
            adapter = new SetTargetAdapter(this, targetFlag);
            listView.setAdapter(adapter);
        }
    }

    private void initEvent() {
        disRelativeLayout.setOnClickListener(this);
        timeRelativeLayout.setOnClickListener(this);
        calRelativeLayout.setOnClickListener(this);
        returnLinearLayout.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Only positions 0 to 5 index the preset arrays. Higher positions are the custom
                // entry and do not overwrite lastPosition.
                if (position <= 5) {
                    lastPosition = position;
                }

                // Branches on the tab set at click time. Case 0 behaves like DISTANCE and then
                // fixes the flag to DISTANCE, so a later tvOk click, which has no case for 0,
                // reads the custom distance.
                switch (setTargetFlag) {
                    case 0:
                        if (position <= 5) {
                            resDIS = disNumber[position];
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // Dismisses any pop still showing before a new one replaces the
                            // reference, so two distance pops are not left on screen together.
                            if (null != setTargetDistancePop && setTargetDistancePop.isShowing()) {
                                setTargetDistancePop.dismiss();
                            }
                            // The pop gets the pre-inflated view, the screen size held by the
                            // application singleton and this activity twice. onClick's tvOk case
                            // is where the value left in SetTargetDistancePop.resultDistance is
                            // read.
                            setTargetDistancePop = new SetTargetDistancePop(setTargetDistanceView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH, UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, SettingTargetActivity.this, SettingTargetActivity.this);
                            setTargetDistancePop.show();
                        }
                        setTargetFlag = DISTANCE;
                        break;
                    case DISTANCE:
                        if (position <= 5) {
                            resDIS = disNumber[position];
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            if (null != setTargetDistancePop && setTargetDistancePop.isShowing()) {
                                setTargetDistancePop.dismiss();
                            }
                            setTargetDistancePop = new SetTargetDistancePop(setTargetDistanceView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH, UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, SettingTargetActivity.this, SettingTargetActivity.this);
                            setTargetDistancePop.show();
                        }
                        setTargetFlag = DISTANCE;
                        break;
                    case TIME:
                        if (position <= 5) {
                            // Integer division gives whole hours and the remainder gives minutes;
                            // for example, 180 gives 3 and 0.
                            resHour = timeNumber[position] / 60;
                            resMinute = timeNumber[position] % 60;
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            if (null != setTargetTimePop && setTargetTimePop.isShowing()) {
                                setTargetTimePop.dismiss();
                            }
                            setTargetTimePop = new SetTargetTimePop(setTargetTimeView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH, UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, SettingTargetActivity.this, SettingTargetActivity.this);
                            setTargetTimePop.show();
                        }
                        break;
                    case CAL:
                        if (position <= 5) {
                            resCAL = calNumber[position];
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            if (null != setTargetCalPop && setTargetCalPop.isShowing()) {
                                setTargetCalPop.dismiss();
                            }
                            setTargetCalPop = new SetTargetCalPop(setTargetTimeView, UsualContainer.getInstance().getApplication().SCREEN_WIDTH, UsualContainer.getInstance().getApplication().SCREEN_HEIGHT, SettingTargetActivity.this, SettingTargetActivity.this);
                            setTargetCalPop.show();
                        }
                        break;
                }
            }
        });
    }

    private void initView() {
        returnLinearLayout = (LinearLayout) findViewById(R.id.returnll);
        titleTextView = (TextView) findViewById(R.id.commontitle);
        titleTextView.setText(getResources().getString(R.string.set_target));
        disRelativeLayout = (RelativeLayout) findViewById(R.id.set_target_distance_rl);
        timeRelativeLayout = (RelativeLayout) findViewById(R.id.set_target_time_rl);
        calRelativeLayout = (RelativeLayout) findViewById(R.id.set_target_cal_rl);
        disTextView = (TextView) findViewById(R.id.distance_tv);
        timeTextView = (TextView) findViewById(R.id.time_tv);
        calTextView = (TextView) findViewById(R.id.cal_tv);

        disView = findViewById(R.id.distance_view);
        timeView = findViewById(R.id.time_view);
        calView = findViewById(R.id.cal_view);

        listView = (ListView) findViewById(R.id.set_target_lv);
        // Both pop layouts are inflated once here with no parent and are reused by every pop the
        // item clicks create.
        setTargetDistanceView = SettingTargetActivity.this.getLayoutInflater().inflate(R.layout.pop_set_target_distance, null);
        setTargetTimeView = SettingTargetActivity.this.getLayoutInflater().inflate(R.layout.pop_set_target_time, null);
    }

    @Override
    public void onClick(View v) {
        context = this;
        switch (v.getId()) {
            case R.id.returnll:
                finish();
                break;
            case R.id.set_target_distance_rl:
                // Each tab click first saves the tab in the static flag, because both the item
                // listener and the tvOk case branch on it. It then repaints the indicators and
                // reloads the list.
                SettingTargetActivity.setTargetFlag = DISTANCE;
                setIndicatorDefault();
                setSelectedIndicator(disTextView, disView);
                setData(DISTANCE);
                break;
            case R.id.set_target_time_rl:
                SettingTargetActivity.setTargetFlag = TIME;
                setIndicatorDefault();
                setSelectedIndicator(timeTextView, timeView);
                setData(TIME);
                break;
            case R.id.set_target_cal_rl:
                SettingTargetActivity.setTargetFlag = CAL;
                setIndicatorDefault();
                setSelectedIndicator(calTextView, calView);
                setData(CAL);
                break;
            // Reads the custom value that the matching pop left in a static string. When
            // setTargetFlag is 0, no case matches and nothing happens.
            case R.id.tvOk:
                switch (setTargetFlag) {
                    case DISTANCE:
                        // Float.parseFloat throws NumberFormatException on text that is not a
                        // number and NullPointerException on null, and neither is caught here.
                        resDIS = Float.parseFloat(SetTargetDistancePop.resultDistance);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case CAL:
                        resCAL = Integer.parseInt(SetTargetCalPop.resultCAL);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    case TIME:
                        // The time string is split on ':' and read as hours and then minutes, so
                        // "1:45" sets resHour 1 and resMinute 45. A string with fewer than two
                        // parts throws ArrayIndexOutOfBoundsException.
                        String[] res = SetTargetTimePop.resTIME.split(":");
                        resHour = Integer.parseInt(res[0]);
                        resMinute = Integer.parseInt(res[1]);
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                }
                break;
        }
    }

    /**
     * Resets every tab to the grey text colour and hides each underline by setting its alpha to 0,
     * which keeps its space in the layout.
     */
    void setIndicatorDefault() {
        disTextView.setTextColor(Color.rgb(144, 144, 144));
        timeTextView.setTextColor(Color.rgb(144, 144, 144));
        calTextView.setTextColor(Color.rgb(144, 144, 144));

        disView.setAlpha(0.0f);
        timeView.setAlpha(0.0f);
        calView.setAlpha(0.0f);
    }

    /**
     * Highlights one tab: the text and the underline get the same colour, and the underline is
     * made fully opaque again.
     */
    void setSelectedIndicator(TextView type, View indicator) {
        type.setTextColor(Color.rgb(59, 211, 149));
        indicator.setBackgroundColor(Color.rgb(59, 211, 149));
        indicator.setAlpha(1f);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
