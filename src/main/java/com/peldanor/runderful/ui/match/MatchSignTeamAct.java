/*
 * Collects an email address for a team sign-up and posts it, with the token, language and match
 * ID, to the server. The email must first match REGEX_EMAIL. A reply whose data has result 2 and
 * an order number opens AlreadyApply with that number and closes this screen. The confirm button
 * turns green while the field has text and gray while it is empty. Pressing it on an empty field
 * makes the hint blink red for about two seconds, and mIsFlash stops a second blink from starting
 * while one runs.
 */
package com.peldanor.runderful.ui.match;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.TeamSignBean;
import com.peldanor.runderful.ui.PersonalCenter.myorder.AlreadyApply;
import com.peldanor.runderful.util.ToastUtils;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * 应用场景：团队报名，填写报名邮箱
 */
public class MatchSignTeamAct extends UsualActivity implements View.OnClickListener {

    private LinearLayout mLlReturn;//返回
    private TextView mTvDes;
    private EditText mEtMail;
    private String mMatchId;
    private Button mBtnSure;
    /**
     * Countdown of blink ticks left for emailNotify, set to 9 at each start.
     */
    private int mCountChangeColor;
    /**
     * True while a hint blink is running, so extra presses on an empty field start no second
     * timer.
     */
    private boolean mIsFlash = false;
    public static final String REGEX_EMAIL = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_sign_team);
    }

    @Override
    protected void initControl() {
        mBtnSure = (Button) findViewById(R.id.btn_sure);
        mTvDes = (TextView) findViewById(R.id.des);
        mEtMail = (EditText) findViewById(R.id.et_mail);
        TextView tvTitle = (TextView) findViewById(R.id.commontitle);
        tvTitle.setText(getResources().getString(R.string.team_sign));
        TextView tvTeamDes = (TextView) findViewById(R.id.tv_des);
        mLlReturn = (LinearLayout) findViewById(R.id.returnll);

        String str = tvTeamDes.getText().toString();
        // Finds the full-width opening bracket and colours six characters from it in
        // main_text_color. This needs at least six characters from the bracket onward, or setSpan
        // throws IndexOutOfBoundsException. Text without the bracket is shown unstyled.
        int index01 = str.indexOf("（");
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.main_text_color));
        if (index01!=-1){
            builder.setSpan(greenSpan, index01, index01+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvTeamDes.setText(builder);


        mEtMail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button background follows only whether the field is empty. It does not check
                // the address format.
                if (s.length() == 0) {
                    mBtnSure.setBackgroundResource(R.drawable.btn_rec_gray02_border_0rshape);
                } else {
                    mBtnSure.setBackgroundResource(R.drawable.btn_rec_green_border_5rshape);
                }
            }
        });
    }

    @Override
    protected void initData() {
        mBtnSure.setOnClickListener(this);
        mLlReturn.setOnClickListener(this);

        mMatchId = getIntent().getStringExtra("matchId");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.returnll:
                finish();
                break;
            case R.id.btn_sure:
                // Only the raw length is checked here. Text made only of spaces goes to the else
                // branch, becomes empty after trim, fails the regex and shows email_error.
                if (mEtMail.length() == 0) {
                    if (!mIsFlash) {
                        mIsFlash = true;
                        emailNotify();
                    }
                } else {
                    String email = mEtMail.getText().toString().trim();
                    if (Pattern.matches(REGEX_EMAIL, email)) {
                        goSign(email);
                    } else {
                        ToastUtils.showMessage(getResources().getString(R.string.email_error));
                    }
                }
                break;
        }
    }

    private void goSign(String email) {
        Map<String, String> map = new HashMap<>();
        map.put("token", PreferenceUtils.getToken(this));
        map.put("lang", SysConstants.LANG);
        map.put("email", String.valueOf(email));
        // With no match ID from the intent, only a toast appears: no request is sent and the
        // loading popup never starts.
        if (TextUtils.isEmpty(mMatchId)) {
            ToastUtils.showMessage("网络异常，请重新进入页面哦！");
        } else {
            map.put("matchId", mMatchId);
            // Every branch of the reply handler stops this popup, so it never stays up after a
            // reply.
            loadingPop.start();
            VolleyJson.postJson("http://app.marathon.example:9999/marathon/fifteen/order/log/teamSignSendEmail", new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 100:
                            String json = (String) msg.obj;
                            try {
                                // A null result from getResult throws here, and the catch handles
                                // it like a bad reply.
                                if (JsonUtils.getResult(json).getRetCode() == 0) {
                                    TeamSignBean teamSignBean =
                                            JsonUtils.object(json, TeamSignBean.class);
                                    TeamSignBean.DataBean data = teamSignBean != null ? teamSignBean.getData() : null;
                                    if (teamSignBean != null && data != null) {
                                        // Only result 2 with a non-empty outTradeNo counts as
                                        // success. Any other result, or a missing order number,
                                        // shows the retry message.
                                        if (data.getResult() == 2 && !TextUtils.isEmpty(data.getOutTradeNo())) {
                                            Intent intent = new Intent(MatchSignTeamAct.this,
                                                    AlreadyApply.class);
                                            intent.putExtra("out_trade_no",
                                                    data.getOutTradeNo());
                                            startActivity(intent);
                                            // Closes the form so that going back from AlreadyApply
                                            // skips it.
                                            finish();
                                        } else {
                                            ToastUtils.showMessage("比赛信息错误，请重试");
                                        }
                                    } else {
                                        ToastUtils.showMessage("比赛信息错误，请重试");
                                    }
                                } else {
                                    ToastUtils.showMessage(getResources().getString(R.string.error_params));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                loadingPop.stop();
                                ToastUtils.showMessage(getResources().getString(R.string.error_params));
                            }
                            loadingPop.stop();
                            break;
                        // 101 is a failed request, and it gets the same error_params message as a
                        // rejected reply.
                        case 101:
                            loadingPop.stop();
                            ToastUtils.showMessage(getResources().getString(R.string.error_params));
                            break;
                    }
                }
            }, map, this);
        }
    }

    private void emailNotify() {
        // Ticks run every 200 ms after a 1 ms delay. For counts 9 down to 0, an even count turns
        // the hint red and an odd count makes it transparent, giving ten colour changes that end
        // on red. The eleventh tick sees -1, cancels the timer and clears mIsFlash.
        mCountChangeColor = 9;
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the view changes and the countdown
                // are posted to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCountChangeColor < 0) {
                            if (timer != null) {
                                timer.cancel();  // 停止闪烁
                                mIsFlash = false;
                            }
                        } else {
                            if (mCountChangeColor % 2 == 0) {
                                mEtMail.setHintTextColor(Color.RED);
                            } else {
                                mEtMail.setHintTextColor(Color.TRANSPARENT);
                            }
                            mCountChangeColor--;
                        }
                    }
                });
            }
        };
        timer.schedule(task, 1, 200);
    }
}
