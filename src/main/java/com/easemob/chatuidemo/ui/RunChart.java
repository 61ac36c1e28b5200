/*
 * Hosts two ranking pages in a ViewPager, RunChartRunner at index 0 and RunChartRunGroup at index
 * 1, under a two-tab header whose text colour and underline mark the selected page. onCreate calls
 * initControl, which finds the views and creates the fragments and their list, and then initData,
 * which fills the list, attaches the adapter and picks the start page. Any non-null "flg" extra
 * opens the group page; without it the runner page opens. Tapping a tab sets the pager's current
 * item, and swiping reaches OnPageChange, which repaints the header with the same styling as the
 * click path.
 */
package com.easemob.chatuidemo.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.RunnerChart;
import com.easemob.chatuidemo.adapter.RunChartTabAdapter;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RunChart extends FragmentActivity implements View.OnClickListener {
    private LinearLayout returnll;
    private LinearLayout runner;
    private LinearLayout run_group;
    private View runner_line;
    private View run_group_line;
    private ViewPager viewPager;
    private FragmentPagerAdapter fAdapter;
    private List<Fragment> list_fragment;
    private TextView runner_txt;
    private TextView run_group_txt;
    /**
     * Both fragment instances are created once in initControl and reused as the two pager pages.
     */
    private RunChartRunner runChartRunner = null;
    private RunChartRunGroup runChartRunGroup = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.runchart);
        // initControl must run first: initData adds to list_fragment, which is null until
        // initControl creates it.
        initControl();
        initData();

    }

    protected void initControl() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        returnll = (LinearLayout) findViewById(R.id.returnll);
        runner = (LinearLayout) findViewById(R.id.runner);
        run_group = (LinearLayout) findViewById(R.id.run_group);
        runner_line = findViewById(R.id.runner_line);
        run_group_line = findViewById(R.id.run_group_line);
        runner_txt = (TextView) findViewById(R.id.runner_txt);
        run_group_txt = (TextView) findViewById(R.id.run_group_txt);

        runChartRunner = new RunChartRunner();
        runChartRunGroup = new RunChartRunGroup();
        list_fragment = new ArrayList<Fragment>();

        runner.setOnClickListener(this);
        returnll.setOnClickListener(this);
        run_group.setOnClickListener(this);

    }

    protected void initData() {

        // List order fixes the page indices, 0 for the runner page and 1 for the group page, which
        // onClick and OnPageChange both rely on.
        list_fragment.add(runChartRunner);
        list_fragment.add(runChartRunGroup);

        fAdapter = new RunChartTabAdapter(getSupportFragmentManager(), list_fragment);
        viewPager.addOnPageChangeListener(new OnPageChange());
        // With only two pages, a limit of 2 keeps both fragments alive off screen, so swiping back
        // does not rebuild a page or re-request its list.
        viewPager.setOffscreenPageLimit(2);
        // The adapter is attached before setCurrentItem below, so the requested index exists when
        // it is selected.
        viewPager.setAdapter(fAdapter);

        String flg = getIntent().getStringExtra("flg");

        // The value of flg is not inspected; an empty string also opens the group page, and
        // RunChartRunGroup reads the same extra to pick its initial filter.
        if (flg != null) {
            runner_txt.setTextColor(getResources().getColor(R.color.match_grey_line));
            runner_line.setVisibility(View.INVISIBLE);
            run_group_line.setVisibility(View.VISIBLE);
            run_group_txt.setTextColor(getResources().getColor(R.color.loginbtn_back));
            run_group_line.setBackgroundColor(getResources().getColor(R.color.loginbtn_back));
            // The header is styled directly here because selecting index 0 on a fresh pager
            // changes nothing and so produces no page-selected callback to style it.
            viewPager.setCurrentItem(1);
        } else {
            runner_txt.setTextColor(getResources().getColor(R.color.loginbtn_back));
            runner_line.setVisibility(View.VISIBLE);
            runner_line.setBackgroundColor(getResources().getColor(R.color.loginbtn_back));
            run_group_txt.setTextColor(getResources().getColor(R.color.match_grey_line));
            run_group_line.setVisibility(View.INVISIBLE);
            viewPager.setCurrentItem(0);
        }

    }

    /**
     * Posts lang, token, type "1" and pageNo "0" to the personal ranking endpoint and passes a
     * parsed RunnerChart to setData when the reply succeeds.
     */
    private void getData() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("lang", SysConstants.LANG);
        param.put("token", PreferenceUtils.getToken(this));
        param.put("type", "1");
        param.put("pageNo", "0");

        VolleyJson.postJson("http://app.example:9999/marathon/run/log/getRunOneselfRanking", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only a message whose what is 100 is treated as a reply, and it is parsed only
                // when retCode is 0; any parsing exception is printed and the screen stays
                // unchanged.
                switch (msg.what) {
                    case 100:
                        String str = (String) msg.obj;
                        try {
                            if (JsonUtils.getResult(str).getRetCode() == 0) {
                                RunnerChart runnerChart = JsonUtils.object(str, RunnerChart.class);
                                setData(runnerChart);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }, param, this);

    }

    private void setData(RunnerChart runnerChart) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.runner:
                runner_txt.setTextColor(getResources().getColor(R.color.loginbtn_back));
                runner_line.setVisibility(View.VISIBLE);
                runner_line.setBackgroundColor(getResources().getColor(R.color.loginbtn_back));
                run_group_txt.setTextColor(getResources().getColor(R.color.match_grey_line));
                run_group_line.setVisibility(View.INVISIBLE);
                viewPager.setCurrentItem(0);
                break;
            case R.id.run_group:
                runner_txt.setTextColor(getResources().getColor(R.color.match_grey_line));
                runner_line.setVisibility(View.INVISIBLE);
                run_group_line.setVisibility(View.VISIBLE);
                run_group_txt.setTextColor(getResources().getColor(R.color.loginbtn_back));
                run_group_line.setBackgroundColor(getResources().getColor(R.color.loginbtn_back));
                viewPager.setCurrentItem(1);
                break;
            // The return area simply closes the activity.
            case R.id.returnll:
                finish();
                break;
        }
    }

    /**
     * Only onPageSelected acts: arg0 is the newly selected page index, and any index other than 0
     * or 1 leaves the header untouched.
     */
    class OnPageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            if (arg0 == 0) {
                runner_txt.setTextColor(RunChart.this.getResources().getColor(R.color.loginbtn_back));
                runner_line.setVisibility(View.VISIBLE);
                runner_line.setBackgroundColor(RunChart.this.getResources().getColor(R.color.loginbtn_back));
                run_group_txt.setTextColor(RunChart.this.getResources().getColor(R.color.match_grey_line));
                run_group_line.setVisibility(View.INVISIBLE);
            } else if (arg0 == 1) {
                runner_txt.setTextColor(RunChart.this.getResources().getColor(R.color.match_grey_line));
                runner_line.setVisibility(View.INVISIBLE);
                run_group_line.setVisibility(View.VISIBLE);
                run_group_txt.setTextColor(RunChart.this.getResources().getColor(R.color.loginbtn_back));
                run_group_line.setBackgroundColor(RunChart.this.getResources().getColor(R.color.loginbtn_back));
            }
        }
    }
}
