/*
 * Shows the bounty-hunter challenge page. onCreate binds the header views and five ViewStubs, then
 * getRule posts the token and language. When the reply reaches the Handler, it is parsed into
 * mBean. setData then chooses which stubs to inflate from the status code, and each init method
 * inflates its stub, finds the views inside it and fills them from the reply. mBean is shared
 * state: initOnGoing reads its run list, and onClick reads the reward amounts from it to open the
 * payment page.
 */
package com.peldanor.runderful.ui.PersonalCenter.rewardhunter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.PersonalCenter.rewardhunter.bean.RewardHunterBean;
import com.peldanor.runderful.util.ToastUtils;
import com.peldanor.runderful.util.UIutils;
import com.google.gson.Gson;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.UIUtils;
import com.selnora.client.volley.VolleyJson;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description : 赏金猎人
 */

public class RewardHunterActivity extends UsualActivity implements View.OnClickListener {
    private ImageView iv_back;
    private ImageView iv_head;
    private TextView tv_name;
    private ViewStub vs_withdrawal;
    private TextView tv_rewardall;//累计获得
    private TextView tv_withdrawal_money;//提现后
    private TextView tv_withdrawal;//提现
    private ViewStub vs_hasRun;
    private TextView tv_totalRun;//累计跑步次数
    private TextView tv_nowBounty;//当前赏金
    private ViewStub vs_nosign;
    private TextView tv_rule;//规则
    private TextView tv_signup;//点击报名

    private ViewStub vs_ongoing;
    private TextView tv_time;
    private TextView tv_progress;
    private TextView tv_total_progress;
    private LinearLayout llyt_complete;
    private LinearLayout llyt_schedule;
    private TextView tv_gold_sum;

    private ViewStub vs_finish;
    private TextView tv_phase;
    private TextView tv_person_all;
    private TextView tv_person_left;
    private TextView tv_money_total;
    private TextView tv_money_avg;
    private TextView tv_finish_status;
    private TextView tv_finish_action;
    private TextView tv1;
    /**
     * Holds the parsed reply from getRule; it stays null until a reply arrives, and onClick and
     * initOnGoing read it afterwards.
     */
    private RewardHunterBean mBean;
    private RelativeLayout rl_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hunter_reward);
        initView();
        setListener();

        // Runs after initView, because setData fills the fields that initView assigns.
        getRule();
    }

    @Override
    protected void initControl() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Fetches the rule and status data and then renders it through setData. It is called only from
     * onCreate, so each stub is inflated at most once per instance.
     */
    private void getRule() {
        Map<String, String> map = new HashMap<>();
        map.put("token", PreferenceUtils.getToken(RewardHunterActivity.this));
        map.put("lang", SysConstants.LANG);

        // The no-argument Handler binds to the main-thread Looper that onCreate runs on, so
        // handleMessage may touch views directly.
        VolleyJson.postJson("http://api.host.example:9999/marathon/fifteen/reward/log/getRemainRule", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // What 100 carries the JSON body in msg.obj and leads to parsing; what 101 only
                // shows the failure toast.
                switch (msg.what) {
                    case 100:
                        Gson gson = new Gson();
                        mBean = gson.fromJson(msg.obj.toString(), RewardHunterBean.class);
                        // A reply counts as usable only when the parsed bean exists and its
                        // retCode is 0; anything else shows the same failure toast as a network
                        // error.
                        if (mBean != null && mBean.getOpResult().getRetCode() == 0) {
                            setData();
                        } else {
                            ToastUtils.showMessage("获取数据失败");
                        }
                        break;
                    case 101:
                        ToastUtils.showMessage("获取数据失败");
                        break;
                }
            }
        }, map, RewardHunterActivity.this);
    }

    /**
     * 初始化数据
     */
    private void setData() {
        RewardHunterBean.DataBean data = mBean.getData();
        tv_name.setText(data.getAliasName());
        UIutils.setGlideCircle(RewardHunterActivity.this,iv_head,data.getPic());
        // The status picks the panels. Statuses 1 and 5 show withdrawal plus sign-up, 2 and 3 show
        // run totals plus the ongoing challenge, 4 shows withdrawal plus a successful finish, and
        // 6 and 7 show withdrawal plus a failed finish. Any other value leaves only the name and
        // avatar.
        switch (data.getStatus()) {
            case 1:
                //开始报名还没参赛,要考虑提现功能
                initWithdrawal(data);
                initNoSign(data);
                break;
            case 2:
                //报名成功，有人，这种状态应该不显示提现功能
                initHasRun(data);
                initOnGoing(data);
                break;
            case 3:
                //报名成功，但是没人，这种状态应该不显示提现功能
                initHasRun(data);
                initOnGoing(data);
                break;
            case 4:
                //报名成功，人赛结束，有奖金，要考虑提现功能
                initWithdrawal(data);
                initOnFinish(data,true);
                break;
            case 5:
                //未报名，这时要考虑有钱没钱
                initWithdrawal(data);
                initNoSign(data);
                // This runs after initWithdrawal, so for status 5 the button ends up disabled even
                // when the amounts would enable it.
                tv_withdrawal.setEnabled(false);
                break;
            case 6:
                //报名成功，赛后5天，有人，这时要考虑提现功能
                initWithdrawal(data);
                initOnFinish(data,false);
                break;
            case 7:
                //报名成功，赛后5天，没人,这时要考虑提现功能
                initWithdrawal(data);
                initOnFinish(data,false);
                break;
            default:
                break;
        }
    }

    /**
     * 加载 我的赏金已被领完...
     * @param data
     */
    public void initWithdrawal(RewardHunterBean.DataBean data) {
        // ViewStub.inflate replaces the stub with its layout, and calling it a second time throws,
        // so each init method must run once at most. Its views then join the activity tree, which
        // is why findViewById finds them.
        vs_withdrawal.inflate();
        tv_rewardall = (TextView) findViewById(R.id.tv_rewardall);
        tv_withdrawal_money = (TextView) findViewById(R.id.tv_withdrawal_money);
        tv_withdrawal = (TextView) findViewById(R.id.tv_withdrawal);
        tv_withdrawal.setOnClickListener(this);
        tv_rewardall.setText(data.getTotalMoney() + "元");
        tv_withdrawal_money.setText(data.getPersonMoney() + "元");

        // Both amounts are integer strings, and parseInt throws on any other format. For example,
        // a total of 50 and a personal amount of 30 keep the button clickable, while 30 and 30
        // disable it.
        if (Integer.parseInt(data.getTotalMoney()) > Integer.parseInt(data.getPersonMoney())) {
            tv_withdrawal.setOnClickListener(this);
        } else {
            tv_withdrawal.setEnabled(false);
        }
    }

    /**
     * 累计跑了... 当前赏金
     */
    public void initHasRun(RewardHunterBean.DataBean data) {
        vs_hasRun.inflate();
        tv_totalRun = (TextView) findViewById(R.id.tv_totalRun);
        tv_nowBounty = (TextView) findViewById(R.id.tv_nowBounty);
        // Totalcount is shown in days here, while initOnGoing shows the same value as the total
        // number of attempts.
        tv_totalRun.setText(data.getTotalcount() + "天");
        tv_nowBounty.setText(data.getAgreedamount() + "元");

    }

    /**
     * 未报名
     */
    public void initNoSign(RewardHunterBean.DataBean data) {
        vs_nosign.inflate();
        tv_rule = (TextView) findViewById(R.id.tv_rule);
        tv_signup = (TextView) findViewById(R.id.tv_signup);
        tv_signup.setOnClickListener(this);
        //规则返回回来的content
        tv_rule.setText(data.getRuleContent());
    }

    /**
     * 正在进行 挑战中
     */
    public void initOnGoing(RewardHunterBean.DataBean data) {
        vs_ongoing.inflate();
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_total_progress = (TextView) findViewById(R.id.tv_total_progress);

        llyt_complete = (LinearLayout) findViewById(R.id.llyt_complete);
        llyt_schedule = (LinearLayout) findViewById(R.id.llyt_schedule);
        tv_gold_sum = (TextView) findViewById(R.id.tv_gold_sum);

        llyt_complete.setOnClickListener(this);
        tv_gold_sum.setOnClickListener(this);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Start and end times come as strings of epoch milliseconds. Long.valueOf turns them into
        // a Number, which SimpleDateFormat.format accepts, and they are shown as yyyy-MM-dd.
        tv_time.setText("开始时间: " + sdf.format(Long.valueOf(data.getMatchStarttime())) + " ~ 结束时间: " + sdf.format(Long.valueOf(data.getMatchEndTime())));
        //已经挑战的次数
        tv_progress.setText(data.getRuncount() + "");
        //总次数
        tv_total_progress.setText("/" + data.getTotalcount());

        // With no run records, a grey "no run records" label is added instead, 15dp from the left
        // and 45dp from the top.
        if (mBean.getRunMassage() == null || mBean.getRunMassage().size() == 0) {
            TextView textView = new TextView(this);
            textView.setText("暂无跑步记录");
            textView.setTextSize(14);
            textView.setTextColor(UIUtils.getColor(R.color.color_9b9b9b));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = UIUtils.dip2Px(15);
            params.topMargin = UIUtils.dip2Px(45);
            llyt_schedule.addView(textView, params);
        } else {
            List<RewardHunterBean.RunMessage> runMassage = mBean.getRunMassage();
            for (RewardHunterBean.RunMessage message : runMassage) {
                // Each record inflates its own row with no parent and appends it to llyt_schedule,
                // so rows keep the order of the list.
                View item = View.inflate(this, R.layout.item_rewardhunter_runmessage, null);
                TextView tv_distance = (TextView) item.findViewById(R.id.tv_distance);
                TextView tv_run_time = (TextView) item.findViewById(R.id.tv_run_time);
                TextView tv_run_endtime = (TextView) item.findViewById(R.id.tv_run_endtime);

                tv_distance.setText(message.getTotalKils());
                // Timeconsum is in seconds and is turned into hh:mm:ss by castTime.
                tv_run_time.setText(castTime(message.getTimeconsum()));
                tv_run_endtime.setText(message.getRunfinishdate());
                llyt_schedule.addView(item);
            }
        }
    }


    /**
     * 完成
     */
    public void initOnFinish(RewardHunterBean.DataBean data, final boolean success) {
        vs_finish.inflate();
        tv_phase = (TextView) findViewById(R.id.tv_phase);
        tv_person_all = (TextView) findViewById(R.id.tv_person_all);
        tv_person_left = (TextView) findViewById(R.id.tv_person_left);
        tv_money_total = (TextView) findViewById(R.id.tv_money_total);
        tv_money_avg = (TextView) findViewById(R.id.tv_money_avg);
        tv_finish_status = (TextView) findViewById(R.id.tv_finish_status);
        tv_finish_action = (TextView) findViewById(R.id.tv_finish_action);

        tv_finish_action.setOnClickListener(this);
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        // Renders the start date as month and day, then the period number; for example, "03月05日
        // 第12期".
        tv_phase.setText(sdf.format(Long.valueOf(data.getMatchStarttime())) + " 第" + data.getThePeriod() + "期");
        tv_person_all.setText(data.getPersonTotal() + "人");
        tv_person_left.setText(data.getPersonExistNumber() + "人");
        tv_money_total.setText(data.getTotalMoney() + "元");
        tv_money_avg.setText(data.getAvgMoney() + "元");
        // The selected state follows success, so any state-based styling on the status text tells
        // the two outcomes apart.
        tv_finish_status.setSelected(success);
        if (success) {//成功
            tv_finish_status.setText("完成挑战！");
            tv_finish_action.setText("晒一下");
        } else {
            tv_finish_status.setText("挑战失败");
            tv_finish_action.setText("赚回赏金");
        }

        // setOnClickListener replaces the activity listener set above, so clicks on this action
        // reach this handler and never onClick.
        tv_finish_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (success) {
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_ll:
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_signup://点击报名
                //跳转支付页面 RewardPayActivity
                RewardPayActivity.startActivity(this, mBean.getData().getAnticipatedreward(), mBean.getData().getAgreedamount());
                break;
            case R.id.tv_gold_sum://点击赏金总额
                // After inflation, setting the stub's visibility applies to the inflated ongoing
                // panel, so this hides the whole challenge section.
                vs_ongoing.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only the header and the stubs are looked up here. Views inside a stub exist only after its
     * init method inflates it.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        vs_withdrawal = (ViewStub) findViewById(R.id.vs_withdrawal);
        vs_hasRun = (ViewStub) findViewById(R.id.vs_hasRun);
        vs_nosign = (ViewStub) findViewById(R.id.vs_nosign);
        vs_ongoing = (ViewStub) findViewById(R.id.vs_ongoing);
        vs_finish = (ViewStub) findViewById(R.id.vs_finish);
    }


    private void setListener() {
        iv_back.setOnClickListener(this);
        findViewById(R.id.iv_back_ll).setOnClickListener(this);
    }


    /**
     * Splits a count of seconds into zero-padded hours, minutes and seconds. For example, 3725
     * gives 1 hour, 125 seconds left over, then 2 minutes and 5 seconds, so the result is
     * "01:02:05". Hours above 99 print in full with no cap.
     */
    public String castTime(int time) {
        int hour = time / 3600;
        int min = time % 3600 / 60;
        int sec = time % 3600 % 60;
        String h = hour > 9 ? hour + "" : "0" + hour;
        String m = min > 9 ? min + "" : "0" + min;
        String s = sec > 9 ? sec + "" : "0" + sec;
        return h + ":" + m + ":" + s;
    }
}
