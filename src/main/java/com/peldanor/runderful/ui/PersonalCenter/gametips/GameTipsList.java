/*
 * Shows the tip categories for one match and routes each tap to the screen for that category.
 * initData reads the title and id extras set by GameTipes, points every panel's click at onClick,
 * and creates mHandler to receive the training-plan reply. Four panels open MyMatchWebView with
 * the token, the match id and a numeric type. The find panel opens FindPersonSameMatchOK with the
 * id. The training-plan panel first posts to the server and lets mHandler choose the next screen.
 * Clicks depend on initData having run, because the listeners and mHandler are both set there.
 */
package com.peldanor.runderful.ui.PersonalCenter.gametips;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.MatchTrainPlanBean;
import com.peldanor.runderful.ui.match.MyMatchPlanType;
import com.peldanor.runderful.ui.match.MyMatchWebView;
import com.peldanor.runderful.util.ToastUtils;
import com.easemob.chatuidemo.ui.FindPersonSameMatchOK;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;

public class GameTipsList extends UsualActivity implements View.OnClickListener {
    private LinearLayout returnll;
    private TextView commontitle;
    private LinearLayout mLlTrainPlan;
    private LinearLayout mLlGameRecovery;
    private LinearLayout mLlGameMyTips;
    private Handler mHandler;
    private LinearLayout llyt_game_fun;
    private LinearLayout llyt_game_delicious;
    private LinearLayout llyt_game_find;
    /**
     * Match id from the launching intent. Only the reply handler reads this field; onClick reads
     * the extra from the intent again each time.
     */
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gametipslist);
    }

    @Override
    protected void initControl() {
        returnll = (LinearLayout) findViewById(R.id.returnll);
        commontitle = (TextView) findViewById(R.id.commontitle);
        mLlTrainPlan = (LinearLayout) findViewById(R.id.ll_train_plan);
        mLlGameRecovery = (LinearLayout) findViewById(R.id.ll_game_recovery);
        mLlGameMyTips = (LinearLayout) findViewById(R.id.ll_game_my_tips);
        llyt_game_fun = (LinearLayout) findViewById(R.id.llyt_game_fun);
        llyt_game_delicious = (LinearLayout) findViewById(R.id.llyt_game_delicious);
        llyt_game_find = (LinearLayout) findViewById(R.id.llyt_game_find);
    }

    @Override
    protected void initData() {
        // Both extras come from the row tap in GameTipes: the match name and its id.
        String title = getIntent().getStringExtra("title");
        mId = getIntent().getStringExtra("id");
        commontitle.setText(title);

        returnll.setOnClickListener(this);
        mLlGameMyTips.setOnClickListener(this);
        mLlTrainPlan.setOnClickListener(this);
        mLlGameRecovery.setOnClickListener(this);
        llyt_game_fun.setOnClickListener(this);
        llyt_game_delicious.setOnClickListener(this);
        llyt_game_find.setOnClickListener(this);

        // Created here, before any click can happen, because the training-plan request in onClick
        // passes it as its reply callback.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100:
                        String string = (String) msg.obj;
                        MatchTrainPlanBean matchTrainPlanBean = JsonUtils.object(string, MatchTrainPlanBean.class);
                        // Return code 0 opens MyMatchPlanType with the match id, but only when the
                        // id is non-empty. Any other code opens the path carried in the reply in
                        // MyMatchWebView.
                        if (matchTrainPlanBean.getCommonResult().getRetCode() == 0) {
                            if (!TextUtils.isEmpty(mId)) {
                                startActivity(new Intent(GameTipsList.this, MyMatchPlanType.class).putExtra("id", mId));
                            }
                        } else {
                            String path = matchTrainPlanBean.getPath();
                            Intent intent = new Intent(GameTipsList.this, MyMatchWebView.class);
                            intent.putExtra("path", path);
                            startActivity(intent);
                        }
                        break;
                    // For what 101 a fixed toast is shown and no screen is opened.
                    case 101:
                        ToastUtils.showMessage("网络开小差，请重新点击");
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id. Ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.llyt_game_find:
                Intent intent1 = new Intent(GameTipsList.this, FindPersonSameMatchOK.class);
                // Reads the id from the intent again rather than from mId; both hold the same
                // extra.
                intent1.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intent1);
                break;
            case R.id.returnll:
                finish();
                break;
            // The web panels send the same token, id, matchInfo and childInfo extras and differ
            // only in type; this panel sends 3.
            case R.id.ll_game_my_tips:
                Intent intent0 = new Intent();
                intent0.putExtra("token", PreferenceUtils.getToken(this));
                intent0.putExtra("id", getIntent().getStringExtra("id"));
                intent0.putExtra("type", 3 + "");
                intent0.putExtra("matchInfo", "1");
                intent0.putExtra("childInfo", "1");
                intent0.setClass(this, MyMatchWebView.class);
                this.startActivity(intent0);
                break;
            // Opens no screen directly. The POST's reply reaches mHandler, which chooses between
            // the plan screen and a web page.
            case R.id.ll_train_plan:
                Map<String, String> param = new HashMap<>();
                param.put("lang", SysConstants.LANG);
                param.put("matchInfoId", getIntent().getStringExtra("id"));
                param.put("token", PreferenceUtils.getToken(this));
                VolleyJson.postJson("http://app.example:9999/marathon/service/getMatchTrainPlan", mHandler, param, this);
                break;
            case R.id.ll_game_recovery:
                // Same extras as the other web panels, with type 1.
                Intent intent = new Intent();
                intent.putExtra("token", PreferenceUtils.getToken(this));
                intent.putExtra("id", getIntent().getStringExtra("id"));
                //这里的1是恢复指南
                intent.putExtra("type", 1 + "");
                intent.putExtra("matchInfo", "1");
                intent.putExtra("childInfo", "1");
                intent.setClass(this, MyMatchWebView.class);
                this.startActivity(intent);
                break;
            case R.id.llyt_game_fun:
                // Same extras as the other web panels, with type 5.
                Intent intent3 = new Intent();
                intent3.putExtra("token", PreferenceUtils.getToken(this));
                intent3.putExtra("id", getIntent().getStringExtra("id"));
                //这里的5是赛事玩法
                intent3.putExtra("type", 5 + "");
                intent3.putExtra("matchInfo", "1");
                intent3.putExtra("childInfo", "1");
                intent3.setClass(this, MyMatchWebView.class);
                this.startActivity(intent3);
                break;
            case R.id.llyt_game_delicious:
                // Same extras as the other web panels, with type 2.
                Intent intent2 = new Intent();
                intent2.putExtra("token", PreferenceUtils.getToken(this));
                intent2.putExtra("id", getIntent().getStringExtra("id"));
                //这里的2是赛事美食
                intent2.putExtra("type", 2 + "");
                intent2.putExtra("matchInfo", "1");
                intent2.putExtra("childInfo", "1");
                intent2.setClass(this, MyMatchWebView.class);
                this.startActivity(intent2);
                break;
        }
    }
}
