/*
 * Lets the user write a comment on a match and post it to the server. onResume reads the match id
 * and an optional numeric "write_commente" extra from the intent. Tapping send posts the trimmed
 * text, and handlerRemark handles the reply. On success it sets RESULT_OK, posts an EventBus
 * string built from "write_commente" plus that number, and finishes. SendVolleysuc ignores further
 * send taps while a request is pending and is cleared again on any failed reply.
 */
package com.peldanor.runderful.ui.match;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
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

public class Match_EditCommente extends UsualActivity implements View.OnClickListener {

    private TextView cancel, commontitle, tv_send, tv_number;
    private EditText ed_comment;

    private MatchRemark matchRemark;
    private String matchInfoId, write_commente;
    /**
     * Stays 0 when the extra is absent; otherwise it is appended to the event string, e.g. extra
     * "120" gives "write_commente120".
     */
    private int write_commente_height;
    /**
     * Set to true just before a request goes out and reset to false by every non-success path in
     * handlerRemark; while it is true, send taps do nothing.
     */
    private Boolean SendVolleysuc = false;

    public static int IsEdit = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_comments);
        // Registered here and unregistered in onDestroy, so the two calls stay paired over the
        // activity's life.
        EventBus.getDefault().register(this);
        final Timer timer = new Timer();
        // After a 400 ms delay the soft keyboard is toggled once on the timer's thread; cancelling
        // inside run ends the timer so it never fires again.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                ((InputMethodManager)Match_EditCommente.this.getSystemService(Match_EditCommente.this.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 400);
    }

    @Override
    protected void initControl() {
        cancel = (TextView) findViewById(R.id.cancel);
        commontitle = (TextView) findViewById(R.id.commontitle);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_number = (TextView) findViewById(R.id.tv_number);
        ed_comment = (EditText) findViewById(R.id.ed_comment);

        cancel.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        commontitle.setText(getResources().getString(R.string.write_pingjia));
        // Any edit turns the send label colorPrimary. afterTextChanged then turns it back to
        // item_solid if the trimmed text is empty, e.g. when only spaces remain.
        ed_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tv_send.clearFocus();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                tv_send.setTextColor(Match_EditCommente.this.getResources().getColor(R.color.colorPrimary));
                tv_send.setFocusable(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if ("".equals(ed_comment.getText().toString().trim())) {
                    tv_send.setTextColor(Match_EditCommente.this.getResources().getColor(R.color.item_solid));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are re-read on every resume; "write_commente" must be a decimal integer, or
        // parseInt throws NumberFormatException.
        matchInfoId = getIntent().getStringExtra("id");
        write_commente = getIntent().getStringExtra("write_commente");
        if(!TextUtils.isEmpty(write_commente)) {
            write_commente_height = Integer.parseInt(write_commente);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.tv_send:
                if(!SendVolleysuc){
                    // Whitespace-only input counts as empty, so it shows a toast and sends
                    // nothing.
                    if (ed_comment.getText().toString().trim().equals("")) {
                        Toast.makeText(Match_EditCommente.this, getResources().getString(R.string.match_score_click_finish), Toast.LENGTH_SHORT).show();
                        return;
                    } else{
                        Map<String, String> param = new HashMap<String, String>();
                        param.put("matchId", matchInfoId);
                        param.put("lang", SysConstants.LANG);
                        // When "skipflag" is set, an empty token is sent instead of the stored
                        // one.
                        if(!PreferenceUtils.getBoolean(Match_EditCommente.this, "skipflag")){
                            param.put("token", PreferenceUtils.getToken(Match_EditCommente.this));
                        } else {
                            param.put("token","");
                        }
                        param.put("content", ed_comment.getText().toString().trim());
                        // Set before posting so a second tap during the request is ignored.
                        SendVolleysuc = true;
                        VolleyJson.postJson("http://api.sportsclub.example:9999/marathon/fifteen/matchMessage/log/addMatchRemark", handlerRemark, param, this);
                    }
                }
        }
    }
    /**
     * Only what == 100 with a parsed result whose retCode is 0 returns early. Every other case
     * ends below, clearing the flag and showing error_params: a different what value, a body that
     * fails to parse, or a nonzero retCode.
     */
    private Handler handlerRemark = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    String dataStr = (String) msg.obj;
                    CommonResult cr = null;
                    try {
                        cr = JsonUtils.getResult(dataStr);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    if (cr != null && cr.getRetCode() == 0) {
                        matchRemark = JsonUtils.object(dataStr, MatchRemark.class);
                        if(matchRemark != null){
                            SendVolleysuc = true;
                        }
                        setResult(RESULT_OK);
                        // The event string carries the height parsed in onResume, so listeners can
                        // tell which value this screen was opened with.
                        EventBus.getDefault().post("write_commente"+write_commente_height);
                        finish();
                        return;
                    }

                    break;
            }

            SendVolleysuc = false;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_params), Toast.LENGTH_SHORT).show();
        }
    };

}
