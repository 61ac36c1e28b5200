/*
 * Lets the user write a reply to a match remark and sends it to the server. onCreate registers
 * with EventBus and raises the soft keyboard after a 400 ms delay. initControl and initData wire
 * the cancel and send labels and add a text watcher that shows how far the text runs past 140
 * characters. onResume reads the match id, the remark id and three optional position extras from
 * the launching intent. A send tap checks the trimmed text, uses SendFlag to block repeat taps,
 * and posts the reply. handlerRemark then either broadcasts the position extras over EventBus and
 * closes, or allows sending again and shows an error toast.
 */
package com.peldanor.runderful.ui.match;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class MatchReplyCommente extends UsualActivity implements View.OnClickListener {
    private TextView commontitle;
    private TextView cancel;
    private TextView tv_send;
    private TextView tv_number;//显示超出字数
    private EditText ed_comment;
    private String matchInfoId;
    private String remarkId;
    /**
     * Limit on reply length. The send check measures the trimmed text, while the watcher counts
     * every character, spaces included.
     */
    private final int charMaxNum = 140;
    private MatchRemark matchRemark;
    /**
     * fragintro and the two ll_comment extras are read in onResume. After a successful send, each
     * non-empty one is parsed as an int and posted over EventBus; for example, fragintro "3" posts
     * "loc==3".
     */
    private String fragintro;
    private String ll_comment_fro_2;
    private String ll_comment_fro;
    /**
     * Receives the add-reply response on the main thread. what 100 carries the raw JSON string.
     */
    private Handler handlerRemark = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    String jumpStr = (String) msg.obj;
                    CommonResult result = null;
                    try {
                        result = JsonUtils.getResult(jumpStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only retCode 0 counts as success. A JSON parse failure leaves result null
                    // and falls through to the error path below.
                    if (result != null && result.getRetCode() == 0) {
                        matchRemark = JsonUtils.object(jumpStr, MatchRemark.class);
                        if (matchRemark != null) {
                        }
                        if (fragintro != null && !"".equals(fragintro)){
                            EventBus.getDefault().post("loc=="+Integer.parseInt(fragintro));

                        }
                        if (ll_comment_fro != null && !"".equals(ll_comment_fro)){
                            // The prefix and the number are joined with no separator, so
                            // ll_comment_fro "2" posts "ll_comment_12".
                            EventBus.getDefault().post("ll_comment_1"+Integer.parseInt(ll_comment_fro));

                        }
                        if (ll_comment_fro_2 != null && !"".equals(ll_comment_fro_2)){
                            EventBus.getDefault().post("ll_comment_2"+Integer.parseInt(ll_comment_fro_2));

                        }
                        // Returning here skips the flag reset and the error toast below, since the
                        // activity is closing.
                        finish();
                        return;
                    }
                    break;
            }
            // Reached for any other message code and for a failed or unparsable result. It
            // re-enables sending so the user can try again.
            SendFlag = true;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_comments);
        EventBus.getDefault().register(this);
        // 延时弹出软键盘
        final Timer timer = new Timer();
        // The task runs once, after 400 ms, on the Timer's own thread, and cancels the timer
        // before toggling the soft keyboard.
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) MatchReplyCommente.this.getSystemService(MatchReplyCommente.this.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 400);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initControl() {
        cancel = (TextView) this.findViewById(R.id.cancel);
        commontitle = (TextView) this.findViewById(R.id.commontitle);
        tv_send = (TextView) this.findViewById(R.id.tv_send);
        tv_number = (TextView) this.findViewById(R.id.tv_number);
        ed_comment = (EditText) this.findViewById(R.id.ed_comment);
        cancel.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        commontitle.setText(getResources().getString(R.string.huifu));
        ed_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing first clears focus from the send label, then gives it the primary colour
                // and makes it focusable. afterTextChanged dims it again if the text becomes
                // blank.
                tv_send.clearFocus();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tv_send.setTextColor(getResources().getColor(R.color.colorPrimary));
                tv_send.setFocusable(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
                int len = editable.length();
                // For example, 145 characters give an overflow of 5, so the label shows "-5" and
                // the length toast appears. At 140 or fewer the label is hidden.
                if (len > charMaxNum) {
                    tv_number.setVisibility(View.VISIBLE);
                    int overflow = len - charMaxNum;
                    String str = String.format("-" +(len - charMaxNum), overflow);
                    tv_number.setText(str);
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.zishu),Toast.LENGTH_LONG).show();
                } else {
                    tv_number.setVisibility(View.GONE);
                }
                // The text is trimmed first, so whitespace-only input also restores the muted send
                // colour.
                if ("".equals(ed_comment.getText().toString().trim())) {
                    tv_send.setTextColor(getResources().getColor(R.color.item_solid));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extras are read again on every resume. Any extra the intent lacks is null.
        matchInfoId = getIntent().getStringExtra("id");
        remarkId = getIntent().getStringExtra("remarkId");
        fragintro = getIntent().getStringExtra("fragintro");
        ll_comment_fro_2 = getIntent().getStringExtra("ll_comment_fro_2");
        ll_comment_fro = getIntent().getStringExtra("ll_comment_fro");
    }
    /**
     * SendFlag is false while a request is in flight. Only the handler's failure path sets it back
     * to true, because success finishes the activity.
     */
    private Boolean SendFlag=true;//发送按钮防重复点击
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.tv_send:
                // The reply is checked as empty, then as too long, both on trimmed text. Either
                // failure returns before any request is built.
                if (ed_comment.getText().toString().trim().equals("")){
                    Toast.makeText(this, getResources().getString(R.string.text_no_info), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ed_comment.getText().toString().trim().length() > charMaxNum){
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.zishu),Toast.LENGTH_LONG).show();
                    return;
                }

                Map<String, String> param = new HashMap<>();
                // 比赛id
                param.put("matchId", matchInfoId);
                // 语言
                param.put("lang", SysConstants.LANG);
                //  令牌
                if(!PreferenceUtils.getBoolean(this, "skipflag")) {
                    param.put("token", PreferenceUtils.getToken(this));
                }else {
                    param.put("token", "");
                }
                // 回复内容
                param.put("replycontent", ed_comment.getText().toString().trim());
                // 备注Id
                param.put("remarkId", remarkId);
                // 父回复Id,首次传0
                param.put("parentreplyId", "0");
                // A tap while a request is still pending returns without posting again.
                if(SendFlag)
                {
                    SendFlag=false;
                    VolleyJson.postJson("http://app.running.example:9999/marathon/fifteen/matchMessage/log/addMatchReply", handlerRemark, param, MatchReplyCommente.this);
                }else if(!SendFlag){
                    return;
                }
                break;

        }
    }
}
